package unnamed;

import android.view.SurfaceHolder;

/** The holders of the preview surfaces that a capture session is configured with. */
public final class SurfaceSet {
    public SurfaceHolder primaryHolder;
    public SurfaceHolder thirdHolder;
}
