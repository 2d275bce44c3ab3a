// Stands in for AppCompat's toolbar wrapper (renamed): the view the home item is anchored to, its title, the window callback and whether it shows.
package unnamed;

import android.view.View;
import android.view.Window;

public class PopupHolder {
    public View anchorView;
    public CharSequence title;
    public Window.Callback callback;
    public boolean visible;
}
