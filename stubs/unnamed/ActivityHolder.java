// Stands in for the measurement library's client holder: it hands tasks the service presenter.
package unnamed;

public final class ActivityHolder {
    public Presenter presenter;
    /** The activity that the holder's listener finishes. */
    public Object owner;
}
