// Stands in for the constraint solver's container widget (the layout itself).
package unnamed;

public class ContainerLayout extends LayoutWidget {
}
