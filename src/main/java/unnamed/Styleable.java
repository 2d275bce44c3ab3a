package unnamed;

/**
 * Attribute arrays read through obtainStyledAttributes, in ascending id order.
 */
public abstract class Styleable {
  /** 0 android:thumb, 1 tickMark, 2 tickMarkTint, 3 tickMarkTintMode. */
  public static final int[] SEEK_BAR = new int[]{android.R.attr.thumb, R.attr.tickMark, R.attr.tickMarkTint, R.attr.tickMarkTintMode};
}
