// Stand-in for androidx.exifinterface's ExifInterface (renamed ExifReader): reads and writes EXIF tags through the platform's android.media.ExifInterface.
package unnamed;

import android.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public final class ExifReader {
    private final ExifInterface exif;

    public ExifReader(InputStream stream) throws IOException {
        exif = new ExifInterface(stream);
    }

    public ExifReader(FileDescriptor descriptor) throws IOException {
        exif = new ExifInterface(descriptor);
    }

    public ExifReader(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /**
     * Takes the default before the tag, the reverse of ExifInterface's getAttributeInt(tag,
     * defaultValue).
     */
    public int getAttributeInt(int defaultValue, String tag) {
        return exif.getAttributeInt(tag, defaultValue);
    }

    public void setAttribute(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    public void saveAttributes() throws IOException {
        exif.saveAttributes();
    }
}
