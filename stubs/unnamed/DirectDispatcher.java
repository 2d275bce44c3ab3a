// Stands in for Play services tasks' direct executor: runs each command at once on the calling thread.
package unnamed;

import java.util.concurrent.Executor;

public final class DirectDispatcher implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
