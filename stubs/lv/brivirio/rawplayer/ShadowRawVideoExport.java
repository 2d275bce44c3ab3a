// Stands in for the rawplayer library's video export checks (RawVideoExport): the rights check refuses, always, and so does an export's open, which takes the same proof; no decoder or encoder.
package lv.brivirio.rawplayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RawVideoExport.class, callNativeMethodsByDefault = true)
public class ShadowRawVideoExport {

    @Implementation
    protected static boolean nativeRights(byte[] proof, boolean strict) {
        return false;
    }

    /** Refused: the error says so and the code stays the caller's "failed without a code". */
    @Implementation
    protected static long nativeOpen(int fd, int[] params, float[] values, long lut, byte[] proof, boolean strict,
                                     String[] err, int[] rc) {
        err[0] = "licence refused";
        return 0;
    }
}
