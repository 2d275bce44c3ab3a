// Stands in for AppCompat's Toolbar: its action menu view and the menu providers that handle item clicks.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ExpandedItemPresenter;
import unnamed.ProviderEntry;

public class Toolbar extends FrameLayout {
    /** The menu view, made when the toolbar first shows a menu. */
    public ActionMenuView k;
    /** The menu providers, asked in order to handle a selected item. */
    public final MenuHost Q = new MenuHost();
    /** Shows an expanded menu item's action view in the toolbar. */
    public ExpandedItemPresenter V;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the overflow menu of the toolbar's menu view. */
    public boolean m() {
        return k != null && k.D != null && k.D.showOverflowMenu();
    }

    public static final class MenuHost {
        public final CopyOnWriteArrayList<ProviderEntry> n = new CopyOnWriteArrayList<>();
    }
}
