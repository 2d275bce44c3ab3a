/*
 * Two-method interface, implemented by hosts such as TipOverlayHost.
 */
package unnamed;

/** Shows a timed message and learns when its panel is shown or hidden. */
public interface PlayerListener {
    void scheduleDelayed(long delayMs, String message);

    void setEnabled(boolean enabled);
}
