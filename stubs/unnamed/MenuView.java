// Stands in for AppCompat's MenuView: the view a menu presenter fills with item views.
package unnamed;

public interface MenuView {
}
