/*
 * Static helpers: null and empty-string guards that return their argument so that a check can sit
 * inside an assignment, equality tests, an index message builder, a bounded system property reader
 * and a walk that gathers widgets linked through their anchors. Value equality goes through
 * Objects.equals, so two nulls are equal, while isEquivalent compares identity.
 */
package unnamed;

import java.util.Objects;

/** Static argument checks and comparisons shared by many classes. */
public final class ConstraintWidgetHelper {

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNull(T value) {
        return requireNonNull(value, "null reference");
    }

    public static <T> T checkNotNull(T value) {
        return requireNonNull(value, "null reference");
    }

    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /**
     * The message is an eager argument, so it is built even when the condition holds.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Same object, as for the marker values of a state slot. */
    public static boolean isEquivalent(Object a, Object b) {
        return a == b;
    }

    public static String formatIndexMessage(int index, int size, String desc) {
        // A negative index gets the negative message whatever the size; e.g. index 5, size 3 and
        // desc "index" give "index (5) must not be greater than size (3)".
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }

    /** A long system property, or the default when unset; a value outside [min, max] is an error. */
    public static long readLongProperty(String name, long defaultValue, long min, long max) {
        String text = System.getProperty(name);
        if (text == null) {
            return defaultValue;
        }
        long value;
        try {
            // Whitespace around the value is trimmed before parsing, so " 42 " reads as 42.
            value = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + text + "'");
        }
        // Both bounds are inclusive: with min 1 and max 10, the values 1 and 10 are accepted and
        // 11 is rejected.
        if (value < min || value > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + value + "'");
        }
        return value;
    }

    /** Adds the widget and, through its anchors on that axis (0 horizontal), every widget that depends on it. */
    public static void addDependents(LayoutWidget widget, int orientation, java.util.ArrayList list, LinearSystem system) {
        // The contains check stops cycles and repeats, since dependents can reach a widget already
        // listed; it is a linear scan that uses equals.
        if (list.contains(widget)) {
            return;
        }
        list.add(widget);
        (orientation == 0 ? widget.left : widget.top).collectDependents(orientation, system, list);
        (orientation == 0 ? widget.right : widget.bottom).collectDependents(orientation, system, list);
    }
}
