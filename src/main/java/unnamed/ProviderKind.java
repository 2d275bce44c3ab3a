/*
 * Enum with two constants, UNKNOWN and ANDROID_FIREBASE, naming a provider kind.
 */
package unnamed;

public enum ProviderKind {
    UNKNOWN,
    ANDROID_FIREBASE
}
