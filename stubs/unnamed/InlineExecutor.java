// Stands in for the profile installer's direct executor: it runs each task at once on the caller's thread.
package unnamed;

import java.util.concurrent.Executor;

public final class InlineExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
