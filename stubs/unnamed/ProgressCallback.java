// Stands in for Play services' ConnectionCallbacks: connected, and connection suspended with its cause.
package unnamed;

public interface ProgressCallback {
    void onStart();

    void onProgress(int cause);
}
