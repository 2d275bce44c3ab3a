/*
 * Fills a table once, at class load, sized to the values that MathUtils.enumValues(9) returns, and
 * only reads it afterwards. The order is not straight: ordinals 0 and 1 map to 1 and 2, ordinal 6
 * maps to 3, ordinals 2 to 5 map to 4 to 7, and ordinals 7 and 8 map to 8 and 9.
 */
package unnamed;

// Maps enum ordinals to the case numbers used by switches over that enum
public abstract class EnumOrdinalMap {
   public static final int[] ORDINAL_MAP;

   static {
      int[] map = new int[MathUtils.enumValues(9).length];

      try {
         map[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[1] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[6] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[2] = 4;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[3] = 5;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[4] = 6;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[5] = 7;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[7] = 8;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[8] = 9;
      } catch (NoSuchFieldError ignored) {
      }

      ORDINAL_MAP = map;
   }
}
