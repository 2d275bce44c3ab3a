/*
 * Reads the channel buffer default once, at class load, through readLongProperty with default 64
 * and bounds 1 to 2147483646.
 */
package unnamed;

public final class ChannelDefaults {
    public static final int DEFAULT_BUFFER_SIZE;
    public static final ChannelDefaults instance = new ChannelDefaults();

    static {
        DEFAULT_BUFFER_SIZE = (int)ConstraintWidgetHelper.readLongProperty("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);
    }
}
