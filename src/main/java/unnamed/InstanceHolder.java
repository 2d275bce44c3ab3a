package unnamed;

/**
 * A {@link ValueHolder} and {@link ValueProvider} that holds the object passed in at construction
 * time.
 */
public final class InstanceHolder<T> implements ValueProvider<T>, ValueHolder<T> {

  public final T instance;

  public InstanceHolder(T instance) {
    this.instance = instance;
  }

  /**
   * A null instance is reported, and null is returned if reporting returns.
   */
  public static <T> InstanceHolder<T> of(T instance) {
    if (instance != null) {
      return new InstanceHolder<>(instance);
    }
    EventTransportHelper.reportNull("instance cannot be null");
    return null;
  }

  @Override
  public final T get() {
    return instance;
  }
}
