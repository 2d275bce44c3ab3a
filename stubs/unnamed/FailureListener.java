// Stands in for Play services' OnConnectionFailedListener.
package unnamed;

public interface FailureListener {
    void onFailure(ServiceResult result);
}
