// Stands in for one of the measurement library's upload components (the app metadata helper): registered with the upload controller when built, counted when initialized.
package unnamed;

public final class Helper4 {
    public final Presenter presenter;

    public Helper4(Presenter presenter) {
        this.presenter = presenter;
        presenter.registeredCount++;
    }

    public void initialize() {
        presenter.initializedCount++;
    }
}
