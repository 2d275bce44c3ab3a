/*
 * Passes SuspendImpl.instance and 3 to ConvTextFormatter.register, then exposes that instance.
 */
package unnamed;

public abstract class DefaultHolder {
  public static final j10 DEFAULT_INSTANCE;

  static {
    SuspendImpl suspendImpl = SuspendImpl.instance;
    ConvTextFormatter.register(3, suspendImpl);
    DEFAULT_INSTANCE = suspendImpl;
  }
}
