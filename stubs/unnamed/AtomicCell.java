// Stands in for the coroutines library's atomic reference cell: one volatile value changed by compare-and-set.
package unnamed;

public final class AtomicCell {
    public static final long VALUE_OFFSET;

    static {
        try {
            VALUE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(AtomicCell.class.getDeclaredField("value"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Sentinels.NONE stands for null. */
    public volatile Object value;

    public AtomicCell(Object initial) {
        this.value = initial == null ? Sentinels.NONE : initial;
    }

    public boolean compareAndSet(Object expected, Object desired) {
        return UnsafeAccess.UNSAFE.compareAndSwapObject(this, VALUE_OFFSET, expected, desired);
    }
}
