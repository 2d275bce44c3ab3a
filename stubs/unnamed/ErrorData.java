// Stands in for Play services' object wrapper that hands an object through a service call.
package unnamed;

public final class ErrorData {
    public final Object value;

    public ErrorData(Object value) {
        this.value = value;
    }
}
