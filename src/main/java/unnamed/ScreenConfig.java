package unnamed;

/** Options of the camera screen's behaviour. */
public final class ScreenConfig {
    /** Ask for a new white balance measurement when a Kirin camera's came back without a result. */
    public boolean kirinWbPromptEnabled = true;
}
