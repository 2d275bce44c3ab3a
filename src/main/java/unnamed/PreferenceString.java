/*
 * Lazily reads and writes one string in SharedPreferences through a PreferenceHolder, caching the
 * value after the first read. getValue and setValue cast store and key back to the forms set by
 * the first constructor, so they only work on objects built with that constructor.
 */
package unnamed;

import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class PreferenceString {
   public final Object store;
   public boolean loaded;
   public Serializable cached;
   public final Object key;

   public PreferenceString(PreferenceHolder store, String key) {
      this.store = store;
      Checks.checkNotEmpty(key);
      this.key = key;
   }

   /**
    * In this form cached holds an AtomicReference and key holds an AtomicMarkableReference over a
    * CacheData sized 8192 when isArray is set and 1024 otherwise; loaded records isArray.
    */
   public PreferenceString(RequestTarget store, boolean isArray) {
      this.store = store;
      cached = new AtomicReference<>(null);
      this.loaded = isArray;
      CacheData data = new CacheData(isArray ? 8192 : 1024);
      key = new AtomicMarkableReference<>(data, false);
   }

   public final String getValue() {
      // loaded is set before reading, so a missing key caches null, and later calls return null
      // without reading again.
      if (!this.loaded) {
         this.loaded = true;
         PreferenceHolder holderObj = (PreferenceHolder) this.store;
         String keyStr = (String) this.key;
         SharedPreferences current = holderObj.getPreferences();
         this.cached = current.getString(keyStr, null);
      }

      Serializable cachedObj = this.cached;
      return (String) cachedObj;
   }

   public final void setValue(String value) {
      PreferenceHolder holder = (PreferenceHolder) this.store;
      SharedPreferences.Editor editor = holder.getPreferences().edit();
      String key = (String) this.key;
      editor.putString(key, value);
      editor.apply();
      // Updates the cache directly, so the next getValue returns this value without a read;
      // apply() commits the edit asynchronously.
      this.cached = value;
   }
}
