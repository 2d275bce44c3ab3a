package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Size;
import android.view.TextureView;

/**
 * A preview texture that scales its content by per-mille factors (as DisplayUtils.computeScale
 * gives them) around its centre, mirrored horizontally when the flag is set.
 */
public class TransformTextureView extends TextureView {
    public Size contentSize;

    public TransformTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransform(Size contentSize, Size scalePerMille, Object mirrored) {
        this.contentSize = contentSize;
        float sx = scalePerMille.getWidth() / 1000.0F;
        float sy = scalePerMille.getHeight() / 1000.0F;
        if (Boolean.TRUE.equals(mirrored)) {
            sx = -sx;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy, getWidth() / 2.0F, getHeight() / 2.0F);
        setTransform(matrix);
    }

    public void resetTransform() {
        setTransform((Matrix) null);
    }
}
