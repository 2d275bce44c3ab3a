// Stand-in for Google Sign-In's GoogleSignInClient: no Google service here, so its sign-in screen answers "not signed in".
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class SignInClient {
    public static byte mode;

    public final Context context;
    public final GoogleSignInOptions options;

    public SignInClient(Context context, Activity activity, ApiDescriptor api, GoogleSignInOptions options, ApiSettings settings) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    /** Nothing is signed in through this stand-in, so there is nothing to sign out. */
    public void signOut() {
    }
}
