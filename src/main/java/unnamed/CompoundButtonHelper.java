/*
 * Serves two roles, chosen by constructor. Built around a TextView, it loads a tint list (kept in
 * state) and a tint mode from XML attributes and applies them to a compound button or check-mark
 * drawable. Built with no argument, view is a SavedStateStore, providers register by key into its
 * linked list, and state holds a restored Bundle handed out one key at a time. In that role
 * hasTintMode marks that restoration has run, and consumeRestoredState refuses to run before it is
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CompoundButtonHelper {
    public boolean hasTintList;
    public boolean hasTintMode;
    public boolean savingAllowed;
    public final Object view;
    public Object tintMode;
    public Parcelable state;

    public CompoundButtonHelper() {
        this.view = new SavedStateStore();
        this.savingAllowed = true;
    }

    public CompoundButtonHelper(TextView view) {
        this.state = null;
        this.tintMode = null;
        this.hasTintList = false;
        this.hasTintMode = false;
        this.view = view;
    }

    public final void applyButtonTint() {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Drawable button = compoundButton.getButtonDrawable();
        if (button != null && (this.hasTintList || this.hasTintMode)) {
            // Mutates first so tinting does not alter other views sharing the same drawable state.
            Drawable mutate = button.mutate();
            if (this.hasTintList) {
                mutate.setTintList((ColorStateList) this.state);
            }
            if (this.hasTintMode) {
                mutate.setTintMode((PorterDuff.Mode) this.tintMode);
            }
            // Syncs a stateful drawable to the button's current state so the matching tint shows
            // at once.
            if (mutate.isStateful()) {
                mutate.setState(compoundButton.getDrawableState());
            }
            compoundButton.setButtonDrawable(mutate);
        }
    }

    public final void applyCheckMarkTint() {
        // Same steps as applyButtonTint, applied to the check-mark drawable.
        CheckedTextViewCompat checkedTextView = (CheckedTextViewCompat) this.view;
        Drawable checkMarkDrawable = checkedTextView.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (this.hasTintList || this.hasTintMode)) {
            Drawable mutate = checkMarkDrawable.mutate();
            if (this.hasTintList) {
                mutate.setTintList((ColorStateList) this.state);
            }
            if (this.hasTintMode) {
                mutate.setTintMode((PorterDuff.Mode) this.tintMode);
            }
            if (mutate.isStateful()) {
                mutate.setState(checkedTextView.getDrawableState());
            }
            checkedTextView.setCheckMarkDrawable(mutate);
        }
    }

    public final Bundle consumeRestoredState(String key) {
        // Before restoration this throws via ServiceFactory; the null return is reached only if
        // that helper returns.
        if (!this.hasTintMode) {
            ServiceFactory.throwIllegalState("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
            return null;
        }
        Bundle bundle = (Bundle) this.state;
        if (bundle == null) {
            return null;
        }
        // Each key is handed out once: its sub-bundle is taken and removed. Once the bundle is
        // empty it is dropped, so later calls return null at once.
        Bundle result = bundle.getBundle(key);
        Bundle bundle2 = (Bundle) this.state;
        if (bundle2 != null) {
            bundle2.remove(key);
        }
        Bundle bundle3 = (Bundle) this.state;
        if (bundle3 == null || !bundle3.isEmpty()) {
            return result;
        }
        this.state = null;
        return result;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Context context = compoundButton.getContext();
        int[] attrsCompoundButton = StyleableResources.COMPOUND_BUTTON;
        FileAdapter styledAttributes = FileAdapter.obtainStyledAttributes(context, attrs, attrsCompoundButton, defStyleAttr);
        TypedArray typedArray = (TypedArray) styledAttributes.typedArray;
        ViewHelper.saveAttributeData(compoundButton, compoundButton.getContext(), attrsCompoundButton, attrs, (TypedArray) styledAttributes.typedArray, defStyleAttr);
        try {
            boolean buttonDrawableSet = false;
            // Index 1 is tried first; a missing resource is swallowed so the index 0 fallback
            // below can run.
            if (typedArray.hasValue(1)) {
                int drawableId = typedArray.getResourceId(1, 0);
                if (drawableId != 0) {
                    try {
                        Drawable drawable = DrawableResources.getDrawable(compoundButton.getContext(), drawableId);
                        compoundButton.setButtonDrawable(drawable);
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
            }
            // Fall back to the plain button attribute when the compat one could not be loaded
            if (!buttonDrawableSet && typedArray.hasValue(0)) {
                int drawableId = typedArray.getResourceId(0, 0);
                if (drawableId != 0) {
                    Drawable drawable = DrawableResources.getDrawable(compoundButton.getContext(), drawableId);
                    compoundButton.setButtonDrawable(drawable);
                }
            }
            if (typedArray.hasValue(2)) {
                compoundButton.setButtonTintList(styledAttributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // -1 is the default when unset, and parsing passes null as the fallback mode.
                int tintModeValue = typedArray.getInt(3, -1);
                PorterDuff.Mode tintMode = TintModeParser.parseTintMode(tintModeValue, null);
                compoundButton.setButtonTintMode(tintMode);
            }
        } finally {
            // Recycled in finally so the styled attributes are released even if loading throws.
            styledAttributes.recycle();
        }
    }

    public final void registerSavedStateProvider(String key, SavedStateProvider provider) {
        SavedStateStore savedStateStore = (SavedStateStore) this.view;
        SavedStateEntry entry = savedStateStore.get(key);
        Object previous;
        // Throws when the key already has an entry with a non-null value. New keys are appended at
        // the list end, so order follows registration.
        if (entry != null) {
            previous = entry.value;
        } else {
            SavedStateEntry newEntry = new SavedStateEntry(key, provider);
            savedStateStore.size++;
            SavedStateEntry lastEntry = savedStateStore.end;
            if (lastEntry == null) {
                savedStateStore.start = newEntry;
                savedStateStore.end = newEntry;
            } else {
                lastEntry.next = newEntry;
                newEntry.previous = lastEntry;
                savedStateStore.end = newEntry;
            }
            previous = null;
        }
        if (previous != null) {
            ServiceFactory.throwIllegalArgumentMessage("SavedStateProvider with the given key is already registered");
        }
    }
}
