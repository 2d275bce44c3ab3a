// Stands in for a library callback that receives a ResultProvider's result.
package unnamed;

public interface ResultTarget {
    void onResult(Object result);
}
