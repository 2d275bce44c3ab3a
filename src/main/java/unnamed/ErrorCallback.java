/*
 * Declares a callback that receives an exception when something fails.
 */
package unnamed;

public interface ErrorCallback { void onError(Exception message); }
