/*
 * Shows a view's text upper-cased using the locale in the public locale field, passes null text
 * through unchanged, and ignores focus changes.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformation implements TransformationMethod {
   public Locale locale;

   public AllCapsTransformation() {
   }

   public final CharSequence getTransformation(CharSequence source, View view) {
      if (source != null) {
         // toUpperCase throws on a null locale, so locale must be assigned before the first
         // non-null text arrives.
         String upper = source.toString().toUpperCase(this.locale);
         return upper;
      } else {
         return null;
      }
   }

   public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
   }
}
