/*
 * An abstract base that holds one int, fixed at construction.
 */
package unnamed;

public abstract class IntValueBase {

    public final int value;

    public IntValueBase(int value) {
        this.value = value;
    }
}
