// Stands in for the constraint solver's flow row or column, which connects its widgets as a chain.
package unnamed;

public interface ChainListener {
    void applyChain(int index, boolean rtl, boolean last);
}
