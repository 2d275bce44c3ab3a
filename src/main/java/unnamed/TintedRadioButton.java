/*
 * A RadioButton that hands the tinting of its button drawable, background and compound drawables
 * to three helpers, and emoji handling to a fourth helper created on first use. The constructor
 * passes the same style attribute value to super and to each helper's loadFromAttributes. Each
 * overridden setter calls super first and then has the matching helper reapply its tint, so the
 * tint lands on the drawable just set. Java assigns the final helper fields only after the
 * superclass constructor returns, so any override that constructor triggers finds them null. The
 * null checks let those early calls pass without tinting.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

public final class TintedRadioButton extends RadioButton {
    public EmojiTextViewHelper2 emojiTextHelper;
    public final CompoundButtonHelper buttonTintHelper;
    public final BackgroundTintHelper backgroundTintHelper;
    public final CompoundDrawablesHelper compoundDrawablesHelper;

    public TintedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, 2130903575);
        ContextTinting.wrap(context);
        ThemeChecks.verify(this, getContext());
        buttonTintHelper = new CompoundButtonHelper(this);
        buttonTintHelper.loadFromAttributes(attrs, 2130903575);
        backgroundTintHelper = new BackgroundTintHelper(this);
        backgroundTintHelper.loadFromAttributes(attrs, 2130903575);
        compoundDrawablesHelper = new CompoundDrawablesHelper(this);
        compoundDrawablesHelper.loadFromAttributes(attrs, 2130903575);
        getEmojiTextViewHelper().loadFromAttributes(attrs, 2130903575);
    }

    /**
     * Lazy creation keeps setAllCaps and setFilters working even when they are called before the
     * constructor body has run and the field is still null.
     */
    private EmojiTextViewHelper2 getEmojiTextViewHelper() {
        EmojiTextViewHelper2 helper = this.emojiTextHelper;
        if (helper == null) {
            helper = new EmojiTextViewHelper2(this);
            this.emojiTextHelper = helper;
        }
        return helper;
    }

    @Override // android.widget.TextView
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        if (backgroundTintHelper != null) {
            backgroundTintHelper.applySupportBackgroundTint();
        }
        if (compoundDrawablesHelper != null) {
            compoundDrawablesHelper.applyCompoundDrawablesTints();
        }
    }

    @Override // android.widget.TextView
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // The emoji helper is told as well, so its handling follows the caps setting.
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundDrawable();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundResource(resid);
        }
    }

    @Override
    public void setButtonDrawable(int resid) {
        // Resolves the resource to a drawable and goes through the Drawable overload, so both
        // paths share the tint logic.
        setButtonDrawable(DrawableResources.getDrawable(getContext(), resid));
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        if (buttonTintHelper != null) {
            // skip every second call so the tint is not applied twice in a row
            if (buttonTintHelper.skipNextApply) {
                buttonTintHelper.skipNextApply = false;
                return;
            }
            buttonTintHelper.skipNextApply = true;
            buttonTintHelper.applyButtonTint();
        }
    }

    @Override // android.widget.TextView
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        if (compoundDrawablesHelper != null) {
            compoundDrawablesHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (compoundDrawablesHelper != null) {
            compoundDrawablesHelper.applyCompoundDrawablesTints();
        }
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        getEmojiTextViewHelper().setEnabled(enabled);
    }

    @Override // android.widget.TextView
    public void setFilters(InputFilter[] filters) {
        // The filter array passes through the emoji helper before it reaches TextView.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    public ColorStateList getSupportBackgroundTintList() {
        if (backgroundTintHelper != null) {
            return backgroundTintHelper.getSupportBackgroundTintList();
        }
        return null;
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setSupportBackgroundTintList(tint);
        }
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        if (backgroundTintHelper != null) {
            return backgroundTintHelper.getSupportBackgroundTintMode();
        }
        return null;
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setSupportBackgroundTintMode(tintMode);
        }
    }

    public ColorStateList getSupportButtonTintList() {
        if (buttonTintHelper != null) {
            // The helper keeps the tint list and mode in untyped fields, so they are cast back
            // here.
            return (ColorStateList) buttonTintHelper.state;
        }
        return null;
    }

    public void setSupportButtonTintList(ColorStateList tint) {
        if (buttonTintHelper != null) {
            // Storing the list also sets hasTintList, and the tint is reapplied at once; the mode
            // setter below works the same way.
            buttonTintHelper.state = tint;
            buttonTintHelper.hasTintList = true;
            buttonTintHelper.applyButtonTint();
        }
    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        if (buttonTintHelper != null) {
            return (PorterDuff.Mode) buttonTintHelper.tintMode;
        }
        return null;
    }

    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        if (buttonTintHelper != null) {
            buttonTintHelper.tintMode = tintMode;
            buttonTintHelper.hasTintMode = true;
            buttonTintHelper.applyButtonTint();
        }
    }

    public ColorStateList getSupportCompoundDrawablesTintList() {
        return compoundDrawablesHelper.getCompoundDrawablesTintList();
    }

    public void setSupportCompoundDrawablesTintList(ColorStateList tintList) {
        // Setting the list or the mode reapplies the compound drawable tints immediately.
        compoundDrawablesHelper.setCompoundDrawablesTintList(tintList);
        compoundDrawablesHelper.applyCompoundDrawablesTints();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return compoundDrawablesHelper.getCompoundDrawablesTintMode();
    }

    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        compoundDrawablesHelper.setCompoundDrawablesTintMode(tintMode);
        compoundDrawablesHelper.applyCompoundDrawablesTints();
    }
}
