/*
 * Finishes opening an archive on the host activity once probing is done. If the activity is
 * finishing or destroyed, the task only closes the file descriptor. If probing gave no JSON, it
 * closes the descriptor, logs the name, shows a toast and finishes the activity. Otherwise it
 * stores the descriptor, probe result, settings and source on the activity. The share flag and the
 * action then decide among three paths: showing the controller, finishing, or getting a license
 * store and starting a purchase flow.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import lv.brivirio.rawplayer.ConvActivity;

import org.json.JSONObject;

public final class ArchiveOpenTask implements Runnable {
   public final ConvActivity activity;
   public final ParcelFileDescriptor descriptor;
   public final JSONObject json;
   public final String archiveName;
   public final Settings settings;
   public final String source;
   public final boolean fromShare;
   public final int action;

   public ArchiveOpenTask(ConvActivity activity, ParcelFileDescriptor descriptor,
                          JSONObject json, String archiveName, Settings settings,
                          String source, boolean fromShare, int action) {
      this.activity = activity;
      this.descriptor = descriptor;
      this.json = json;
      this.archiveName = archiveName;
      this.settings = settings;
      this.source = source;
      this.fromShare = fromShare;
      this.action = action;
   }

   @Override
   public final void run() {
      int defaultValue = ConvActivity.DEFAULT_VALUE;
      ConvActivity host = this.activity;
      // The liveness check comes first so nothing is written into an activity that is going away;
      // the final else still closes the descriptor on that path so it does not leak.
      if (!host.isFinishing() && !host.isDestroyed()) {
         JSONObject probe = this.json;
         if (probe == null) {
            if (this.descriptor != null) {
               try {
                  // Close errors are ignored because the archive is being abandoned either way.
                  this.descriptor.close();
               } catch (Exception ignored) {
               }
            }

            StringBuilder message = new StringBuilder("\u0430\u0440\u0445\u0438\u0432 \u043d\u0435 \u043e\u0442\u043a\u0440\u044b\u0442: ");
            Log.w("ConvActivity", message.append(this.archiveName).toString());
            Toast.makeText(host.getApplicationContext(), host.getString(2131690563), 1).show();
            host.finish();
         } else {
            // From here the activity holds the descriptor, and this task no longer closes it.
            host.parcelFd = this.descriptor;
            host.probeInfo = probe;
            host.task = this.settings;
            host.message = this.source;
            host.hasAccess = this.fromShare;
            probe.toString();
            if (host.hasAccess) {
               host.controller.show();
            } else if (this.action != 1) {
               host.finish();
            } else {
               SettingsStore store = null;

               try {
                  store = LicenseVerifier.obtain(host);
               } catch (RuntimeException | LinkageError e) {
                  StringBuilder error = new StringBuilder("\u043b\u0438\u0446\u0435\u043d\u0437\u0438\u044f: ");
                  Log.e("ConvActivity", error.append(e).toString());
               }

               if (store == null) {
                  Toast.makeText(host.getApplicationContext(), host.getString(2131690638), 1)
                       .show();
                  host.finish();
               } else {
                  // Both flags are set before the purchase starts; ActivityAction mode 0 is posted
                  // on the root layout 1500 ms later, and mode 1 is given to the store as the
                  // purchase callback.
                  host.awaitingAccess = true;
                  host.wasUnfocused = false;
                  host.rootLayout.postDelayed(new ActivityAction(host, (byte)0), 1500L);
                  store.launchPurchase(host, new ActivityAction(host, (byte)1));
               }
            }
         }
      } else if (this.descriptor != null) {
         try {
            this.descriptor.close();
         } catch (Exception ignored) {
         }
      }
   }
}
