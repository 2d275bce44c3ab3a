// Stands in for the constraint solver's root container widget: its measurer, its direction, and the measuring of one child.
package unnamed;

public class LayoutRoot extends LayoutWidget {
    public WidgetMeasurer widgetMeasurer;
    public boolean rtl;

    /** Measures the widget through the measurer with its behaviours and current size, and takes the result on. */
    public static void measure(LayoutWidget widget, WidgetMeasurer measurer, LayoutMetrics metrics) {
        metrics.horizontalBehavior = widget.dimensionBehaviors[0];
        metrics.verticalBehavior = widget.dimensionBehaviors[1];
        metrics.horizontalDimension = widget.getWidth();
        metrics.verticalDimension = widget.getHeight();
        measurer.measureChild(widget, metrics);
        widget.setWidth(metrics.measuredWidth);
        widget.setHeight(metrics.measuredHeight);
        widget.hasBaseline = metrics.measuredHasBaseline;
        widget.setBaseline(metrics.measuredBaseline);
    }
}
