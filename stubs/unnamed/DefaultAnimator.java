// Stands in for RecyclerView's DefaultItemAnimator: its pending item changes and the batches being run.
package unnamed;

import java.util.ArrayList;

public class DefaultAnimator extends ItemAnimator {
    public final ArrayList pendingRemovals = new ArrayList();
    public final ArrayList pendingAdditions = new ArrayList();
    public final ArrayList pendingMoves = new ArrayList();
    public final ArrayList pendingChanges = new ArrayList();
    public final ArrayList additionsList = new ArrayList();
    public final ArrayList movesList = new ArrayList();
    public final ArrayList changesList = new ArrayList();
}
