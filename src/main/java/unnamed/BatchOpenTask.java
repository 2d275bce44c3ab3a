/*
 * Wraps a batch open as a Callable so it can run on an executor, which hands the opened entries
 * back through its Future.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

/** Открывает пачку файлов плана на пуле "rp-out-make". */
public final class BatchOpenTask implements Callable<FileEntry[]> {
    public final RawExportPipeline pipeline;
    public final List names;
    public final String path;
    public final byte kind;

    public BatchOpenTask(RawExportPipeline pipeline, List names, String path, byte kind) {
        this.pipeline = pipeline;
        this.names = names;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public final FileEntry[] call() throws Exception {
        // Nothing is caught here, so any exception from openBatch reaches the caller through
        // Future.get.
        return pipeline.openBatch(path, names);
    }
}
