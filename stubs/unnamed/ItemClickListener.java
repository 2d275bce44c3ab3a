// Stands in for AppCompat's ActionMenuView.OnMenuItemClickListener as the toolbar hands it on: the toolbar's own listener.
package unnamed;

public interface ItemClickListener {
}
