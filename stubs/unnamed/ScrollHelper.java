// Stands in for AppCompat's ListViewAutoScrollHelper: scrolls a drop-down list while a drag holds near its edge.
package unnamed;

public final class ScrollHelper {
    public final Container view;
    public final Container recyclerView;
    public final ScrollState state = new ScrollState();
    public boolean running;
    public boolean firstRun = true;
    public boolean sendCancel;

    public ScrollHelper(Container view) {
        this.view = view;
        this.recyclerView = view;
    }

    /** Scrolling goes on while the list can still move in the state's direction. */
    public boolean isValid() {
        return state.scale != 0.0F && recyclerView.canScrollList(state.scale > 0.0F ? 1 : -1);
    }
}
