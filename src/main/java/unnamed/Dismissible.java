/*
 * Contract for a shown element that can report whether it is visible, be dismissed or released,
 * and name its dialog window.
 */
package unnamed;

public interface Dismissible {
   boolean isShowing();

   void release();

   void dismiss();

   DialogWindow getTarget();
}
