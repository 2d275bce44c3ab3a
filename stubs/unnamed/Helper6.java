// Stands in for one of the measurement library's upload components (the session helper): registered with the upload controller when built, counted when initialized.
package unnamed;

public final class Helper6 {
    public final Presenter presenter;

    public Helper6(Presenter presenter) {
        this.presenter = presenter;
        presenter.registeredCount++;
    }

    public void initialize() {
        presenter.initializedCount++;
    }
}
