/*
 * Opens a read-only ParcelFileDescriptor for a stored Uri through a ContentResolver, and each type
 * value opens in mode "r". The resolver throws FileNotFoundException when the Uri cannot be
 * opened.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public final class UriDescriptorSource implements FileDescriptorSource {

    public final ContentResolver resolver;
    public final Uri uri;
    public final byte type;

    public UriDescriptorSource(ContentResolver contentResolver, Uri uri, byte type) {
        this.type = type;
        this.resolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException {
        switch (type){
            case 0:
                return this.resolver.openFileDescriptor(this.uri, "r");
            default:
                return this.resolver.openFileDescriptor(this.uri, "r");
        }
    }
}
