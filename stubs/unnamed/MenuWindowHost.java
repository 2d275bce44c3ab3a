// Stands in for AppCompat's AppCompatDelegateImpl as its panel-menu callback reads it: the window and closing a panel's menu.
package unnamed;

import android.view.Window;

public interface MenuWindowHost {
    Window getWindow();

    void closeMenu(ApiResult menu);
}
