package unnamed;

/**
 * Main-thread text updates from the capture callback; kind 21 shows the measured frame rate.
 */
public final class UiUpdateRunnable implements Runnable {
    public final CameraCaptureCallback callback;
    public final String text;
    public final byte kind;

    public UiUpdateRunnable(CameraCaptureCallback callback, String text, byte kind) {
        this.callback = callback;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (callback.camera.fpsText != null) {
            callback.camera.fpsText.setText(text);
        }
    }
}
