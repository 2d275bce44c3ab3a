// Stands in for the rawplayer library's CinemaDNG export (RawExport.nativeCinemaDng): its licence key is refused, always, so no DNG is written.
package lv.brivirio.rawplayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RawExport.class, callNativeMethodsByDefault = true)
public class ShadowRawExport {

    @Implementation
    protected static String nativeCinemaDng(int dupFd, String key, byte[] license, boolean useMalloc,
                                            RawExport.Bridge bridge, int flags) {
        return "{\"code\":-2,\"err\":\"licence refused\"}";
    }
}
