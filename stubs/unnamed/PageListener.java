// Stands in for a scrolling view's page change listener: scroll state, scroll offset and selected position.
package unnamed;

public interface PageListener {
    void onStateChanged(int state);

    void onScrollChanged(int position);

    void onValueChanged(int position, float offset);
}
