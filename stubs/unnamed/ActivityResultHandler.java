// Stands in for androidx.activity's ActivityResultCallback: receives the result of a launched request.
package unnamed;

public interface ActivityResultHandler {
    void onActivityResult(Object result);
}
