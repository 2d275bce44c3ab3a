/*
 * Rating bar that applies a theme and styled attributes through a SettingsStore helper. When the
 * helper holds a bitmap, the width is sized to fit that many stars.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

public final class ImageRatingBar extends RatingBar {
   public final SettingsStore ratingHelper;

   public ImageRatingBar(Context context, AttributeSet atts) {
      super(context, atts, 2130903576);
      ThemeHelper.applyTheme(this, this.getContext());
      ratingHelper = new SettingsStore(this);
      ratingHelper.applyStyledAttributes(atts, 2130903576);
   }

   @Override
   public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      Bitmap bitmap = (Bitmap)ratingHelper.extra;
      if (bitmap != null) {
         // The width becomes bitmap width times star count, resolved against the spec: a 24px
         // bitmap and 5 stars ask for 120px, and an at-most spec of 100 yields 100 with the
         // too-small state bit set.
         this.setMeasuredDimension(View.resolveSizeAndState(bitmap.getWidth() * this.getNumStars(), widthMeasureSpec, 0), this.getMeasuredHeight());
      }

   }
}
