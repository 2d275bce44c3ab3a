/*
 * Single-method callback through which a ConvManager is handed to the implementer.
 */
package unnamed;

public interface ResultCallback4 {
    void accept(ConvManager convManager);
}
