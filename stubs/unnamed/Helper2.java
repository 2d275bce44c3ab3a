// Stands in for one of the measurement library's upload components (the upload listener): registered with the upload controller when built, counted when initialized.
package unnamed;

public final class Helper2 {
    public final Presenter presenter;

    public Helper2(Presenter presenter) {
        this.presenter = presenter;
        presenter.registeredCount++;
    }

    public void initialize() {
        presenter.initializedCount++;
    }
}
