/*
 * Contract for posting a message after a delay and switching scheduling on or off.
 */
package unnamed;

public interface DelayedTaskScheduler {
	void scheduleDelayed(long delayMillis, String message);

	void setEnabled(boolean enabled);
}
