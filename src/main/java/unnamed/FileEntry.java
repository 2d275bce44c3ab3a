/*
 * Record for one open export file. name, file and descriptor are fixed at construction, while
 * openedAt stays 0 and size stays -1 until the caller sets them.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

/** Открытый файл экспорта: имя, объект приёмника (Uri или File) и дескриптор записи. */
public final class FileEntry {
    public final String name;
    public final Object file;
    public final ParcelFileDescriptor descriptor;
    public long openedAt;
    public long size = -1L;

    public FileEntry(String name, Object file, ParcelFileDescriptor descriptor) {
        this.name = name;
        this.file = file;
        this.descriptor = descriptor;
    }
}
