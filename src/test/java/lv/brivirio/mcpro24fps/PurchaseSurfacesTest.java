/*
 * Exercises the purchase window as opened from the camera screen's pro button and from the RAW
 * offer button, plus the donation flow, on a recording screen in an 800x480 dp landscape layout.
 * Each test reads PurchaseDialog.instance, a static handle to the latest window, and drains the
 * main looper after clicks so posted work has run. The shared setup turns the premium offer on,
 * and one test turns it off to see the refusal path.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import lv.brivirio.entitlements.EntSignInActivity;
import lv.brivirio.rawplayer.RawPlayerConfig;
import unnamed.PurchaseDialog;

/** The purchase window from the screen's pro button and from the RAW re-offer, and the donations, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PurchaseSurfacesTest {
    private CameraActivity screen;

    @Before
    public void start() {
        screen = StartApp.recordingScreen();
        // The start's device offers RAW (the lead's start makes it RAW-capable).
        RawPlayerConfig.setPremiumOffered(true);
    }

    @Test
    public void theProButtonOpensTheOfferAndBuyAnswersNotSignedIn() {
        screen.proButton.performClick();
        // Runs the posted work so the dialog is built and shown before it is inspected.
        ShadowLooper.idleMainLooper();

        PurchaseDialog offer = PurchaseDialog.instance;
        assertTrue(offer.dialog.isShowing());
        assertEquals(screen.mainActivity.getString(unnamed.R.string.purchase_status_no_account), offer.statusView.getText().toString());
        assertEquals(View.VISIBLE, offer.providerViews.get(0).getVisibility());
        assertEquals(View.GONE, offer.manageButton.getVisibility());
        // The dialog's refreshTask is registered with the entitlements while it is open; the end
        // of the test checks that dismissing removes it.
        assertTrue(offer.entitlements.listeners.contains(offer.refreshTask));

        offer.providerViews.get(0).performClick();
        // The provider button starts EntSignInActivity, which starts the sign-in hub for a result;
        // the hub is built from that intent and its answer is handed back to the sign-in activity
        // as the activity result, after which no email is known.
        Intent started = shadowOf(screen.mainActivity).getNextStartedActivity();
        EntSignInActivity signIn = Robolectric.buildActivity(EntSignInActivity.class, started).create().get();
        Intent hubIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, hubIntent).create().get();
        shadowOf(signIn).receiveResult(hubIntent, hub.K, hub.L);
        ShadowLooper.idleMainLooper();

        assertEquals(screen.mainActivity.getString(unnamed.R.string.purchase_msg_6_alt), offer.messageView.getText().toString());
        assertEquals(View.VISIBLE, offer.messageView.getVisibility());
        assertNull(offer.entitlements.getEmail());
        assertFalse(offer.entitlements.getEntitlementInfo().owned);
        // The looper is drained before the check so any posted dismiss handling has run.
        offer.dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(offer.entitlements.listeners.contains(offer.refreshTask));
    }

    @Test
    public void whereNoOfferIsMadeTheProButtonSaysTheWindowCannotOpen() {
        // With the offer off the click must not build a new dialog: assertSame against the
        // instance read beforehand proves no replacement, and the status line shows the window
        // error instead.
        RawPlayerConfig.setPremiumOffered(false);
        PurchaseDialog before = PurchaseDialog.instance;

        screen.proButton.performClick();
        ShadowLooper.idleMainLooper();

        assertSame(before, PurchaseDialog.instance);
        assertEquals(screen.mainActivity.getString(R.string.error_purchase_window), screen.statusText.getText().toString());
    }

    @Test
    public void theRawButtonClearsTheDeclineAndOffersAgain() {
        // A stored decline in the rawplayer preferences is the state the offer button must clear.
        screen.mainActivity.getSharedPreferences("rawplayer", 0).edit().putBoolean("offer_declined", true).apply();
        PurchaseDialog before = PurchaseDialog.instance;

        screen.rootView.findViewById(R.id.offer_button).performClick();
        ShadowLooper.idleMainLooper();

        // Reading with a default of true means a removed key would also fail, so the button must
        // have stored false explicitly.
        assertFalse(screen.mainActivity.getSharedPreferences("rawplayer", 0).getBoolean("offer_declined", true));
        assertNotSame(before, PurchaseDialog.instance);
        assertTrue(PurchaseDialog.instance.dialog.isShowing());
        assertEquals(screen.mainActivity.getString(unnamed.R.string.purchase_status_no_account), PurchaseDialog.instance.statusView.getText().toString());
    }

    @Test
    public void theDonationsShowTheStoresAnswerNoPricesAndNoPurchase() {
        // The cast holds only while storeHelper is a DonationManager; it exposes ready and
        // serviceConnection for the checks.
        unnamed.DonationManager donations = (unnamed.DonationManager) screen.storeHelper;

        screen.rootView.findViewById(R.id.donate_button).performClick();
        // ready is true straight after the click, before the looper runs, and false again once the
        // answer has been handled.
        assertTrue(donations.ready);
        // The store's answer (no prices) reaches the status views on the main thread.
        ShadowLooper.idleMainLooper();
        assertFalse(donations.ready);
        assertEquals(View.GONE, screen.statusContainer.getVisibility());

        // Tapping the first status view with no prices must leave no service connection open, so
        // no purchase starts.
        screen.statusViews[0].performClick();
        ShadowLooper.idleMainLooper();
        assertNull(donations.serviceConnection);
    }
}
