// Stands in for a scale view's labeler: which values are major marks and the label each value shows.
package unnamed;

public interface ValueLabeler {
    boolean isMajorValue(int value);

    String formatValue(int value);
}
