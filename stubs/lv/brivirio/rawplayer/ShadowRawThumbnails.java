// Stands in for the rawplayer library's metadata and thumbnail load (RawThumbnails.nativeLoad): the archive's summary from RawArchive and, when a size is asked, a plain grey thumbnail of the first frame's proportions; no decoder.
package lv.brivirio.rawplayer;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RawThumbnails.class, callNativeMethodsByDefault = true)
public class ShadowRawThumbnails {

    @Implementation
    protected static int[] nativeLoad(int fd, int maxWidth, int maxHeight, int mode, Object[] meta) {
        RawArchive a;
        try {
            a = RawArchive.open(fd);
        } catch (IOException e) {
            meta[0] = RawArchive.error(e.getMessage());
            return null;
        }
        try {
            JSONObject info = a.info();
            int[] pixels = null;
            if (maxWidth > 0 && maxHeight > 0) {
                // Fitted into the limits, never larger than the frame.
                double scale = Math.min(1.0, Math.min((double) maxWidth / a.width, (double) maxHeight / a.height));
                int tw = Math.max(1, (int) Math.round(a.width * scale));
                int th = Math.max(1, (int) Math.round(a.height * scale));
                pixels = new int[tw * th];
                Arrays.fill(pixels, 0xFF808080);
                info.put("thumbW", tw);
                info.put("thumbH", th);
            }
            meta[0] = info.toString();
            return pixels;
        } catch (JSONException e) {
            meta[0] = RawArchive.error(e.getMessage());
            return null;
        } finally {
            a.close();
        }
    }
}
