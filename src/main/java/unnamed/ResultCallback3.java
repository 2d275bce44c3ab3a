package unnamed;

/**
 * Single-method callback that receives a PendingTask as its source.
 */
public interface ResultCallback3 {
    void onResult(PendingTask source);
}
