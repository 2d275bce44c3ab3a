/*
 * Exports files into a new subfolder of the public Downloads directory, picking a free folder name
 * when the object is built. createEntries makes the folder on the first entry, rejects names that
 * already exist, journals what it creates and opens each file for writing while adding the open
 * time to openTimeNs. Every opened file is tracked in createdFiles. onStart hands those paths to
 * the media scanner, finishEntry deletes a single failed file, and onClosed deletes every file
 * still tracked plus the folder if this instance created it.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lv.brivirio.rawplayer.RawPlayerConfig;

/**
 * Экспорт в публичный каталог Downloads/<папка приложения>/<имя>.
 */
public final class DownloadExporter extends RawExportPipeline {
    public final Context appContext;
    public final File exportDir;     // <Downloads>/<папка>/<baseName> (обычный java.io путь)
    /**
     * Files opened by createEntries, in order; finishEntry drops failed ones and onClosed deletes
     * whatever remains.
     */
    public final ArrayList<File> createdFiles = new ArrayList<>();
    public boolean dirCreated;       // папка создана нами → при уборке удалим заодно

    public DownloadExporter(Context context, String baseName) {
        this.appContext = context.getApplicationContext();
        // RawPlayerConfig.folderName — единое имя папки
        File root = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            RawPlayerConfig.folderName);
        File dir = new File(root, baseName);
        // подобрать свободное имя папки
        int n = 2;
        // Tries "name", then "name (2)", "name (3)" and so on; the loop stops after "name (999)"
        // and keeps that candidate whether or not it exists.
        while (n < 1000 && dir.exists()) { dir = new File(root, baseName + " (" + n + ")"); n++; }
        this.exportDir = dir;
    }

    @Override public final boolean isReusable() { return false; }

    /**
     * Relative display path, e.g. Download/<folderName>/<exportDir name>, rather than the absolute
     * exportDir path.
     */
    @Override public final String getFormatName() { return Environment.DIRECTORY_DOWNLOADS + "/" + RawPlayerConfig.folderName + "/" + exportDir.getName(); }

    @Override public final FileEntry[] createEntries(String ext, List names) {
        try {
        int count = names.size();
        FileEntry[] out = new FileEntry[count];
        for (int i = 0; i < count; i++) {
            String name = (String) names.get(i);
            // папка создаётся при первом файле
            if (!exportDir.isDirectory()) {
                // Journal events are flat key/value pairs; "all" marks that the whole folder is
                // new, so no per-file events follow.
                Object[] event = {"k", "fdir", "path", exportDir.getPath(), "all", Boolean.TRUE};
                ConvJobJournal trace = this.journal;
                if (trace != null) trace.addEntry(event);
                if (!exportDir.mkdirs()) { Checks.fail("папка " + exportDir); return null; }
                // Set once the folder is made, so onClosed may remove it and later files skip
                // their own journal event.
                dirCreated = true;
            }
            File outFile = new File(exportDir, name);
            // имя занято → ошибка
            if (outFile.exists()) { Checks.fail("имя занято: " + outFile); return null; }
            // отдельная запись о файле — только если папку не создавали сами
            if (!dirCreated) {
                Object[] event = {"k", "file", "path", outFile.getPath()};
                ConvJobJournal trace = this.journal;
                if (trace != null) trace.addEntry(event);
            }
            // сразу в список на уборку
            createdFiles.add(outFile);
            // Only the open call is timed, and the time is added to the shared openTimeNs counter.
            long t0 = System.nanoTime();
            out[i] = new FileEntry(name, outFile, ParcelFileDescriptor.open(outFile, 0x2C000000)); // только запись + создать + обрезать
            openTimeNs.addAndGet(System.nanoTime() - t0);
        }
        return out;
        } catch (Throwable x) { throw sneakyThrow(x); }
    }

    @Override public final void onStart() {
        // сообщить медиасканеру о новых файлах
        String[] paths = new String[createdFiles.size()];
        for (int i = 0; i < paths.length; i++) paths[i] = createdFiles.get(i).getPath();
        // Null MIME types and a null callback: the scanner runs with no type hints and nobody is
        // notified when it finishes.
        MediaScannerConnection.scanFile(appContext, paths, null, null);
    }

    @Override public final void finishEntry(FileEntry e, boolean ok) {
        // Successful entries stay in createdFiles.
        if (ok) return;
        File created = (File) e.file;
        if (created.exists() && !created.delete()) Log.w("RawExport", "не удалён " + created);
        // Removed so that onClosed does not try to delete it a second time.
        createdFiles.remove(created);
    }

    @Override public final void onClosed() {
        for (File f : createdFiles) {
            if (f.exists() && !f.delete()) Log.w("RawExport", "не удалён " + f);
        }
        createdFiles.clear();
        // удалится только пустая папка
        if (dirCreated && !exportDir.delete()) Log.w("RawExport", "папка не удалена " + exportDir);
        // Reset so a repeated onClosed does not try to remove the folder again.
        dirCreated = false;
    }

    // пробрасывает проверяемые исключения без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
