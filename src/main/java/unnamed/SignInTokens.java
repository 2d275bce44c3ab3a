/*
 * Immutable carrier of one sign-in's email and tokens, built by SignInConfig.deliverResult and
 * passed on through ResultRunnable.
 */
package unnamed;

/** Tokens of a fresh Google sign-in, handed to checkEntitlements. */
public final class SignInTokens {
    public final String email;
    public final String idToken;
    public final String accessToken;
    public final String sub;

    public SignInTokens(String email, String idToken, String accessToken, String sub) {
        this.email = email;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.sub = sub;
    }
}
