// Stands in for one of the measurement library's upload components (the upload queue helper): registered with the upload controller when built, counted when initialized.
package unnamed;

public final class Helper5 {
    public final Presenter presenter;
    public final byte kind;

    public Helper5(Presenter presenter, byte kind) {
        this.presenter = presenter;
        this.kind = kind;
        presenter.registeredCount++;
    }

    public void initialize() {
        presenter.initializedCount++;
    }
}
