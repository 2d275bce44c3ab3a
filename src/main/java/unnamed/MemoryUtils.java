package unnamed;

import libcore.io.Memory;

/**
 * Loading this class requires libcore.io.Memory. VALUE_ZERO is always 0.
 */
public abstract class MemoryUtils {
  public static final int VALUE_ZERO;

  static {
    VALUE_ZERO = 0;
    // Referencing the class makes loading fail early when it is absent.
    Class<Memory> memoryClass = Memory.class;
  }
}
