/*
 * Value holder that ties a Future to two positions: index within its batch and planIndex within
 * the plan.
 */
package unnamed;

import java.util.concurrent.Future;

/** Файл, открываемый заранее: пачка future, его место index в ней и номер planIndex в плане. */
public final class PendingEntry {
    public final Future future;
    public final int index;
    public final int planIndex;

    public PendingEntry(Future future, int index, int planIndex) {
        this.future = future;
        this.index = index;
        this.planIndex = planIndex;
    }
}
