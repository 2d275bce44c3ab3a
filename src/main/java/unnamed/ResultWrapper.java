/*
 * Pairs a code and a payload with the int value kept by IntValueBase, all fixed at construction.
 */
package unnamed;

public final class ResultWrapper extends IntValueBase {
   public final Object payload;
   public final int code;

   public ResultWrapper(int code, int value, Object payload) {
      super(value);
      this.payload = payload;
      this.code = code;
   }
}
