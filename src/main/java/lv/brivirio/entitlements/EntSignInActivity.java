/*
 * Runs Google sign-in in its own activity and hands the outcome to the static pendingCallback.
 * onCreate builds options with buildSignInOptions, wraps them in a SignInClient that uses
 * main-looper settings, and starts the sign-in intent under RC_SIGN_IN. onActivityResult reads the
 * account from the returned intent and reports success, failure or cancellation through
 * deliverResult. deliverResult takes the callback and clears it, so each pending callback gets at
 * most one result. EntitlementManager.signIn sets pendingCallback before it starts this activity.
 */
package lv.brivirio.entitlements;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.ApiDescriptor;
import unnamed.ApiSettings;
import unnamed.ConstraintWidgetHelper;
import unnamed.ExceptionMapper;
import unnamed.SignInApis;
import unnamed.SignInClient;
import unnamed.SignInConfig;
import unnamed.SignInIntents;
import unnamed.StatusException;
import unnamed.TokenHolder;

/* Активность входа через Google; результат передаётся ждущему коллбэку. */
public final class EntSignInActivity extends Activity {

	// Коллбэк ждущего входа; забирается при доставке результата.
	public static SignInConfig pendingCallback;

	@Override
	public final void onCreate(Bundle saved) {
		super.onCreate(saved);
		// при пересоздании вход уже запущен — ждём onActivityResult
		if (saved != null) {
			return;
		}
		// Any RuntimeException while building the client or its intent is delivered as status -1,
		// not canceled. The activity then finishes, so it never stays open with no sign-in
		// running.
		try {
			GoogleSignInOptions opts = buildSignInOptions();
			byte mode = SignInClient.mode;
			ApiDescriptor api = SignInApis.GOOGLE_SIGN_IN;
			ExceptionMapper mapper = new ExceptionMapper((byte) 25);
			Looper mainLooper = getMainLooper();
			// Fails with the given message if the main looper is null, before the looper is handed
			// to ApiSettings.
			ConstraintWidgetHelper.requireNonNull(mainLooper, "Looper must not be null.");
			ApiSettings settings = new ApiSettings(mapper, mainLooper);
			startActivityForResult(new SignInClient(this, this, api, opts, settings).getSignInIntent(), RC_SIGN_IN);
		} catch (RuntimeException e) {
			Log.w("Entitlements", "signIn", e);
			deliverResult(null, null, null, -1, false);
			finish();
		}
	}

	/* Параметры входа на основе стандартных: почта, ID-токен для серверного клиента. */
	public static GoogleSignInOptions buildSignInOptions() {
		// Starts from the default options u and copies their scopes, flags, account, client ID,
		// hosted domain, extensions and log session ID. The result differs only where the lines
		// below override it.
		GoogleSignInOptions def = GoogleSignInOptions.u;
		Set<Scope> scopes = new HashSet<>();
		HashMap<String, Object> result = new HashMap<>();
		ConstraintWidgetHelper.checkNotNull(def);
		scopes = new HashSet<>(def.l);
		boolean idToken = def.o;
		boolean accessCode = def.p;
		String clientId = def.q;
		Account account = def.m;
		String hostedDomain = def.r;
		HashMap extensions = GoogleSignInOptions.d(def.s);
		String logSessionId = def.t;
		String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
		ConstraintWidgetHelper.checkNotEmpty(serverClientId);
		// Rejects defaults that already carry a different server client ID; a null or equal ID
		// passes, so the override never replaces another ID unnoticed.
		ConstraintWidgetHelper.checkArgument("two different server client ids provided", clientId == null || clientId.equals(serverClientId));
		// Adds scope v, and drops x whenever y is also present, so x and y never both reach the
		// result.
		scopes.add(GoogleSignInOptions.v);
		if (scopes.contains(GoogleSignInOptions.y) && scopes.contains(GoogleSignInOptions.x)) {
			scopes.remove(GoogleSignInOptions.x);
		}
		if (account == null || !scopes.isEmpty()) {
			scopes.add(GoogleSignInOptions.w);
		}
		// The scope set is copied into a new list, so later changes to scopes do not reach the
		// built options.
		return new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
				idToken, accessCode, serverClientId, hostedDomain, extensions, logSessionId);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RC_SIGN_IN belongs to the flow started in onCreate; other request codes are
		// ignored.
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		try {
			// A StatusException from this block carries a status code in e.status.k, which becomes
			// the delivered status.
			GoogleSignInAccount acc =
					(GoogleSignInAccount) SignInIntents.accountFromIntent(data).getResult();
			// Success needs the account and both its n and m fields; if either is missing, that is
			// logged and delivered as status -1, not canceled.
			if (acc != null && acc.n != null && acc.m != null) {
				deliverResult(acc.n, acc.l, acc.m, 0, false);
			} else {
				Log.w("Entitlements", "signIn: нет " + (acc != null && acc.n != null ? "ID-токена" : "почты"));
				deliverResult(null, null, null, -1, false);
			}
		} catch (StatusException e) {
			int code = e.status.k;
			Log.w("Entitlements", "signIn: код " + code);
			// 12501 — пользователь отменил вход
			deliverResult(null, null, null, code, code == 12501);
		} catch (RuntimeException e) {
			Log.w("Entitlements", "signIn", e);
			deliverResult(null, null, null, -1, false);
		}
		// Every path through the try reaches finish, so the activity closes after a single
		// delivery.
		finish();
	}

	/* Передаёт результат входа ждущему коллбэку и снимает его. */
	public static void deliverResult(String id,
	                                  String accessCode,
	                                  String serverToken,
	                                  int status,
	                                  boolean canceled) {
		// The field is read and cleared before the callback runs, so a second delivery finds null
		// and is dropped.
		SignInConfig cb = pendingCallback;
		pendingCallback = null;
		if (cb != null) {
			// A non-null serverToken is wrapped in a TokenHolder created with false; a null one
			// stays null.
			cb.deliverResult(id, accessCode, serverToken == null ? null : new TokenHolder(serverToken, false), status, canceled);
		}
	}

	/**
	 * Shared by startActivityForResult in onCreate and the check in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 1;
}
