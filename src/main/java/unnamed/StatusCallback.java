/*
 * Single callback that receives an outcome code; SignInConfig sends 5 on cancel and 6 on other
 * failures.
 */
package unnamed;

/** Receives the result code of an entitlement refresh, sign-in or purchase. */
public interface StatusCallback {
    void refreshStatus(int status);
}
