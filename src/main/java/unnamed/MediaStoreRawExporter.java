/*
 * Exports files through MediaStore into one Downloads folder per export. createEntries inserts a
 * pending row for each name and opens a descriptor on each, finishEntry deletes the row of an
 * entry that is not kept, onStart clears the pending flag on every row still listed, and onClosed
 * deletes every row still listed. createdUris records the rows that exist and have not been
 * dropped, and each step copies or edits it under its monitor. Time spent inserting, opening and
 * publishing is added to the base class counters.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lv.brivirio.rawplayer.RawPlayerConfig;

/**
 * Экспорт через MediaStore (Android 10+) в Download/<папка приложения>/<имя>: строки создаются
 * с is_pending=1 и публикуются все вместе в onStart; при отмене удаляются.
 */
public final class MediaStoreRawExporter extends RawExportPipeline {
    public final ContentResolver resolver;
    public final Uri collection;
    public final String relativePath;
    // Созданные строки; список защищён своим монитором.
    public final ArrayList<Uri> createdUris = new ArrayList<>();

    public MediaStoreRawExporter(Context context, String baseName) {
        this.resolver = context.getContentResolver();
        this.collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // For example, base name clip gives Download/folder/clip, where folder is
        // RawPlayerConfig.folderName; every row of one export shares this path.
        this.relativePath = Environment.DIRECTORY_DOWNLOADS + "/" + RawPlayerConfig.folderName + "/" + baseName;
    }

    @Override
    public final String getFormatName() {
        return relativePath;
    }

    @Override
    public final FileEntry[] createEntries(String mimeType, List names) throws IOException {
        Uri[] rows = new Uri[names.size()];
        // Insert time runs from here to the end of the loop and is counted before any descriptor
        // is opened.
        long step = System.nanoTime();
        for (int i = 0; i < rows.length; i++) {
            String name = (String) names.get(i);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri = resolver.insert(collection, values);
            // Rows inserted before a failing insert stay in createdUris, so onClosed can still
            // remove them.
            if (uri == null) {
                throw new IOException("MediaStore: " + name + " не создан");
            }
            // Each row is listed right after its own insert, so a failure later in the loop leaves
            // no inserted row unlisted.
            synchronized (createdUris) {
                createdUris.add(uri);
            }
            ConvJobJournal journal = this.journal;
            if (journal != null) {
                journal.addEntry("k", "ms", "uri", uri.toString(), "rel", relativePath, "name", name);
            }
            rows[i] = uri;
        }
        long created = System.nanoTime();
        insertTimeNs.addAndGet(created - step);
        ParcelFileDescriptor[] descriptors;
        try {
            descriptors = openDescriptors(resolver, rows, names, "MediaStore: ");
        } finally {
            openTimeNs.addAndGet(System.nanoTime() - created);
        }
        FileEntry[] entries = new FileEntry[rows.length];
        for (int i = 0; i < entries.length; i++) {
            // Rows, names and descriptors share indices, so entry i pairs the i-th name with its
            // row and descriptor.
            entries[i] = new FileEntry((String) names.get(i), rows[i], descriptors[i]);
        }
        return entries;
    }

    @Override
    public final void finishEntry(FileEntry entry, boolean keep) {
        if (keep) {
            return;
        }
        synchronized (createdUris) {
            // Unlisting comes first, so onStart will not publish the row and onClosed will not
            // delete it a second time.
            createdUris.remove(entry.file);
        }
        resolver.delete((Uri) entry.file, null, null);
    }

    /** Публикует все записанные строки (is_pending=0). */
    @Override
    public final void onStart() {
        long start = System.nanoTime();
        ArrayList<Uri> rows;
        synchronized (createdUris) {
            // The updates run on a copy outside the lock, so finishEntry is not held up by
            // resolver calls.
            rows = new ArrayList<>(createdUris);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        for (Uri uri : rows) {
            resolver.update(uri, values, null, null);
        }
        publishTimeNs.addAndGet(System.nanoTime() - start);
    }

    /** Удаляет все созданные строки. */
    @Override
    public final void onClosed() {
        ArrayList<Uri> rows;
        synchronized (createdUris) {
            // The list is copied and cleared in one locked step, so each row is deleted by one
            // caller only.
            rows = new ArrayList<>(createdUris);
            createdUris.clear();
        }
        for (Uri uri : rows) {
            try {
                resolver.delete(uri, null, null);
            } catch (RuntimeException e) {
                // A failed delete is logged and the loop goes on, so one bad row does not stop the
                // others from being removed.
                Log.w("RawExport", "не удалён " + uri + ": " + e);
            }
        }
    }
}
