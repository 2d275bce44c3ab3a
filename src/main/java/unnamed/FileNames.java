package unnamed;

/** Names of the recorded files. */
public final class FileNames {
    /**
     * Length of the stem that the files of one recording share: the name CameraActivity.createFileName
     * gives, e.g. "MCP_20260314_201501", before the extension.
     */
    public static final byte PREFIX_LENGTH = 19;
}
