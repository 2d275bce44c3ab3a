package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lv.brivirio.rawplayer.RawPlayerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.ActionClickListener2;
import unnamed.LayoutChangeListener;
import unnamed.MainFragmentAction;
import unnamed.PurchaseDialog;
import unnamed.TouchGestureListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenPanelsTest {
    private ActivityController<MainActivity> screenHost;
    private MainActivity activity;
    private CameraActivity screen;

    @Before
    public void openScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);
        screenHost = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screenHost.get();
        StartApp.settle(activity);
        screen = activity.cameraFragment;
    }

    @After
    public void closeScreen() {
        screenHost.pause().stop().destroy();
    }

    @Test
    public void thePurchaseActionOpensThePurchaseWindowWhichAnswersUnpaid() {
        RawPlayerConfig.setPremiumOffered(true);
        PurchaseDialog.instance = null;

        new MainFragmentAction(screen, (byte) 10).run();

        assertTrue(PurchaseDialog.instance.dialog.isShowing());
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
        assertEquals(2, screen.settingsStore.getIntPref("view_panels", 0).intValue());

        select.onClick(wb);
        StartApp.settle(activity);
        assertFalse(wb.isSelected());
    }

    @Test
    public void aZoomButtonBecomesTheZoomAndOnlyItIsSelected() {
        // No layout holds the zoom button row: the row that the builder adds to and clears is given here.
        LinearLayout row = new LinearLayout(activity);
        screen.zoomButtonContainer = row;
        screen.buttonRow = row;
        screen.zoomLevels = new float[]{1f, 2f};
        CameraActivity.zoomFactor = 1f;

        new MainFragmentAction(screen, (byte) 14).run();
        StartApp.settle(activity);
        View one = row.findViewWithTag("zoomvalue1");
        View two = row.findViewWithTag("zoomvalue2");
        assertTrue(one.isSelected());
        assertFalse(two.isSelected());

        two.performClick();
        StartApp.settle(activity);
        assertEquals(2f, CameraActivity.zoomFactor, 0f);
        assertTrue(two.isSelected());
        assertFalse(one.isSelected());
    }

    @Test
    public void aDoubleTapOnTheZoomedPreviewShowsItWholeAgain() {
        // The preview renderers and the zoom overlay that the zoom-in leaves behind (no layout holds them).
        PreviewSurfaceRenderer preview = new PreviewSurfaceRenderer(activity, null);
        preview.setScale(4f, 100f, 50f);
        screen.gpuPreview = preview;
        DrawInterface overlay = new DrawInterface(activity, null);
        screen.zoomOverlay = overlay;
        screen.zoomedIn = true;
        CameraActivity.zoomFactor = 160f;

        TouchGestureListener touch = (TouchGestureListener) shadowOf(screen.previewView).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        touch.gestureDetector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        touch.gestureDetector.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0));
        touch.gestureDetector.onTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, 10f, 10f, 0));

        assertFalse(screen.zoomedIn);
        assertEquals(1f, preview.getScaleX(), 0f);
        assertEquals(0f, CameraActivity.zoomFactor, 0f);
        assertTrue(overlay.needsRedraw);
    }

    @Test
    public void theWbInfoToggleShowsAndHidesTheKelvinsReadout() {
        CheckBox wb = activity.findViewById(R.id.check_info_wb);
        wb.setChecked(true);
        assertEquals(View.VISIBLE, screen.kelvinsView.getVisibility());
        wb.setChecked(false);
        assertEquals(View.GONE, screen.kelvinsView.getVisibility());
    }

    @Test
    public void aTurnOfTheScreenMovesTheTouchFocusIndicatorToTheTurnedPoint() {
        // The preview container and the indicator (no layout holds them), 400x300 and 20x20.
        FrameLayout container = new FrameLayout(activity);
        container.layout(0, 0, 400, 300);
        View indicator = new View(activity);
        indicator.layout(0, 0, 20, 20);
        container.addView(indicator);
        screen.previewContainer = container;
        screen.focusIndicator = indicator;
        screen.defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        screen.rotationOffset = 0;
        screen.displayRotation = 0;
        screen.focusLocked = true;
        CameraActivity.layoutMode = 4;
        CameraActivity.focusMode = "touch";
        CameraActivity.focusX = 100;
        CameraActivity.focusY = 50;

        // Rotation 0 gives 90 degrees: the point (x, y) becomes (W - y, x).
        new LayoutChangeListener(screen).onLayoutChange(container, 0, 0, 400, 300, 0, 0, 400, 300);

        assertEquals(340f, indicator.getX(), 0f);
        assertEquals(90f, indicator.getY(), 0f);
    }
}
