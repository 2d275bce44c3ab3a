// Stands in for the measurement library's upload refresh holder: the controller whose uploads a posted refresh reschedules.
package unnamed;

public final class HolderPk {
    public final Object controller;

    public HolderPk(Presenter controller) {
        this.controller = controller;
    }
}
