// Stands in for firebase-common's delegating scheduler callback: schedules work that completes the given completer and gives its ScheduledFuture.
package unnamed;

import java.util.concurrent.ScheduledFuture;

public interface ScheduledFutureFactory {
    ScheduledFuture schedule(CompositeHelper completer);
}
