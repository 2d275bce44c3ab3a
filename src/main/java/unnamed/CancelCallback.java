/*
 * Callback with a single no-argument method, run when something is cancelled.
 */
package unnamed;

public interface CancelCallback {
  void onCancel();
}
