/*
 * Contract for an object that can be dismissed through one method.
 */
package unnamed;

public interface Refreshable {
   void dismiss();
}
