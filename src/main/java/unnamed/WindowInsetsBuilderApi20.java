/*
 * Builds platform WindowInsets step by step and wraps them back into a TaskQueue. The no-argument
 * constructor starts from consumed insets found through reflection, and the other constructor
 * starts from an existing queue's insets. The reflective lookups are cached in static fields, so
 * each runs at most once per process. dequeue replaces the system window insets, enqueue stores
 * stable insets, and createQueue packages both into a new queue.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class WindowInsetsBuilderApi20 extends TaskDispatcher {
    public static boolean CONSTRUCTOR_FETCHED = false;
    public static Constructor CONSTRUCTOR = null;
    public static boolean CONSUMED_FIELD_FETCHED = false;
    public static Field CONSUMED_FIELD = null;
    public WindowInsets insets;
    public Task2 stableInsets;

    public WindowInsetsBuilderApi20() {
        this.insets = createConsumedInsets();
    }

    public WindowInsetsBuilderApi20(TaskQueue windowInsetsCompat) {
        super(windowInsetsCompat);
        this.insets = windowInsetsCompat.toWindowInsets();
    }

    // Copies WindowInsets.CONSUMED if reachable, else builds insets from an empty Rect
    private static WindowInsets createConsumedInsets() {
        // The fetched flag is set even when the lookup fails, so a missing field is never searched
        // for again.
        if (!CONSUMED_FIELD_FETCHED) {
            try {
                CONSUMED_FIELD = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException ignored) {
            }
            CONSUMED_FIELD_FETCHED = true;
        }
        Field consumedField = CONSUMED_FIELD;
        if (consumedField != null) {
            try {
                WindowInsets consumed = (WindowInsets) consumedField.get(null);
                if (consumed != null) {
                    return new WindowInsets(consumed);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // The Rect constructor is tried only when the CONSUMED path yields nothing, and its lookup
        // is cached the same way.
        if (!CONSTRUCTOR_FETCHED) {
            try {
                CONSTRUCTOR = WindowInsets.class.getConstructor(Rect.class);
            } catch (ReflectiveOperationException ignored) {
            }
            CONSTRUCTOR_FETCHED = true;
        }
        Constructor constructorCached = CONSTRUCTOR;
        if (constructorCached != null) {
            try {
                return (WindowInsets) constructorCached.newInstance(new Rect());
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // If both reflective paths fail, insets stays null, and dequeue then does nothing.
        return null;
    }

    @Override
    public TaskQueue createQueue() {
        reset();
        TaskQueue windowInsetsCompat = TaskQueue.fromWindowInsets(insets, null);
        TaskQueueImpl queueImpl = windowInsetsCompat.impl;
        // Overridden insets are cleared, and the stored stable insets are applied to the new
        // queue; these are null if enqueue was never called.
        queueImpl.setOverriddenInsets(null);
        queueImpl.setStableInsets(stableInsets);
        return windowInsetsCompat;
    }

    @Override
    public void enqueue(Task2 stableInsets) {
        this.stableInsets = stableInsets;
    }

    @Override
    public void dequeue(Task2 systemWindowInsets) {
        // replaceSystemWindowInsets returns a new object, so the field is reassigned rather than
        // changed in place.
        if (insets != null) {
            insets = insets.replaceSystemWindowInsets(
                systemWindowInsets.left,
                systemWindowInsets.top,
                systemWindowInsets.right,
                systemWindowInsets.bottom
            );
        }
    }
}
