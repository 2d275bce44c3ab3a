// Stands in for AndroidX's ActivityResult: the result code and data an activity or IntentSender returned.
package unnamed;

import android.content.Intent;

public final class SenderResult {
    public final int resultCode;
    public final Intent data;

    public SenderResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
