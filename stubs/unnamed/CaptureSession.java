// Stands in for Firebase Crashlytics' session logger: the current session's breadcrumb log and the serial worker that writes it.
package unnamed;

public class CaptureSession {
    public final long startTime = System.currentTimeMillis();
    public final Worker dispatcher;
    public final Worker backgroundWorker;
    public final LogState sessionState = new LogState();

    public CaptureSession(SerialExecutor2 executor) {
        this.dispatcher = new Worker(executor);
        this.backgroundWorker = this.dispatcher;
    }

    /** The serial executor the log writes go through, in submission order. */
    public static final class Worker {
        public final SerialExecutor2 executor;

        public Worker(SerialExecutor2 executor) {
            this.executor = executor;
        }
    }

    /** The open session's stream and the store its chunks go to. */
    public static final class LogState {
        public ActiveStream activeStream;
        public final SinkHolder sinkHolder = new SinkHolder();
    }

    public static final class SinkHolder {
        public ChunkSink sink = new ChunkSink(65536);
    }
}
