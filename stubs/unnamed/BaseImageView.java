// Stands in for AppCompat's AppCompatImageView: an image view built with a default style attribute.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseImageView extends ImageView {
    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only calls ImageView's constructor; AppCompatImageView also loads background and image
        // tints from attrs.
        super(context, attrs, defStyleAttr);
    }
}
