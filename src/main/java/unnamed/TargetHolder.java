/*
 * Holds one FragmentManagerBase reference that can't be reassigned.
 */
package unnamed;

public final class TargetHolder {
    public final FragmentManagerBase target;
    public TargetHolder(FragmentManagerBase target) {
        this.target = target;
    }
}
