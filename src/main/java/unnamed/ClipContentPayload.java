/*
 * Exposes a clip, its source and its flags, and converts them to a ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ClipContentPayload {
   ClipData getClip2();

   int getSource2();

   ContentInfo toContentInfo();

   int getFlags2();
}
