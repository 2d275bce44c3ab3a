package unnamed;

/** The server token of a sign-in; EntSignInActivity passes flag false. */
public final class TokenHolder {
    public final String token;
    public final boolean flag;

    public TokenHolder(String token, boolean flag) {
        this.token = token;
        this.flag = flag;
    }
}
