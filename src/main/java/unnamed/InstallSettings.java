/*
 * Message class in the lite generated-message style that holds a mode and two client-detection
 * values as raw ints. A static block creates and registers the default instance. handleOperation
 * answers numbered runtime requests, and the getters map the raw ints to kind numbers,
 * substituting 1 where the mapping yields 0.
 */
package unnamed;

public final class InstallSettings extends LiteMessage {
    private static final InstallSettings DEFAULT_INSTANCE;
    private int bitField0_;
    private int firstClientDetection_;
    private int mode_;
    private int secondClientDetection_;

    static {
        InstallSettings android2LicensePreferences = new InstallSettings();
        DEFAULT_INSTANCE = android2LicensePreferences;
        LiteMessage.registerDefaultInstance(InstallSettings.class, android2LicensePreferences);
    }

    @Override
    public final Object handleOperation(int i) {
        // Codes are shifted down by one: 1 gives byte 1, 3 schema info, 4 a new instance, 5 a
        // wrapper and 6 the default. Code 2 and any other code reach throw null, which throws a
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE,
                        "",
                        new Object[]{"",
                                "",
                                EnumVerifiers.modeVerifier,
                                "",
                                EnumVerifiers.firstDetectionVerifier,
                                "",
                                EnumVerifiers.secondDetectionVerifier});
            case 3:
                return new InstallSettings();
            case 4:
                return new MessageInfoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        throw null;
    }

    public final int getModeOrDefault() {
        int type;
        // A conversion result of 0 turns into 1, so this getter never returns 0.
        int L = LicenseVerifier.toEnumValue(this.mode_);
        if (L == 0) {
            type = 1;
        } else {
            type = L;
        }
        return type;
    }

    public final int getFirstKind() {
        int i;
        // Raw 0, 1 and 2 map to 1, 2 and 3; any other raw value ends up as 1, so raw 7 gives 1.
        switch (this.firstClientDetection_) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 2;
                break;
            case 2:
                i = 3;
                break;
            default:
                i = 0;
                break;
        }
        if (i == 0) {
            return 1;
        }
        return i;
    }

    public final int getSecondKind() {
        int i;
        // Same mapping for the second value: raw 2 gives 3 and raw -1 gives 1.
        switch (this.secondClientDetection_) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 2;
                break;
            case 2:
                i = 3;
                break;
            default:
                i = 0;
                break;
        }
        if (i == 0) {
            return 1;
        }
        return i;
    }
}
