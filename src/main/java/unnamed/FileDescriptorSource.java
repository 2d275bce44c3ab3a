/*
 * Lets a reader ask for a descriptor only when it needs one. A missing file surfaces as
 * FileNotFoundException.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Something that opens a file descriptor on demand, e.g. a content URI for the raw thumbnail reader.
 */
public interface FileDescriptorSource {
    ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException;
}
