// Stands in for AppCompat's ActionMenuView.ActionMenuChildView: marks a child of the action row that decides its own dividers.
package unnamed;

public interface MenuChildView {
}
