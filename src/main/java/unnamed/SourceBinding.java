/*
 * Immutable holder that keeps a DropdownMenuView, an ApiResult and an int index together, all set
 * once in the constructor.
 */
package unnamed;

public final class SourceBinding {
    public final DropdownMenuView source;
    public final ApiResult sink;
    public final int index;

    public SourceBinding(DropdownMenuView exposureMenuView, ApiResult compatibilityResult, int i) {
        this.source = exposureMenuView;
        this.sink = compatibilityResult;
        this.index = i;
    }
}
