/*
 * Checks under Robolectric that a dismiss listener written straight into the builder's params is
 * carried into the dialog that create builds, and fires once that shown dialog is dismissed.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    @Test
    public void theDismissListenerTheParamsHoldHearsTheDialogClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBuilder builder = new DialogBuilder(activity);
        boolean[] dismissed = {false};
        ((AlertParams) builder.p).onDismissListener = dialog -> dismissed[0] = true;
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.dismiss();
        // Dialog.dismiss hands the listener call to a main-thread message, so the looper must run
        // before the flag can be set.
        ShadowLooper.idleMainLooper();
        assertTrue(dismissed[0]);
    }
}
