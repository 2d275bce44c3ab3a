package lv.brivirio.rawplayer;

import java.util.Map;
import java.util.function.BiConsumer;

/** Host-configurable settings of the player. */
public final class RawPlayerConfig {

    /** Folder name; always a single safe path segment. */
    public static volatile String folderName = "mcpro24fps";

    /** True when subscribe/purchase surfaces may be shown. */
    public static volatile boolean premiumOffered = true;

    /** Optional receiver of error reports: message and context map. */
    public static volatile BiConsumer<String, Map<String, String>> errorReporter;

    /**
     * Sets the folder name.
     * Validated to a single safe path segment; ignored when invalid.
     */
    public static void setFolderName(String name) {
        // Null or empty keeps the previous name.
        if (name == null || name.isEmpty()) return;
        // Any separator, "." or ".." is rejected, e.g. "a/b" leaves the old name.
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
                || name.equals("..") || name.equals(".")) return;
        folderName = name;
    }

    /** Sets whether subscribe/purchase surfaces may be shown. */
    public static void setPremiumOffered(boolean offered) {
        premiumOffered = offered;
    }

    /** Sets the receiver of error reports. */
    public static void setErrorReporter(
            BiConsumer<String, Map<String, String>> reporter) {
        // Passing null removes the reporter.
        errorReporter = reporter;
    }
}
