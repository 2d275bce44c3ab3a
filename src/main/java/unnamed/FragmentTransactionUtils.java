/*
 * findRootManager walks a fragment's parent chain and always returns the default policy.
 * warnFragmentReuse builds a StateException naming the fragment and its previous ID, then consults
 * that policy without throwing the exception.
 */
package unnamed;

public abstract class FragmentTransactionUtils {

    public static final FragmentPolicy EMPTY_MANAGER = FragmentPolicy.DEFAULT;

    public static FragmentPolicy findRootManager(Fragment fragment) {
        Fragment child = fragment;
        while (child != null) {
            if (child.isAdded()) {
                child.getParentManager();
            }
            child = child.parent;
        }
        return EMPTY_MANAGER;
    }

    public static final void warnFragmentReuse(
            Fragment fragment, String reuseDetectedMessage) {
        // getClass() on a null message throws NullPointerException before the exception object is
        // built.
        reuseDetectedMessage.getClass();
        StateException stateException = new StateException(
                fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + reuseDetectedMessage);
        if (FragmentManagerBase.isLoggingEnabled(3)) {
            stateException.source.getClass();
        }
        findRootManager(fragment).getClass();
    }
}
