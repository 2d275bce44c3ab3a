/*
 * Declares one method that receives a single int value.
 */
package unnamed;

public interface IntListener {
   void onResult(int value);
}
