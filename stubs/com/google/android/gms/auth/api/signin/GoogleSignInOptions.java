// Stand-in for Google Sign-In's GoogleSignInOptions: the requested scopes, account and tokens of a sign-in, as plain values.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInOptions {
    public static final Scope v = new Scope("email");
    public static final Scope w = new Scope("openid");
    public static final Scope x = new Scope("games_lite");
    public static final Scope y = new Scope("games");
    public static final GoogleSignInOptions u = new GoogleSignInOptions(3, new ArrayList<>(), null,
            false, false, false, null, null, new HashMap<>(), null);

    public final ArrayList<Scope> l;
    public final Account m;
    public final boolean o;
    public final boolean p;
    public final String q;
    public final String r;
    public final ArrayList<Object> s;
    public final String t;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean o, boolean p, String serverClientId, String hostedDomain,
            HashMap<Integer, Object> extensions, String logSessionId) {
        // The version and idTokenRequested arguments are dropped, whereas Google Sign-In's class
        // keeps whether an ID token was requested.
        this.l = scopes;
        this.m = account;
        this.o = o;
        this.p = p;
        this.q = serverClientId;
        this.r = hostedDomain;
        this.s = new ArrayList<>(extensions.values());
        this.t = logSessionId;
    }

    /** Options from their stored JSON form; a malformed string throws JSONException. */
    public static GoogleSignInOptions b(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        ArrayList<Scope> scopes = new ArrayList<>();
        JSONArray array = o.optJSONArray("scopes");
        for (int i = 0; array != null && i < array.length(); i++) scopes.add(new Scope(array.getString(i)));
        String accountName = o.optString("accountName", null);
        Account account = accountName == null ? null : new Account(accountName, "com.google");
        return new GoogleSignInOptions(3, scopes, account, o.getBoolean("idTokenRequested"),
                o.getBoolean("serverAuthRequested"), o.getBoolean("forceCodeForRefreshToken"),
                o.optString("serverClientId", null), o.optString("hostedDomain", null), new HashMap<>(), null);
    }

    /** Extensions keyed by their position. */
    public static HashMap<Integer, Object> d(ArrayList<Object> extensions) {
        HashMap<Integer, Object> map = new HashMap<>();
        if (extensions != null) {
            // Keyed by position in the list, whereas Google Sign-In keys each extension by its
            // type.
            for (Object e : extensions) map.put(map.size(), e);
        }
        return map;
    }
}
