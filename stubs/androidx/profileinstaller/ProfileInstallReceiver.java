// Stands in for AndroidX's ProfileInstallReceiver: the broadcast receiver that reports a profile install's result code.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    /**
     * Empty body; AndroidX's receiver acts on install intents here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
