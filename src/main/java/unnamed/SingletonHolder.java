/*
 * Keeps one ThreadRandomFactory, made once along with the static instance, and returns that same
 * factory from every get through a FixedSupplier.
 */
package unnamed;

/** Shares a single {@link ThreadRandomFactory}. */
public final class SingletonHolder implements ValueSupplier {
  public static final SingletonHolder instance = new SingletonHolder();
  public final FixedSupplier threadLocal;

  public SingletonHolder() {
    ThreadRandomFactory factory = new ThreadRandomFactory();
    threadLocal = new FixedSupplier(factory);
  }

  @Override
  public final Object get(){ return (ThreadRandomFactory) threadLocal.value; }
}
