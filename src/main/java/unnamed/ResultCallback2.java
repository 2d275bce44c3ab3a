/*
 * Callback that receives one Event result through onResult.
 */
package unnamed;

public interface ResultCallback2 {
  void onResult(Event result);
}
