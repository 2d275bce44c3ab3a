/*
 * A linked segment whose removal state lives in one volatile int, changed atomically through both
 * Unsafe and POINTERS_UPDATER. The segment can be removed once that int equals maxSlots(), meaning
 * no pointers remain and the cleaned count has reached maxSlots(), and once it has a successor.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import sun.misc.Unsafe;

public abstract class PointerSegment extends SegmentBase implements Reclaimable {
  public static final AtomicIntegerFieldUpdater POINTERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(PointerSegment.class, "cleanedAndPointers");
  public static final long CLEANED_AND_POINTERS_OFFSET;
  public final long segmentId;
  // Low 16 bits count cleaned slots, the bits above count pointers.
  private volatile int cleanedAndPointers;

  static {
    try {
      CLEANED_AND_POINTERS_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(PointerSegment.class.getDeclaredField("cleanedAndPointers"));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  public PointerSegment(long id, PointerSegment previous, int pointers) {
    super(previous);
    this.segmentId = id;
    // Starts with no cleaned slots. For example, 2 pointers store 2 << 16 = 131072.
    this.cleanedAndPointers = pointers << 16;
  }

  public abstract void cleanSlot(int i, vk context);

  public abstract int maxSlots();

  @Override
  public final boolean canBeRemoved() {
    return UnsafeAccess.UNSAFE.getIntVolatile(this, CLEANED_AND_POINTERS_OFFSET) == maxSlots() && getNext() != null;
  }

  /**
   * A CAS loop that adds one pointer (65536). It returns false rather than add a pointer to a
   * segment that is already removable.
   */
  public final boolean tryIncrementPointers() {
    Unsafe unsafe;
    long offset;
    int intValue;
    do {
      unsafe = UnsafeAccess.UNSAFE;
      offset = CLEANED_AND_POINTERS_OFFSET;
      intValue = unsafe.getIntVolatile(this, offset);
      if (intValue == maxSlots() && getNext() != null) {
        return false;
      }
    } while (!unsafe.compareAndSwapInt(this, offset, intValue, intValue + 65536));
    return true;
  }

  public final void incrementPointers() {
    // Adds one cleaned slot, and unlinks the segment once the count reaches maxSlots() with no
    // pointers left.
    if (POINTERS_UPDATER.incrementAndGet(this) == maxSlots()) {
      remove();
    }
  }

  public final boolean releasePointer() {
    // For example, with maxSlots 32, one pointer and 32 cleaned slots, 65568 - 65536 = 32, so the
    // result is true if a successor exists.
    return POINTERS_UPDATER.addAndGet(this, -65536) == maxSlots() && getNext() != null;
  }

  /**
   * Throws any Throwable without declaring it, because the cast to T is erased.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
