/*
 * ViewContainer backed by a fragment. hasView reports whether the fragment's view is set, and
 * findViewById searches inside that view. When the view is null, a "does not have a view" message
 * goes to ErrorHelper.throwIllegalState.
 */
package unnamed;

import android.view.View;

public final class FragmentViewFinder extends ViewContainer {

    public final Fragment fragment;

    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View findViewById(int viewId) {
        Fragment fragment = this.fragment;
        View view = fragment.view;
        if (view != null) {
            return view.findViewById(viewId);
        }
        ErrorHelper.throwIllegalState(MathUtils.concat("Fragment ", fragment, " does not have a view"));
        return null;
    }

    @Override
    public final boolean hasView() {
        return this.fragment.view != null;
    }
}
