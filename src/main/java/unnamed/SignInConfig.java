package unnamed;

import lv.brivirio.entitlements.EntitlementManager;

/**
 * Kind 2 waits for the result of EntSignInActivity: a sign-in with an ID token goes on to the
 * server check (ResultRunnable 4) on the entitlement executor; a cancelled one answers 5, any
 * other failure 6.
 */
public final class SignInConfig {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final byte kind;

    public SignInConfig(Object target, Object payload, Object extra, byte kind) {
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    public void deliverResult(String email, String authCode, TokenHolder idToken, int status, boolean canceled) {
        EntitlementManager manager = (EntitlementManager) target;
        StatusCallback callback = (StatusCallback) payload;
        if (status != 0 || idToken == null) {
            if (callback != null) {
                callback.refreshStatus(canceled ? 5 : 6);
            }
            return;
        }
        SignInTokens tokens = new SignInTokens(email, idToken.token, authCode, null);
        manager.executor.execute(new ResultRunnable(manager, tokens, callback, (byte) 4));
    }
}
