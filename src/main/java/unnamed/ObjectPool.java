/*
 * A store for reusable objects with a fixed array. The sized constructor rejects sizes below 1 and
 * turns on a duplicate check in recycle. The no-argument constructor holds up to 256 objects and
 * does no check. In both modes recycle appends while there is room and drops the object once the
 * array is full.
 */
package unnamed;

public final class ObjectPool {
    public final Object[] pool;
    public int size;

    public final byte mode;

    public ObjectPool(int maxSize) {
        mode = 0;
        if (maxSize <= 0) {
            ServiceFactory.throwIllegalArgumentMessage("The max pool size must be > 0");
            throw null;
        }
        pool = new Object[maxSize];
    }

    public ObjectPool() {
        mode = 1;
        pool = new Object[256];
    }

    public final void recycle(Object object) {
        switch (mode) {
            case 0:
                // The duplicate check compares references one by one across the first size slots,
                // so its cost grows with the pool's fill.
                for (int i = 0; i < size; i++) {
                    if (pool[i] == object) {
                        ServiceFactory.throwIllegalState("Already in the pool!");
                        return;
                    }
                }
                if (size < pool.length)
                    pool[size++] = object;
                break;
            default:
                if (size < pool.length) pool[size++] = object;
        }
    }
}
