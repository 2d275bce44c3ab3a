// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account's email (n), server auth code (l) and ID token (m).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    public final String n;
    public final String l;
    public final String m;

    public GoogleSignInAccount(String email, String authCode, String idToken) {
        this.n = email;
        this.l = authCode;
        this.m = idToken;
    }
}
