// Stands in for AppCompat's ActionMenuView.ActionMenuChildView: whether a child of the action row wants a divider beside it.
package unnamed;

public interface MenuChildView {
    boolean needsDividerBefore();

    boolean needsDividerAfter();
}
