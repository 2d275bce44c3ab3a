/*
 * Lazily resolves one global registry. The first call loads RegistryLoader.REGISTRY_CLASS and
 * calls its static getEmptyRegistry by reflection. It falls back to EMPTY_REGISTRY when that class
 * is null, the call fails or the call returns null. The result is cached in the volatile
 * globalInstance, so later calls return it without locking.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistryHolder {
  public static final ExtensionRegistryHolder EMPTY_REGISTRY;
  public static volatile ExtensionRegistryHolder globalInstance;

  static {
    ExtensionRegistryHolder extensionRegistryHolder = new ExtensionRegistryHolder();
    Map map = Collections.EMPTY_MAP;
    EMPTY_REGISTRY = extensionRegistryHolder;
  }

  public static ExtensionRegistryHolder getGlobalInstance() {
    SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
    ExtensionRegistryHolder extensionRegistryHolder = globalInstance;
    if (extensionRegistryHolder == null) {
      synchronized (ExtensionRegistryHolder.class) {
        extensionRegistryHolder = globalInstance;
        // The field is read again under the class lock, so only one thread does the reflective
        // lookup and stores the result.
        if (extensionRegistryHolder == null) {
          Class registryClass = RegistryLoader.REGISTRY_CLASS;
          extensionRegistryHolder = null;
          if (registryClass != null) {
            try {
              extensionRegistryHolder = (ExtensionRegistryHolder) registryClass.getDeclaredMethod("getEmptyRegistry", null).invoke(null, null);
            } catch (Exception e) {
            }
          }
          if (extensionRegistryHolder == null) {
            extensionRegistryHolder = EMPTY_REGISTRY;
          }
          globalInstance = extensionRegistryHolder;
        }
      }
    }
    return extensionRegistryHolder;
  }
}
