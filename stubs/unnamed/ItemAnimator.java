// Stands in for RecyclerView's ItemAnimator: the animator a RecyclerView runs its item changes through.
package unnamed;

public abstract class ItemAnimator {
}
