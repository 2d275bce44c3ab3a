/*
 * Keeps a TextView's transformation method and input filters in step with the enabled flag. When
 * enabled, the transformation is wrapped in an EmojiTransformationMethod and the helper's own
 * EmojiInputFilter is appended; when disabled, both are unwrapped or removed. setEnabled stores
 * the flag before rewriting the view, because both wrap methods read it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends LicenseVerifier {
    public final TextView textView;
    /**
     * Each helper has one filter instance, so wrapFilters can tell by identity whether it is
     * already installed.
     */
    public final EmojiInputFilter inputFilter;
    public boolean enabled;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        enabled = true;
        inputFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final void updateTransformation(boolean num) {
        // The view is rewritten only when the argument is true; a false call leaves the view
        // untouched.
        if (num) {
            TextView editText = textView;
            editText.setTransformationMethod(wrapTransformation(editText.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(boolean load) {
        enabled = load;
        TextView editText = textView;
        editText.setTransformationMethod(wrapTransformation(editText.getTransformationMethod()));
        editText.setFilters(wrapFilters(editText.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformation(TransformationMethod info) {
        if (enabled) {
            if (info instanceof EmojiTransformationMethod) {
                return info;
            }
            // Password transformations are returned unwrapped, so masked text is never handed to
            // the emoji wrapper.
            if (info instanceof PasswordTransformationMethod) {
                return info;
            }
            return new EmojiTransformationMethod(info);
        }
        // When disabled, an emoji wrapper is replaced by the transformation it held, which undoes
        // an earlier wrap.
        if (info instanceof EmojiTransformationMethod) {
            return ((EmojiTransformationMethod) info).original;
        }
        return info;
    }

    @Override
    public final InputFilter[] wrapFilters(InputFilter[] filters) {
        if (enabled) {
            int len = filters.length;
            for (int i = 0; i < len; i++) {
                // This is an identity check, so another helper's EmojiInputFilter does not count:
                // this helper's filter is still appended and the array grows by one.
                if (filters[i] == inputFilter) {
                    return filters;
                }
            }
            InputFilter[] updatedFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, updatedFilters, 0, len);
            updatedFilters[len] = inputFilter;
            return updatedFilters;
        }
        // Removal matches any EmojiInputFilter by type, not just this helper's instance, and
        // records the positions to drop. For example, filters [A, E, B] give indices {1}, and the
        // copy loop returns [A, B].
        SparseArray<InputFilter> indices = new SparseArray<>(1);
        for (int i = 0; i < filters.length; i++) {
            InputFilter filter = filters[i];
            if (filter instanceof EmojiInputFilter) {
                indices.put(i, filter);
            }
        }
        if (indices.size() == 0) {
            return filters;
        }
        int len = filters.length;
        InputFilter[] newFilters = new InputFilter[filters.length - indices.size()];
        for (int i = 0, n = 0; i < len; i++) {
            if (indices.indexOfKey(i) < 0) {
                newFilters[n] = filters[i];
                n++;
            }
        }
        return newFilters;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }
}
