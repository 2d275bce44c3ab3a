/*
 * Attach listener for a fragment's view. When the view is attached, it moves the fragment state
 * manager to its expected state, then force-completes all pending special-effects operations for
 * the view's parent container. Detaching does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final FragmentOwner owner;
    public final androidx.fragment.app.FragmentStateManager transaction;

    public ViewAttachListener(FragmentOwner operationImpl, androidx.fragment.app.FragmentStateManager operation) {
        this.owner = operationImpl;
        this.transaction = operation;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        androidx.fragment.app.FragmentStateManager stateManager = this.transaction;
        BaseFragment fragment = stateManager.mFragment;
        stateManager.moveToExpectedState();
        // The fragment's view must have a ViewGroup parent by now, because that container is
        // passed to getOrCreateController.
        ViewGroup viewGroup = (ViewGroup) fragment.view.getParent();
        SpecialEffectsController controller = SpecialEffectsController.getOrCreateController(viewGroup, this.owner.fragmentManager.getSpecialEffectsControllerFactory());
            controller.forceCompleteAllOperations();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
