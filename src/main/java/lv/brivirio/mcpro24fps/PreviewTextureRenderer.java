/*
 * Wraps a TextureView that listens to its own surface texture. When the texture becomes available,
 * it makes a Surface, records its size, and tells the session callback and then the lifecycle
 * hook. When the texture is destroyed, it tells both and releases the Surface. getSurface and
 * getSurfaceSize expose that state, and applyLayout sizes the view and the texture's buffer.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.HostLifecycle;
import unnamed.SessionCallback;

/**
 * A texture on the external display that a capture session draws to. Its callback is told when
 * the surface appears (shown) and goes away (hidden).
 */
public class PreviewTextureRenderer extends TextureView implements TextureView.SurfaceTextureListener {
    public SessionCallback callback;
    public HostLifecycle lifecycle;
    /**
     * Null until the texture is available, and null again after it is destroyed.
     */
    public Surface surface;
    public Size surfaceSize;

    public PreviewTextureRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shares its name with the other setter but stores a HostLifecycle; both may be set, and both
     * are notified.
     */
    public void setCallback(HostLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Surface getSurface() {
        return surface;
    }

    public Size getSurfaceSize() {
        return surfaceSize;
    }

    /** Scales the view evenly about the given pivot. */
    public void setScale(float scale, float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Sizes the view to previewSize with cropSize as its side and top margins, and the texture's
     * buffer to bufferSize.
     */
    public void applyLayout(Size previewSize, Size cropSize, Size bufferSize) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewSize.getWidth(), previewSize.getHeight());
        // The left and right margins take the crop width, and the top and bottom margins take the
        // crop height; a crop of 40x0 pads the view 40 px on each side only.
        params.setMargins(cropSize.getWidth(), cropSize.getHeight(), cropSize.getWidth(), cropSize.getHeight());
        setLayoutParams(params);
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null && bufferSize != null) {
            // The buffer size is what the producer draws into and may differ from the view size,
            // which the texture then scales to; without a texture yet, the call is skipped and
            // surfaceSize keeps its last value.
            texture.setDefaultBufferSize(bufferSize.getWidth(), bufferSize.getHeight());
            surfaceSize = bufferSize;
        }
    }

    /** The view is laid out at viewSize, with no margins, and the texture's buffer takes textureSize. */
    public void setSizes(Size textureSize, Size viewSize) {
        applyLayout(viewSize, new Size(0, 0), textureSize);
    }

    /** The buffer takes the size of the given view. */
    public void applyLayout(Size previewSize, Size cropSize, View source) {
        applyLayout(previewSize, cropSize, new Size(source.getWidth(), source.getHeight()));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        surfaceSize = new Size(width, height);
        // The callback runs first, then resumeSession, so both see the new Surface already stored.
        if (callback != null) callback.onShown();
        if (lifecycle != null) lifecycle.resumeSession();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        // Records the view size, replacing any buffer size stored by applyLayout.
        surfaceSize = new Size(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Listeners are told before the Surface is released, so they can stop drawing to it first.
        if (callback != null) callback.onHidden();
        if (lifecycle != null) lifecycle.onHidden();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
