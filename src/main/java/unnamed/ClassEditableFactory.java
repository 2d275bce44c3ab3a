package unnamed;

import android.text.Editable;

public final class ClassEditableFactory extends Editable.Factory {
    public static volatile ClassEditableFactory instance;
    public static Class editableClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        // Read once so the null check and use see one value.
        Class cls = editableClass;
        if (cls != null) {
            return new SpannableEditable(cls, charSequence);
        }
        return super.newEditable(charSequence);
    }
}
