package unnamed;

/**
 * A {@link ValueProvider} that holds the object passed in at construction
 * time.
 */
public final class InstanceHolder<T> implements ValueProvider<T> {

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
    EventTransportHelper.throwNullPointer("instance cannot be null");
    return null;
  }

  @Override
  public final T get() {
    return instance;
  }
}
