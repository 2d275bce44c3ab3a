// Stands in for Play services' ConnectionResult: a status code, its resolution and a message.
package unnamed;

public final class ServiceResult {
    public final int errorCode;
    public final String resolution;
    public final String message;

    public ServiceResult(int errorCode, String resolution, String message) {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }
}
