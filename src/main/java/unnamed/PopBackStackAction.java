/*
 * Deferred action that asks the fragment manager to pop its back stack to backStackId with flag 1,
 * passing the given record and pop lists.
 */
package unnamed;

import java.util.ArrayList;

public final class PopBackStackAction implements TransitionAction {
    public final int backStackId;
    public final FragmentManagerBase manager;

    public PopBackStackAction(FragmentManagerBase manager, int id) {
        this.manager = manager;
        this.backStackId = id;
    }

    @Override // unnamed.TransitionAction
    public final boolean apply(ArrayList records, ArrayList isPops) {
        // A negative id is refused while the parent fragment's child manager has saved state.
        if (this.manager.parentFragment != null && this.backStackId < 0 && this.manager.parentFragment.getChildFragmentManager().isStateSaved()) {
            return false;
        }
        return this.manager.popBackStackInternal(records, isPops, this.backStackId, 1);
    }
}
