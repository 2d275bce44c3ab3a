/*
 * Picks PLATFORM once at class load: a known API level below 34, e.g. 33, gives
 * ThreadRandomSource; null, or 34 and up, gives ModernPlatformApi.
 */
package unnamed;

public abstract class PlatformProvider {
   public static final PlatformApi PLATFORM;

   static {
      Integer apiLevel = BuildVersion.apiLevel;
      PLATFORM = (PlatformApi)(apiLevel != null && apiLevel < 34 ? new ThreadRandomSource() : new ModernPlatformApi());
   }

   public PlatformProvider() {
   }

   public PlatformProvider(int value) {
   }
}
