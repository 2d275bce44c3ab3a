/*
 * A provider whose get() builds one of five objects, chosen by id, from two other providers. Ids
 * 0, 2 and 3 call get() on both providers and combine the two values. Any id other than 0 to 3
 * builds a FallbackFraction.
 */
package unnamed;

public final class SwitchSupplier implements ValueProvider {
  public final ValueProvider first;
  public final byte id;
  public final ValueProvider second;

  public SwitchSupplier(ValueProvider first, ValueProvider second, byte id) {
    this.id = id;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object get() {
    byte id = this.id;
    ValueProvider second = this.second;
    ValueProvider first = this.first;
    switch (id) {
      case 0: {
        AppInstance app = (AppInstance) first.get();
        vk context = (vk) second.get();
        return new ContextBinding(app, context);
      }
      case 1: {
        // Only first is resolved here. The second provider itself, not its value, is passed on,
        // together with two fresh CodeFactory objects and Defaults.DEFAULT.
        CodeFactory factory = new CodeFactory((byte) 29);
        CodeFactory factory2 = new CodeFactory((byte) 26);
        SettingsStore store = (SettingsStore) first.get();
        Defaults defaults = Defaults.DEFAULT;
        ValueProvider provider = this.second;
        return new ServiceAssembly(factory, factory2, defaults, store, provider);
      }
      case 2: {
        vk context = (vk) first.get();
        SecondaryService service = (SecondaryService) second.get();
        return new CoroutineWrapper(context, service);
      }
      case 3: {
        DataLayer dataLayer = (DataLayer) first.get();
        ResultStream stream = (ResultStream) second.get();
        return new CombinedSupplier(dataLayer, stream);
      }
      default: {
        FractionSource source = (FractionSource) first.get();
        FractionSource source2 = (FractionSource) second.get();
        return new FallbackFraction(source, source2);
      }
    }
  }
}
