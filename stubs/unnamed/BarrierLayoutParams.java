// Stands in for the constraint solver's barrier widget: its side (type), margin and whether gone widgets count.
package unnamed;

public class BarrierLayoutParams extends LayoutWidget {
    public boolean allowsGoneWidget;
    public int margin;
    public int type;
}
