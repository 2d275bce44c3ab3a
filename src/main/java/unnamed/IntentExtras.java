/*
 * Reads the Messenger stored under the extra key ClientCallbackMessenger from an Intent;
 * getParcelableExtra yields null when that extra is absent.
 */
package unnamed;

import android.content.Intent;
import android.os.Messenger;

public abstract class IntentExtras {
  public static Object getClientCallbackMessenger(Intent intent) {
    return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
  }
}
