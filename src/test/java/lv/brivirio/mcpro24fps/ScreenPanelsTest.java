/*
 * Tests panel and purchase actions on the camera screen. @Before opens the activity with the
 * camera permission and @After pauses, stops and destroys it. In between, each test fires one
 * action object or clicks a view, then checks the visible result or the stored preference. The
 * purchase tests depend on the static RawPlayerConfig premium flag and on the static
 * PurchaseDialog.instance, which each of them resets first.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;

import lv.brivirio.rawplayer.RawPlayerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActionClickListener2;
import unnamed.MainFragmentAction;
import unnamed.PurchaseDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenPanelsTest {
    private ActivityController<MainActivity> screenHost;
    private MainActivity activity;
    private CameraActivity screen;

    @Before
    public void openScreen() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        activity = screenHost.get();
        screen = activity.cameraFragment;
    }

    @After
    public void closeScreen() {
        // A full teardown gives each test a fresh activity.
        screenHost.pause().stop().destroy();
    }

    @Test
    public void thePurchaseActionOpensThePurchaseWindowWhichAnswersUnpaid() {
        RawPlayerConfig.setPremiumOffered(true);
        // Cleared so the assertions see only a dialog opened by this action.
        PurchaseDialog.instance = null;

        new MainFragmentAction(screen, (byte) 10).run();

        assertTrue(PurchaseDialog.instance.dialog.isShowing());
        // After a refresh with no account, the status shows the no-account text and the first
        // provider view is visible.
        PurchaseDialog.instance.refreshState();
        assertEquals(activity.getString(R.string.purchase_status_no_account), PurchaseDialog.instance.statusView.getText().toString());
        assertEquals(View.VISIBLE, PurchaseDialog.instance.providerViews.get(0).getVisibility());
    }

    @Test
    public void whereNoPurchaseIsOfferedNoWindowOpens() {
        RawPlayerConfig.setPremiumOffered(false);
        PurchaseDialog.instance = null;

        new MainFragmentAction(screen, (byte) 10).run();

        assertNull(PurchaseDialog.instance);
        // Restores the flag so later tests see premium offered again.
        RawPlayerConfig.setPremiumOffered(true);
    }

    @Test
    public void theViewPanelActionTogglesTheClickedButtonAndStoresTheSet() {
        View wb = activity.findViewById(R.id.btnWB);
        ActionClickListener2 select = new ActionClickListener2(screen, (byte) 5);

        select.onClick(wb);
        StartApp.settle(activity);
        assertTrue(wb.isSelected());
        assertFalse(activity.findViewById(R.id.btnColor).isSelected());
        // With only the WB panel chosen, view_panels stores 2, and the colour button stays
        // unselected.
        assertEquals(2, screen.settingsStore.getIntPref("view_panels", 0).intValue());

        // A second click on the same button deselects it.
        select.onClick(wb);
        StartApp.settle(activity);
        assertFalse(wb.isSelected());
    }

    @Test
    public void theWbInfoToggleShowsAndHidesTheKelvinsReadout() {
        CheckBox wb = activity.findViewById(R.id.check_info_wb);
        // The checkbox changes the readout at once, with no looper settling in between.
        wb.setChecked(true);
        assertEquals(View.VISIBLE, screen.kelvinsView.getVisibility());
        wb.setChecked(false);
        assertEquals(View.GONE, screen.kelvinsView.getVisibility());
    }
}
