/*
 * An input filter that runs typed text through EmojiCompat, keyed on the load state that
 * EmojiCompat reports. In edit mode the text is returned untouched. State 1 processes the
 * requested range. States 0 and 3 register a lazily created jt callback, bound to the text view
 * and this filter, and return the input unchanged. Any other state returns the source directly.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EmojiInputFilter implements InputFilter {
   public jt filterDelegate;
   public final TextView textView;

   public EmojiInputFilter(TextView textView) {
      this.textView = textView;
   }

   @Override
   public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      TextView textView = this.textView;
      if(!textView.isInEditMode()) {
         int loadState = EmojiCompat.a().b();
         if(loadState != 0) {
            if(loadState != 1) {
               if(loadState != 3) {
                  return source;
               }
            } else {
               // Skips work when source is null, or when the field's whole current text is being
               // set into an empty field.
               if(dend == 0 && dstart == 0 && dest.length() == 0 && source == textView.getText() || source == null) {
                  return source;
               }

               // Trims to the requested range so that processing can always run from index 0 to
               // the length.
               if(start != 0 || end != source.length()) {
                  source = source.subSequence(start, end);
               }

               EmojiCompat emojiCompat = EmojiCompat.a();
               int length = source.length();
               return emojiCompat.e(source, 0, length);
            }
         }

         // not loaded yet: re-run the filter once loading finishes
         EmojiCompat emojiCompat = EmojiCompat.a();
         // The jt is created once and cached, so every later call passes the same instance to f.
         jt delegate = this.filterDelegate;
         if(delegate == null) {
            delegate = new jt(textView, this);
            this.filterDelegate = delegate;
         }

         emojiCompat.f(delegate);
      }

      return source;
   }
}
