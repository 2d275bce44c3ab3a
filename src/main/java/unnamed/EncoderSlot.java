/*
 * Holds a LayoutWidget source plus two flags fixed at construction, where any nonzero int,
 * including a negative one, sets leftFlag. The remaining widget, list, counter, flag and ratio
 * fields start at their defaults and are public so other code can fill them.
 */
package unnamed;

import java.util.ArrayList;

public final class EncoderSlot {
    public final LayoutWidget source;
    public final boolean leftFlag;
    public final boolean rightFlag;
    public ArrayList items;
    public LayoutWidget second;
    public LayoutWidget third;
    public LayoutWidget fourth;
    public LayoutWidget fifth;
    public LayoutWidget sixth;
    public LayoutWidget seventh;
    public int count;
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;
    public boolean flagFour;
    public int index;
    public float ratio = 0.0f;

    public EncoderSlot(LayoutWidget layoutWidget, int n, boolean bl) {
        this.source = layoutWidget;
        this.leftFlag = n != 0;
        this.rightFlag = bl;
    }
}
