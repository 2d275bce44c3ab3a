/*
 * Tests PurchaseDialog against an EntitlementManager built on a plain Robolectric activity. It
 * covers the state shown with no account, a cancelled sign-in started from the first provider
 * view, the don't-offer-again button, and the message for a purchase the store lists in a given
 * state. open shows the dialog and then calls refreshState, so every test reads the views after
 * the state has been applied.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lv.brivirio.entitlements.EntSignInActivity;
import lv.brivirio.entitlements.EntitlementManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {
  private Activity activity;
  private EntitlementManager manager;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    manager = new EntitlementManager(activity.getApplicationContext());
  }

  /**
   * onSuccess may be null; only the decline test passes a runnable, and it checks that the
   * runnable ran.
   */
  private PurchaseDialog open(Runnable onSuccess) {
    PurchaseDialog dialog = new PurchaseDialog(activity, manager, onSuccess);
    dialog.dialog.show();
    dialog.refreshState();
    return dialog;
  }

  @Test
  public void withoutAccountOrProofTheDialogOffersTheBuyButtonOnly() {
    PurchaseDialog dialog = open(null);

    assertEquals(activity.getString(R.string.purchase_status_no_account), dialog.statusView.getText().toString());
    assertEquals(View.VISIBLE, dialog.providerViews.get(0).getVisibility());
    assertEquals(View.GONE, dialog.manageButton.getVisibility());
    assertEquals(View.VISIBLE, dialog.infoView.getVisibility());
  }

  @Test
  public void aCancelledSignInLeavesNoAccountAndNoMessage() {
    PurchaseDialog dialog = open(null);
    // The first provider view starts EntSignInActivity. Its intent is used to build that activity,
    // which in turn starts another activity for a result.
    dialog.providerViews.get(0).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    EntSignInActivity signIn = Robolectric.buildActivity(EntSignInActivity.class, started).create().get();
    Intent hub = shadowOf(signIn).getNextStartedActivityForResult().intent;

    // Returns that request's result as cancelled with a status extra. The asserts then expect the
    // sign-in activity to finish, no email or account to be stored, the dialog not busy and no
    // message shown.
    shadowOf(signIn).receiveResult(hub, Activity.RESULT_CANCELED, new Intent().putExtra("status", 12501));
    // Runs work posted by the result handling before the asserts.
    ShadowLooper.idleMainLooper();

    assertTrue(signIn.isFinishing());
    assertNull(manager.getEmail());
    assertNull(manager.getAccount());
    assertFalse(dialog.busy);
    assertEquals(View.GONE, dialog.messageView.getVisibility());
  }

  @Test
  public void dontOfferAgainSavesTheDeclineThatTheMenuReadsAndGoesOn() {
    boolean[] wentOn = {false};
    PurchaseDialog dialog = open(() -> wentOn[0] = true);

    // The button stores the offer_declined flag, closes the dialog and runs onSuccess, all of
    // which is checked below.
    dialog.supportButton.performClick();

    // ConvActivity.menuState answers 0 (no offer) when this flag is set.
    assertTrue(activity.getSharedPreferences("rawplayer", 0).getBoolean("offer_declined", false));
    assertFalse(dialog.dialog.isShowing());
    assertTrue(wentOn[0]);
  }

  @Test
  public void aPurchaseTheStoreReportsAsPendingGivesThePendingAnswer() throws Exception {
    PurchaseDialog dialog = open(null);
    // The manager's billing client is a Request whose product and purchase lists the test fills
    // directly, both under the same product id.
    Request store = manager.billing.billingClient;
    store.products.add(new Identifier(new JSONObject("{\"productId\":\"raw_bundle\",\"oneTimePurchaseOfferDetails\":{\"offerIdToken\":\"o\"}}")));
    // The purchase carries the state that the test name calls pending, and a token.
    store.purchases.add(new BillingPurchase(new JSONObject("{\"productId\":\"raw_bundle\",\"purchaseState\":4,\"purchaseToken\":\"t\"}")));

    // The purchase step that the dialog runs once sign-in and the refresh answered 0.
    new ResultRunnable(manager, activity, new ActivationListener(dialog, (byte) 0), (byte) 5).run();
    // Idles the looper so that posted work has reached messageView before it is read.
    ShadowLooper.idleMainLooper();

    assertEquals(activity.getString(R.string.purchase_msg_7), dialog.messageView.getText().toString());
    assertEquals(View.VISIBLE, dialog.messageView.getVisibility());
  }
}
