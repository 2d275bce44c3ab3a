// Stands in for AppCompat's alert-params key listener type (renamed into unnamed).
package unnamed;

import android.content.DialogInterface;

public interface ItemList extends DialogInterface.OnKeyListener {
}
