// Stands in for androidx.activity's ComponentActivity (renamed a): its back press goes to the platform activity.
package androidx.activity;

import android.app.Activity;

public class a extends Activity {
    /** Runs the platform's back press for the activity. */
    public static void d(a activity) {
        activity.platformBack();
    }

    private void platformBack() {
        super.onBackPressed();
    }
}
