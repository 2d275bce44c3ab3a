// Stand-in for Google Sign-In's GoogleSignIn.getSignedInAccountFromIntent: reads the result that the sign-in screen put in its intent.
package unnamed;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class SignInIntents {
    public final GoogleSignInAccount account;
    public final Status status;

    public SignInIntents(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    /** Extras "status" (0 = signed in), "email", "authCode" and "idToken"; no intent is an internal error. */
    public static SignInIntents accountFromIntent(Intent data) {
        if (data == null) {
            return new SignInIntents(null, Status.s);
        }
        int code = data.getIntExtra("status", Status.s.k);
        if (code != 0) {
            return new SignInIntents(null, new Status(code, null));
        }
        return new SignInIntents(new GoogleSignInAccount(data.getStringExtra("email"),
                data.getStringExtra("authCode"), data.getStringExtra("idToken")), Status.o);
    }

    public Object getResult() throws StatusException {
        if (account == null) {
            throw new StatusException(status);
        }
        return account;
    }
}
