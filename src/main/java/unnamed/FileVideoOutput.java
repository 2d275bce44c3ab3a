/*
 * ExportTarget for shared storage, with two modes chosen by whether volume is set. In MediaStore
 * mode the main video is inserted as a pending row in the volume's video collection, and prepare
 * publishes it. In directory mode the main video is a plain file. openDescriptor picks a free name
 * from busyNames and records outputUri and fileName. openStream adds sidecar files, which are
 * tracked in created. finish deletes every sidecar and then the main video, so calling it after a
 * successful export removes the result.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import lv.brivirio.rawplayer.RawPlayerConfig;

/**
 * Цель экспорта видео в общую память: строка MediaStore тома {@code volume} в DCIM/<папка>
 * (Android 10+, до публикации is_pending=1) или обычный файл в папке {@code directory}.
 */
public final class FileVideoOutput extends ExportTarget {
    public final ContentResolver resolver;
    /** Том MediaStore; null — запись обычными файлами в directory. */
    public final String volume;
    public final String relativePath;
    public final File directory;
    public final String description;
    /**
     * Sidecar location in MediaStore mode. If it is null, sidecars become plain files under
     * relativePath on the external storage root.
     */
    public final File volumeFilesDir;
    /**
     * Set only in directory mode. finish deletes this file directly instead of going through the
     * resolver.
     */
    public File videoFile;
    /**
     * Files and Uris of the sidecars, each of which finish deletes.
     */
    public final ArrayList<Object> created = new ArrayList<>();

    public FileVideoOutput(Context context, String volume, String description, File volumeFilesDir) {
        this.resolver = context.getContentResolver();
        this.volume = volume;
        this.relativePath = buildOutputPath(context);
        this.directory = null;
        this.description = description;
        this.volumeFilesDir = volumeFilesDir;
    }

    public FileVideoOutput(Context context, File directory, String description) {
        this.resolver = context.getContentResolver();
        this.volume = null;
        this.relativePath = null;
        this.directory = directory;
        this.description = description;
        // In directory mode, sidecars and the free-space check use the same directory.
        this.volumeFilesDir = directory;
    }

    /** До Android 10: файлы в DCIM/<папка> основной памяти. */
    public FileVideoOutput(Context context) {
        // Passes a null description, so getDisplayName shows only the directory path.
        this(context, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            RawPlayerConfig.folderName), null);
    }

    @Override
    public final String getDisplayName() {
        if (description != null) {
            // Example: description "SD card" with relativePath "DCIM/X" gives "SD card: DCIM/X".
            return volume != null ? description + ": " + relativePath : description;
        }
        return volume != null ? relativePath : directory.getPath();
    }

    /** Имена, уже занятые в папке назначения. */
    public final ArrayList<String> busyNames() {
        ArrayList<String> names = new ArrayList<>();
        if (volume == null) {
            // list() returns null when the directory is missing or unreadable, which leaves the
            // name list empty.
            String[] list = directory.list();
            if (list != null) {
                for (String name : list) names.add(name);
            }
            return names;
        }
        Uri collection = MediaStore.Video.Media.getContentUri(volume);
        // MediaStore stores RELATIVE_PATH with a trailing slash, so one is appended for the match.
        try (Cursor c = ConvJobJournal.queryRows(resolver, collection,
                new String[] { MediaStore.MediaColumns.DISPLAY_NAME },
                MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[] { relativePath + "/" })) {
            while (c != null && c.moveToNext()) names.add(c.getString(0));
        } catch (RuntimeException e) {
            // A failed query is only logged, and whatever names were read by then are returned.
            Log.w("RawVideoExport", "MediaStore: имена не прочитаны: " + e);
        }
        return names;
    }

    @Override
    public final ParcelFileDescriptor openDescriptor(String baseName, String ext, String originalExt) throws IOException {
        int index = FileNameUtils.findAvailableIndex(baseName, ext, originalExt, busyNames());
        // A negative index means every candidate name is taken.
        if (index < 0) {
            throw new IOException("нет свободного имени " + baseName);
        }
        String name = FileNameUtils.buildFileName(index, baseName, ext, originalExt);
        if (volume == null) {
            // mkdirs runs only when the folder is missing, and a false result then means it
            // couldn't be created.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("папка " + directory + " не создана");
            }
            File file = new File(directory, name);
            logEvent("k", "file", "path", file.getPath());
            // The file is recorded in videoFile before opening, so finish can delete it.
            videoFile = file;
            outputUri = Uri.fromFile(file);
            fileName = name;
            // MODE_TRUNCATE empties any existing file under the chosen name.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        }
        // opId names the journal entry for this insert, and the uri is added to that entry once
        // known.
        int opId = logEvent("k", "ms", "vol", volume, "coll", "video", "rel", relativePath, "name", name, "main", true);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(originalExt));
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // IS_PENDING 1 keeps the row hidden from other apps until prepare clears it.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Video.Media.getContentUri(volume), values);
        if (uri == null) {
            // The journal entry is marked gone because no row was created.
            markGone(opId);
            throw new IOException("MediaStore: " + name + " не создан");
        }
        // An opId below zero means no journal entry was logged.
        if (journal != null && opId >= 0) journal.putField(opId, "uri", uri.toString());
        outputUri = uri;
        fileName = name;
        ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "rw");
        if (pfd == null) {
            // outputUri is already set, so finish deletes the row that was just inserted.
            finish();
            throw new IOException("MediaStore: нет дескриптора " + name);
        }
        return pfd;
    }

    @Override
    public final OutputStream openStream(String extension, String mimeType) throws IOException {
        String name = resolveSidecarPath(extension);
        File dir = volume == null ? directory : volumeFilesDir;
        // Plain files are written in directory mode, and also in MediaStore mode when
        // volumeFilesDir is null. In the second case they go under relativePath on the external
        // storage root.
        if (volume == null || dir == null) {
            if (volume != null) {
                dir = new File(Environment.getExternalStorageDirectory(), relativePath);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("папка " + dir + " не создана");
            }
            File file = new File(dir, name);
            // Each file is recorded before its stream opens, so finish removes it even if writing
            // fails.
            created.add(file);
            logEvent("k", "file", "path", file.getPath());
            // items collects a readable location for each sidecar.
            items.add(file.getPath());
            return new FileOutputStream(file);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // Sidecars go to the Files collection without IS_PENDING, so they are visible at once.
        Uri uri = resolver.insert(MediaStore.Files.getContentUri(volume), values);
        if (uri == null) {
            throw new IOException("MediaStore: " + name + " не создан");
        }
        // The Uri is recorded right after the insert, so finish deletes the row even if opening
        // the stream fails.
        created.add(uri);
        logEvent("k", "ms", "uri", uri.toString(), "rel", relativePath, "name", name);
        items.add(getDisplayName() + "/" + name);
        OutputStream out = resolver.openOutputStream(uri, "w");
        if (out == null) {
            throw new IOException("MediaStore: нет потока " + name);
        }
        return out;
    }

    /** Свободное место носителя назначения, байт; -1 — неизвестно. */
    @Override
    public final long getBytesWritten() {
        // In MediaStore mode, free space is read from volumeFilesDir, or else from the external
        // storage root.
        File dir = volume == null ? directory
            : volumeFilesDir != null ? volumeFilesDir : Environment.getExternalStorageDirectory();
        return availableBytes(dir);
    }

    /** Публикует готовый ролик (is_pending=0). */
    @Override
    public final void prepare() {
        // Directory-mode files need no publishing step.
        if (volume != null && outputUri != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(outputUri, values, null, null);
        }
    }

    /** Удаляет всё, что создал этот экспорт. */
    @Override
    public final void finish() {
        for (Object item : created) {
            if (item instanceof File) {
                ((File) item).delete();
            } else {
                // Sidecar Uris are deleted through the resolver; File entries are deleted
                // directly.
                resolver.delete((Uri) item, null, null);
            }
        }
        created.clear();
        Uri main = outputUri;
        // outputUri is cleared first, so a second finish won't delete the row again.
        outputUri = null;
        // A set videoFile means directory mode, so the main file is deleted directly. Otherwise
        // the row is deleted by its Uri.
        if (videoFile != null) {
            videoFile.delete();
            videoFile = null;
        } else if (main != null) {
            resolver.delete(main, null, null);
        }
    }
}
