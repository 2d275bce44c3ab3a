// Stands in for the Crashlytics report encoders' configuration object (its single instance).
package unnamed;

public final class Codecs {
    public static final Codecs INSTANCE = new Codecs();
}
