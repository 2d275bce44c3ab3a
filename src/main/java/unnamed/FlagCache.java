/*
 * Holds one flag's name, default and optional supplier, and resolves its value. resolve returns a
 * non-null argument as it is. Otherwise it returns the default when there is no global sink, and
 * the last cached value on the main thread. On a worker thread it first refreshes cachedValue of
 * every registered flag from that flag's supplier, under the shared static refreshLock, and then
 * asks this flag's own supplier. The default is returned when that supplier throws.
 */
package unnamed;

import java.util.List;

/** Cached value of a flag, with a default and an optional supplier. */
@SuppressWarnings("unchecked")
public final class FlagCache {
  public final String name;

  public final Object defaultValue;

  public final ValueSupplier2 fallback;

  public final Object lock = new Object();

  public volatile Object cachedValue = null;

  public FlagCache(String name, Object defaultValue, ValueSupplier2 fallback) {
    this.name = name;
    this.defaultValue = defaultValue;
    this.fallback = fallback;
  }

  public final Object resolve(Object typedDefaultValue) {
    // Only waits for the lock; nothing is done while holding it.
    synchronized (this.lock) {
    }
    if (typedDefaultValue != null) {
      return typedDefaultValue;
    }
    if (TaskUtils.globalSink == null) {
      return this.defaultValue;
    }
    synchronized (refreshLock) {
      if (WorkerThreadCheck.isMainThread()) {
        // On the main thread no supplier is called, and a cached null gives the default.
        if (cachedValue == null) {
          return this.defaultValue;
        }
        return cachedValue;
      }
    }
    try {
      for (FlagCache flag : (List<FlagCache>) FlagRegistry.allFlags) {
        if (WorkerThreadCheck.isMainThread()) {
          throw new IllegalStateException(
                  "Refreshing flag cache must be done on a worker thread.");
        }
        Object refreshed = null;
        try {
          ValueSupplier2 supplier = flag.fallback;
          if (supplier != null) {
            refreshed = supplier.getValue();
          }
        } catch (IllegalStateException ex) {
          // the flag keeps no value
        }
        // Each write takes refreshLock so main-thread readers see a finished update; a flag whose
        // supplier threw or is absent gets null.
        synchronized (refreshLock) {
          flag.cachedValue = refreshed;
        }
      }
    } catch (SecurityException ex) {
      // refresh skipped
    }
    if (this.fallback != null) {
      try {
        ValueSupplier2 supplier = this.fallback;
        return supplier.getValue();
      } catch (SecurityException ex) {
        return this.defaultValue;
      } catch (IllegalStateException ex) {
        return this.defaultValue;
      }
    }
    return this.defaultValue;
  }
  public static final Object refreshLock = new Object();
}
