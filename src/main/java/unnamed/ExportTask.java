/*
 * Implementations decide what start does. Nothing here fixes which thread it runs on.
 */
package unnamed;

/**
 * The step that hands a rewritten recording back to the system once its metadata job is done.
 */
public interface ExportTask {
    void start();
}
