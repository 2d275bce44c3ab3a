package unnamed;

/**
 * Attribute arrays read through obtainStyledAttributes. Each array is in ascending id order, and
 * its users read the values by index in the order given here.
 */
public abstract class StyleableResources {
  /** The alert dialog's layouts: 0 android:layout, 1 buttonIconDimen, 2 buttonPanelSideLayout, 3 listItemLayout, 4 listLayout, 5 multiChoiceItemLayout, 6 showTitle, 7 singleChoiceItemLayout. */
  public static final int[] dialogAttributes = new int[]{android.R.attr.layout, R.attr.buttonIconDimen, R.attr.buttonPanelSideLayout,
      R.attr.listItemLayout, R.attr.listLayout, R.attr.multiChoiceItemLayout, R.attr.showTitle, R.attr.singleChoiceItemLayout};

  /** 0 android:button, 1 buttonCompat, 2 buttonTint, 3 buttonTintMode. */
  public static final int[] COMPOUND_BUTTON = new int[]{android.R.attr.button, R.attr.buttonCompat, R.attr.buttonTint, R.attr.buttonTintMode};
}
