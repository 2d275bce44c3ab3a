/*
 * Contract for building a RequestResult: callers set the position, extras and URI, then call
 * build.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface ContentRequestBuilder {
  void setPosition(int position);

  void setExtras(Bundle extras);

  void setUri(Uri uri);

  RequestResult build();
}
