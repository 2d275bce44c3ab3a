// Stands in for AndroidX fragment's end-of-animation runnable: ends the view's transition in its container, then tells the callback.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionTask {
    public final ViewGroup container;
    public final View view;
    public final Completion callback;

    public interface Completion {
        void complete();
    }

    public ViewTransitionTask(ViewGroup container, View view, Completion callback) {
        this.container = container;
        this.view = view;
        this.callback = callback;
    }
}
