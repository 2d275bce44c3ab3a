/*
 * Three notifications with no arguments and no result, for the implementer to act on.
 */
package unnamed;

/** Told when the preview session must be restarted, and when the preview surface is shown or hidden. */
public interface SessionCallback {
    void restartPreview();

    void onShown();

    void onHidden();
}
