/*
 * Holds a default mode and default settings, both assigned once during class initialization.
 */
package unnamed;

public abstract class AppConstants {
   public static final op DEFAULT_MODE = op.n;
   public static final kp DEFAULT_SETTINGS;


   static {
      int flags = BaseFlagsHolder.DEFAULT_FLAGS;
      DEFAULT_SETTINGS = kp.m;
   }
}
