/*
 * Concrete WrapperBase that only passes its source to the superclass.
 */
package unnamed;

public final class WrappedValue extends WrapperBase {
  public WrappedValue(WrappedSource source) {
    super(source);
  }
}
