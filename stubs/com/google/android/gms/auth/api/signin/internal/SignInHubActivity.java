// Stand-in for Google Sign-In's SignInHubActivity: no sign-in service, so it only holds the result code (K) and data (L) it returns.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;

public class SignInHubActivity extends Activity {
    public int K;
    public Intent L;
}
