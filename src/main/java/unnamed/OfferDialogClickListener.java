package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import lv.brivirio.entitlements.EntSignInActivity;
import lv.brivirio.entitlements.EntitlementManager;

/**
 * One listener serves several dialog buttons, and mode picks the action. The busy checks stop
 * repeated taps from starting a second flow.
 */
public final class OfferDialogClickListener implements View.OnClickListener {
    public final byte mode;
    public final PurchaseDialog dialog;

    public OfferDialogClickListener(PurchaseDialog dialog, byte mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        PurchaseDialog dialog = this.dialog;
        byte kind = 5;
        ExceptionMapper task;
        Context appContext;
        GoogleSignInOptions options;
        ApiDescriptor api;
        ApiSettings handler;
        switch (mode) {
            case 0:
                dialog.showDetails = !dialog.showDetails;
                dialog.updateToggle();
                break;
            case 1:
                if (!dialog.busy) {
                    dialog.setBusy(true);
                    dialog.provider = null;
                    EntitlementManager mgr = dialog.entitlements;
                    Activity activity = dialog.activity;
                    ActivationListener listener = new ActivationListener(dialog, (byte) 0);

                    mgr.checkBillingReady();
                    // kind is 5 on every path, so the activation step always gets the same request
                    // kind.
                    ResultRunnable onDone = new ResultRunnable(mgr, activity, listener, kind);
                    AuthCallback callback = new AuthCallback(mgr, activity, listener, onDone);

                    // Sign in only when no email is stored. With an email but no account, refresh
                    // first. Otherwise the activation step runs at once.
                    if (mgr.getEmail() == null) {
                        mgr.signIn(activity, null, callback);
                    } else if (mgr.getAccount() == null) {
                        mgr.refreshAsync(true, callback);
                    } else {
                        onDone.run();
                    }
                }
                break;
            case 2:
                if (!dialog.busy) {
                    dialog.setBusy(true);
                    dialog.entitlements.refreshAsync(true, new ActivationListener(dialog, (byte) 2));
                }
                break;
            case 3:
                dialog.dialog.dismiss();
                break;
            case 4:
                if (!dialog.busy) {
                    EntitlementManager mgr = dialog.entitlements;
                    SharedPreferences prefs = mgr.prefs;
                    Context ctx = mgr.billing.appContext;

                    // A failed Google sign-out is only logged, so local sign-in state below is
                    // still cleared.
                    try {
                        appContext = ctx.getApplicationContext();
                        options = EntSignInActivity.buildSignInOptions();
                        api = SignInApis.GOOGLE_SIGN_IN;
                        task = new ExceptionMapper((byte) 25);
                        handler = new ApiSettings(task, Looper.getMainLooper());
                        new SignInClient(appContext, null, api, options, handler).signOut();
                    } catch (RuntimeException e) {
                        Log.w("Entitlements", "signOut", e);
                    }

                    // Read the session before the edit removes it. The old value drives task 9 on
                    // the executor.
                    String oldSession = prefs.getString("session", null);
                    prefs.edit()
                            .remove("email")
                            .remove("sub")
                            .remove("provider")
                            .remove("session")
                            .apply();

                    // Posted to the main handler so it runs after this click handler returns.
                    mgr.mainHandler.post(new PostSignOutTask(mgr, (byte) 1));

                    if (oldSession != null) {
                        mgr.executor.execute(new SwitchTask(mgr, oldSession, (byte) 9));
                    }

                    mgr.refreshAsync(true, null);
                    // 8 is View.GONE.
                    dialog.messageView.setVisibility(8);
                    dialog.refreshState();
                }
                break;
            case 5:
                // The declined flag is saved before the dialog is dismissed. onSuccess may be
                // null.
                dialog.activity.getSharedPreferences("rawplayer", 0).edit().putBoolean("offer_declined", true).apply();
                dialog.dialog.dismiss();
                Runnable onSuccess = dialog.onSuccess;
                if (onSuccess != null) {
                    onSuccess.run();
                }
                break;
            case 6:
                // While busy, dismissal is ignored.
                if (!dialog.busy) dialog.dialog.dismiss();
                break;
            case 7:
                if (!dialog.busy) dialog.dialog.dismiss();
                break;
            default:
                if (!dialog.busy) dialog.dialog.dismiss();
                break;
        }
    }
}
