/*
 * Accepts files by extension, depending on the static CameraActivity.mediaType. Type 2 accepts
 * names ending in .mcpro24fps.zip or .mcpro24fps.mxf, type 1 accepts .jpg and .jpeg, and every
 * other value accepts .mp4 and .mov. Matching ignores case, and a directory is never accepted
 * because every accepting branch requires isFile.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public final class MediaFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public boolean accept(File pathname) {
        String path = pathname.getPath();
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return false;
        }
        // The extension keeps its dot and starts at the last dot anywhere in the path, so
        // dir.v2/clip yields .v2/clip and is rejected.
        String extention = path.substring(dotIndex);
        if (extention.isEmpty()) {
            return false;
        }
        if (lv.brivirio.mcpro24fps.CameraActivity.mediaType.equals(2)) {
            if (!pathname.isFile() || !extention.equalsIgnoreCase(".zip") || !path.toLowerCase(Locale.ROOT).endsWith(".mcpro24fps.zip".toLowerCase(Locale.ROOT))) {
                if (!pathname.isFile() || !extention.equalsIgnoreCase(".mxf") || !path.toLowerCase(Locale.ROOT).endsWith(".mcpro24fps.mxf".toLowerCase(Locale.ROOT))) {
                    return false;
                }
                return true;
            }
            return true;
        } else if (lv.brivirio.mcpro24fps.CameraActivity.mediaType.equals(1)) {
            if (!pathname.isFile() || (!extention.equalsIgnoreCase(".jpg") && !extention.equalsIgnoreCase(".jpeg"))) {
                return false;
            }
            return true;
        } else if (!pathname.isFile() || (!extention.equalsIgnoreCase(".mp4") && !extention.equalsIgnoreCase(".mov"))) {
            return false;
        } else {
            return true;
        }
    }
}
