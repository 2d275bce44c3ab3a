// Stands in for androidx.core's ContentInfoCompat.BuilderCompat: builds a received-content payload.
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface RequestBuilder {
    void setUri(Uri uri);

    void setExtras(Bundle extras);

    void setPosition(int flags);

    ContentInfoCompat build();
}
