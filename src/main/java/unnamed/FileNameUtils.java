/*
 * Builds numbered file names and finds the lowest index whose name is not already in use,
 * comparing without regard to case. A name is the base name, a dash, the app string, an underscore
 * and the index, joined to ext with "." by MathUtils.concat. The patterns are kept alongside for
 * matching file-name shapes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class for file name processing.
 */
public abstract class FileNameUtils {
    public static final String[] ARCHIVE_SUFFIXES = {".mcpro24fps.zip", ".mcpro24fps.mxf", ".mcpro24fps", ".mcpro", ".zip", ".mxf"};
    /**
     * Matches a name ending in a space and 1 to 4 digits in parentheses, such as "Clip (12)", and
     * captures the text before it.
     */
    public static final Pattern DUPLICATE_SUFFIX_PATTERN = Pattern.compile("^(.*?) \\(\\d{1,4}\\)$");
    /**
     * Matches a name ending in an underscore and 1 to 6 digits, optionally followed by bracketed
     * digits, and captures the part before the underscore.
     */
    public static final Pattern NUMBERED_SUFFIX_PATTERN = Pattern.compile("^(.+?)_\\d{1,6}(\\[\\d+\\])?$");
    /**
     * Matches any single backslash, slash, colon, asterisk, question mark, quote, angle bracket,
     * pipe or control character 0x00 to 0x1F.
     */
    public static final Pattern ILLEGAL_FILENAME_PATTERN = Pattern.compile("[\\\\/:*?\"<>|\\x00-\\x1F]");

    /**
     * Null entries in usedNames are skipped, and Locale.ROOT keeps lowercasing independent of the
     * device locale. Indexes 0 to 9999 are tried in order, so the first gap wins; -1 means all
     * 10000 names are taken.
     */
    public static int findAvailableIndex(String baseName, String app, String ext, ArrayList usedNames) {
        HashSet lowerCaseNames = new HashSet();
        int usedNameCount = usedNames.size();

        for(int i = 0; i < usedNameCount; i++) {
            Object name = usedNames.get(i);
            String nameString = (String)name;
            if (nameString != null) {
                String lowerCaseName = nameString.toLowerCase(Locale.ROOT);
                lowerCaseNames.add(lowerCaseName);
            }
        }
        int startIndex = Math.max(0, 0);
        int endIndex = Math.max(0, 0) + 10000;

        for(int index = startIndex; index < endIndex; ++index) {
            String newName = buildFileName(index, baseName, app, ext);
            String newNameLowerCase = newName.toLowerCase(Locale.ROOT);
            boolean taken = lowerCaseNames.contains(newNameLowerCase);
            if (!taken) {
                return index;
            }
        }

        return -1;
    }

    public static String buildFileName(int index, String baseName, String app, String ext) {
        StringBuilder builder = new StringBuilder(baseName).append("-").append(app).append("_").append(index);
        return MathUtils.concat(builder, ".", ext);
    }
}
