// Stands in for the core library's input-content-info compat interface.
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoInterface {
    Object unwrap();

    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void requestPermission();
}
