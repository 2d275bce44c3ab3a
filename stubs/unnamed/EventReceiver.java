// Stands in for the analytics connector's event listener: receives each logged analytics event.
package unnamed;

import android.os.Bundle;

public interface EventReceiver {
    void onFragmentResult(String name, Bundle params);
}
