/*
 * Message type with a title, two booleans, a count and a bit mask of presence flags. A default
 * instance is created and registered with ProtoMessage when the class loads, and dispatchMethod
 * hands out that default, fresh instances, a builder or schema info by request code.
 */
package unnamed;

public final class PlayerSettings extends ProtoMessage {
    private static final PlayerSettings DEFAULT_INSTANCE;
    private int bitFlags;
    private boolean enabled;
    private boolean visible;
    private int count;
    private String title = "";

    static {
        PlayerSettings playerSettings = new PlayerSettings();
        DEFAULT_INSTANCE = playerSettings;
        ProtoMessage.registerDefault(PlayerSettings.class, playerSettings);
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Codes map as 1 to byte 1, 3 to schema info, 4 to a new instance, 5 to a builder on the
        // default, and 6 to the default instance.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        // Any other code, including 2, raises NullPointerException.
                        throw null;
                    }
                    return new PlayerSettingsBuilder(DEFAULT_INSTANCE);
                }
                return new PlayerSettings();
            }
            Object[] objects = {"", "", "", "", ""};
            PlayerSettings playerSettings = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(playerSettings, "", objects);
        }
        return (byte) 1;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean hasFlagTwo() {
        // Bits 2, 4 and 8 are only read in this class; setTitle sets bit 1.
        return (this.bitFlags & 2) != 0;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasFlagFour() {
        return (this.bitFlags & 4) != 0;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean hasFlagEight() {
        return (this.bitFlags & 8) != 0;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setTitle(String str) {
        // getClass() throws on null before the flag bit or title changes.
        str.getClass();
        this.bitFlags |= 1;
        this.title = str;
    }
}
