package unnamed;

public final class LoggingRunnable implements Runnable {
    public final byte mode;
    public final Runnable task;

    public LoggingRunnable(Runnable task, byte mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Runnable task = this.task;
        switch (mode) {
            // Mode 0 logs any Exception instead of letting it reach the executor thread. Errors
            // still propagate.
            case 0:
                Exception e;
                try {
                    task.run();
                } catch (Exception e2) {
                    e = e2;
                    ArrayCopyUtils.logError("Executor", "Background execution failure.", e);
                    return;
                }
                break;
            // Other modes let exceptions propagate.
            default:
                task.run();
                return;
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            // Mode 1 reports the wrapped task's description.
            case 1:
                return this.task.toString();
            default:
                return super.toString();
        }
    }
}
