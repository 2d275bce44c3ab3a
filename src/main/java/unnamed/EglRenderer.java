/*
 * Sets up one EGL display and one OpenGL ES 3 context, then creates, binds, presents and destroys
 * the window surfaces that a frame renderer draws into. The constructor runs initEgl, which reads
 * the display's extensions and picks a config. Every later method first checks the display and
 * context against their EGL_NO_* sentinels, so after a failed setup they do nothing or return
 * false. The four create methods each turn an Android Surface into one preview EGL surface, with a
 * colorspace from buildSurfaceAttribs and optional HDR metadata. makeCurrent and swapBuffers take
 * the same index and test the same flags in the shared SurfaceFrameRenderer, so a frame drawn
 * between two calls with equal index lands on one surface.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

/**
 * The EGL handles are public mutable fields that use EGL_NO_* sentinels rather than null, so
 * callers must compare them with the EGL14 constants. eglMakeCurrent binds the context to the
 * calling thread, so makeCurrent and swapBuffers act only for the thread that calls them.
 */
public final class EglRenderer {
    /**
     * Four x,y pairs in R, G, B, white order. Each create method sends entries 0 through 7, in
     * that order, as its first eight metadata attributes. The reference is final, but the array's
     * contents can still be changed.
     */
    public final float[] colorPrimaries;
    public EGLDisplay display;
    public EGLContext context;
    /**
     * Two slots. On SDK P and later both hold mainConfig. Below P, slot 0 holds the
     * eglChooseConfig result and slot 1 copies it. Window surfaces are created from slot 0, while
     * the context and swap interval use slot 1, so the two slots must stay compatible.
     */
    public final EGLConfig[] configs;

    // our surfaces
    public EGLSurface pendingSurface, videoSurface, dualSurface, sideSurface, previewSurfaceC, previewSurfaceD, previewSurfaceA, previewSurfaceB, auxSurface;
    /**
     * The first enumerated config that is recordable and has at least 8 bits in each of R, G and
     * B. It is chosen only on SDK P and later and stays null below P.
     */
    public EGLConfig mainConfig;
    /**
     * A recordable config with exactly 10 bits per RGB channel that is found after mainConfig is
     * set. If none is found, it is set to mainConfig itself.
     */
    public EGLConfig config10Bit;
    public Surface previewSurface;
    /**
     * The first 10-bit config that neither earlier branch claimed, recordable or not. It stays
     * null when none exists.
     */
    public EGLConfig fallbackConfig10Bit;

    // settings
    public final SurfaceFrameRenderer settings;

    // allow or deny certain features, queried from the platform
    public boolean glColorspaceSupported;
    /**
     * Each of these flags turns true in initEgl when the KHR or EXT form of its extension name
     * appears in the extension string. buildSurfaceAttribs and the create methods read them to
     * decide which attributes to send.
     */
    public boolean scrgbLinearSupported;
    public boolean bt2020PqSupported;
    public boolean bt2020HlgSupported;
    public boolean cta861MetadataSupported;
    public boolean smpte2086MetadataSupported;

    /**
     * EGL setup runs right here on the constructing thread, so that thread ends up with the
     * context current. This class reads and writes flags of the passed SurfaceFrameRenderer, so
     * that instance is shared state between the two.
     */
    public EglRenderer(SurfaceFrameRenderer surfaceFrameRenderer){

        settings = surfaceFrameRenderer;
        /*
         * Default mastering display primaries: BT.2020 with a D65 white point (x, y pairs).
         */
        colorPrimaries = new float[]{
                0.708f,  0.292f,  // R
                0.170f,  0.797f,  // G
                0.131f,  0.046f,  // B
                0.3127f, 0.3290f  // white
        };

        // The flags start false, so a display whose extension string is null leaves every
        // colorspace and metadata feature off.
        glColorspaceSupported = false;
        scrgbLinearSupported = false;
        bt2020PqSupported = false;
        bt2020HlgSupported = false;
        cta861MetadataSupported = false;
        smpte2086MetadataSupported = false;

        // These sentinels must be in place before initEgl runs. initEgl can return early at any
        // step, and the other methods rely on these values to detect an incomplete setup.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        videoSurface = EGL14.EGL_NO_SURFACE;
        dualSurface = EGL14.EGL_NO_SURFACE;
        sideSurface = EGL14.EGL_NO_SURFACE;
        previewSurfaceC = EGL14.EGL_NO_SURFACE;
        previewSurfaceD = EGL14.EGL_NO_SURFACE;
        previewSurfaceA = EGL14.EGL_NO_SURFACE;
        previewSurfaceB = EGL14.EGL_NO_SURFACE;
        auxSurface = EGL14.EGL_NO_SURFACE;
        // The length of 2 also caps how many configs eglChooseConfig writes below SDK P.
        configs = new EGLConfig[2];
        pendingSurface = EGL14.EGL_NO_SURFACE;
        // Setup failures that initEgl handles itself only log and return, and a RuntimeException
        // is recorded and printed here. Either way the constructor completes. Whether setup
        // succeeded shows only in settings.initialized and in the sentinel fields.
        try {
            initEgl();
        } catch (RuntimeException e) {
            Diagnostics.recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * eglGetError returns and clears the thread's last EGL error, so each call reports only
     * failures since the previous check. It returns true when an error was pending and logs the
     * label with the code in hex.
     */
    public static boolean checkEglError(String check) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            String errorMsg = check + ": EGL error: 0x" + Integer.toHexString(error);
            Log.e("EGLRenderer", errorMsg);
            return true;
        }
        return false;
    }

    /**
     * Creates previewSurfaceA, the surface that index 7 of makeCurrent and swapBuffers uses and
     * that releasePreviewSurfaceA destroys. It returns false without a display or context, or when
     * the Surface is null or invalid. It returns true without doing anything if previewSurfaceA
     * already exists, so a new Surface takes effect only after the old one is released.
     */
    public final boolean createSurfaceP(Surface surface, int bitDepth) {
        EGLDisplay display = this.display;
        EGLConfig[] config = this.configs;
        EGLContext context = this.context;
        if (context == EGL14.EGL_NO_CONTEXT || display == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        if (previewSurfaceA != EGL14.EGL_NO_SURFACE) {
            return true;
        }
        if (surface == null || !surface.isValid()) {
            return false;
        }

        // The colorspace depends on bitDepth (see buildSurfaceAttribs). The surface always uses
        // configs[0], whatever bitDepth is.
        int[] attributes = buildSurfaceAttribs(bitDepth);
        // If the binding throws IllegalArgumentException, the exception is logged and recorded and
        // previewSurfaceA stays EGL_NO_SURFACE. The metadata block below is then skipped, and the
        // result comes from the check that follows.
        try {
            previewSurfaceA = EGL14.eglCreateWindowSurface(display, config[0], surface, attributes, 0);
        } catch (IllegalArgumentException e) {
            Log.e("EGLRenderer", "ACTUAL CONFIG: 0" + "; mEGLConfigs: " + config[0]);
            Diagnostics.recordException(e);
            e.printStackTrace();
        }
        boolean error = checkEglError("createEGLPreviewSurfaceP");

        // Metadata is attached only on SDK P and later and only for bitDepth 1 to 9. For example,
        // bitDepth 1 or 2 (the PQ/HLG choices) get metadata, while 0, 10 and 99 (the scRGB choice)
        // get none.
        if (previewSurfaceA != EGL14.EGL_NO_SURFACE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (bitDepth > 0 && bitDepth < 10) {
                // add HDR metadata attributes (SMPTE 2086 primaries and luminance)
                if (smpte2086MetadataSupported) {
                    // Ten attributes go out under consecutive keys 13121 to 13130. The first eight
                    // carry colorPrimaries[0..7], and the last two carry
                    // settings.transformMatrix[1] and [2]. Every value passes through
                    // SurfaceFrameRenderer.toFixedPoint, and each call's return value is ignored.
                    EGL14.eglSurfaceAttrib(display, previewSurfaceA, 13121, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[0]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13122, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13123, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[2]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13124, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[3]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13125, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[4]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13126, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[5]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13127, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[6]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13128, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[7]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13129, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13130, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[2]));
                }
                // CTA-861.3 content light levels
                if (cta861MetadataSupported) {
                    // This group is gated separately from the one above, so a display may receive
                    // either group alone. It sends transformMatrix[1] first, then
                    // transformMatrix[0].
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13152, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceA, 13153, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[0]));
                }
                // This overwrites the creation result. The earlier check already cleared the error
                // state, so this reflects only the attribute calls. When creation failed, this
                // block does not run and the creation error stands.
                error = checkEglError("createEGLPreviewSurfaceP setAttributes");
            }
        }

        return !error;
    }

    /**
     * Mirrors createSurfaceP but fills previewSurfaceB, which index 8 of makeCurrent and
     * swapBuffers uses and releasePreviewSurfaceB destroys.
     */
    public final boolean createSurfaceR(Surface surface, int bitDepth) {
        EGLDisplay display = this.display;
        EGLConfig[] config = this.configs;
        EGLContext context = this.context;
        if (context == EGL14.EGL_NO_CONTEXT || display == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        // An existing surface wins: a second call with a different Surface returns true and keeps
        // the old one.
        if (previewSurfaceB != EGL14.EGL_NO_SURFACE) {
            return true;
        }
        if (surface == null || !surface.isValid()) {
            return false;
        }

        int[] attributes = buildSurfaceAttribs(bitDepth);
        // A failed creation leaves previewSurfaceB at EGL_NO_SURFACE, and this method then returns
        // whatever the following check reports.
        try {
            previewSurfaceB = EGL14.eglCreateWindowSurface(display, config[0], surface, attributes, 0);
        } catch (IllegalArgumentException e) {
            Log.e("EGLRenderer", "ACTUAL CONFIG: 0" + "; mEGLConfigs: " + config[0]);
            Diagnostics.recordException(e);
            e.printStackTrace();
        }
        boolean error = checkEglError("createEGLPreviewSurfaceR");

        if (previewSurfaceB != EGL14.EGL_NO_SURFACE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The same SDK P gate and bitDepth range of 1 to 9 as createSurfaceP decide whether
            // metadata is attached.
            if (bitDepth > 0 && bitDepth < 10) {
                // add HDR metadata attributes (SMPTE 2086 primaries and luminance)
                if (smpte2086MetadataSupported) {
                    // Uses the same ten keys and values as createSurfaceP, applied here to
                    // previewSurfaceB.
                    EGL14.eglSurfaceAttrib(display, previewSurfaceB, 13121, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[0]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13122, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13123, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[2]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13124, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[3]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13125, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[4]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13126, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[5]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13127, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[6]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13128, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[7]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13129, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13130, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[2]));
                }
                // CTA-861.3 content light levels
                if (cta861MetadataSupported) {
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13152, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceB, 13153, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[0]));
                }
                // The result reflects only the attribute calls made since the creation check.
                error = checkEglError("createEGLPreviewSurfaceR setAttributes");
            }
        }

        return !error;
    }

    /**
     * Fills previewSurfaceC, which index 0 of makeCurrent and swapBuffers uses. It does not set
     * settings.primaryEnabled, and makeCurrent binds the surface only when primaryEnabled and
     * primaryActive are both true. releasePreviewSurfaceC also needs primaryEnabled to be true
     * before it destroys the surface.
     */
    public final boolean createSurfaceM(Surface surface, int bitDepth) {
        EGLDisplay display = this.display;
        EGLConfig[] config = this.configs;
        EGLContext context = this.context;
        if (context == EGL14.EGL_NO_CONTEXT || display == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        // Returns true early when a surface already exists, even if the Surface argument is now
        // invalid.
        if (previewSurfaceC != EGL14.EGL_NO_SURFACE) {
            return true;
        }
        if (surface == null || !surface.isValid()) {
            return false;
        }

        int[] attributes = buildSurfaceAttribs(bitDepth);
        // On IllegalArgumentException the field stays EGL_NO_SURFACE, so a later call can try
        // again.
        try {
            previewSurfaceC = EGL14.eglCreateWindowSurface(display, config[0], surface, attributes, 0);
        } catch (IllegalArgumentException e) {
            Log.e("EGLRenderer", "ACTUAL CONFIG: 0" + "; mEGLConfigs: " + config[0]);
            Diagnostics.recordException(e);
            e.printStackTrace();
        }
        boolean error = checkEglError("createEGLPreviewSurfaceP");

        if (previewSurfaceC != EGL14.EGL_NO_SURFACE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // bitDepth values 1 to 9 get metadata here too, and only on SDK P and later.
            if (bitDepth > 0 && bitDepth < 10) {
                // add HDR metadata attributes (SMPTE 2086 primaries and luminance)
                if (smpte2086MetadataSupported) {
                    // Sends colorPrimaries 0 to 7, then transformMatrix[1] and [2], under keys
                    // 13121 to 13130, as in the other create methods.
                    EGL14.eglSurfaceAttrib(display, previewSurfaceC, 13121, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[0]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13122, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13123, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[2]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13124, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[3]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13125, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[4]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13126, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[5]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13127, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[6]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13128, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[7]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13129, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13130, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[2]));
                }
                // CTA-861.3 content light levels
                if (cta861MetadataSupported) {
                    // These are the two CTA-861.3 values, with transformMatrix[1] sent before
                    // transformMatrix[0].
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13152, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceC, 13153, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[0]));
                }
                error = checkEglError("createEGLPreviewSurfaceP setAttributes");
            }
        }

        return !error;
    }

    /**
     * Fills previewSurfaceD, which index 5 of makeCurrent and swapBuffers uses. The surface is
     * bound only when settings.secondaryEnabled and secondaryActive are true.
     * releasePreviewSurfaceD skips destruction while secondaryEnabled is false.
     */
    public final boolean createSurfaceN(Surface surface, int bitDepth) {
        EGLDisplay display = this.display;
        EGLConfig[] config = this.configs;
        EGLContext context = this.context;
        if (context == EGL14.EGL_NO_CONTEXT || display == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        // Returns true when a surface already exists, so callers must release it before passing a
        // new Surface.
        if (previewSurfaceD != EGL14.EGL_NO_SURFACE) {
            return true;
        }
        if (surface == null || !surface.isValid()) {
            return false;
        }

        int[] attributes = buildSurfaceAttribs(bitDepth);
        // If creation throws, the exception is only logged and recorded. The boolean result then
        // depends on eglGetError.
        try {
            previewSurfaceD = EGL14.eglCreateWindowSurface(display, config[0], surface, attributes, 0);
        } catch (IllegalArgumentException e) {
            Log.e("EGLRenderer", "ACTUAL CONFIG: 0" + "; mEGLConfigs: " + config[0]);
            Diagnostics.recordException(e);
            e.printStackTrace();
        }
        boolean error = checkEglError("createEGLPreviewSurfaceR");

        if (previewSurfaceD != EGL14.EGL_NO_SURFACE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Gated like the other create methods: SDK P or later and bitDepth from 1 to 9.
            if (bitDepth > 0 && bitDepth < 10) {
                // add HDR metadata attributes (SMPTE 2086 primaries and luminance)
                if (smpte2086MetadataSupported) {
                    // Sends the same ten values under keys 13121 to 13130 as the other create
                    // methods, here to previewSurfaceD.
                    EGL14.eglSurfaceAttrib(display, previewSurfaceD, 13121, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[0]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13122, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13123, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[2]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13124, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[3]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13125, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[4]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13126, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[5]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13127, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[6]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13128, SurfaceFrameRenderer.toFixedPoint(colorPrimaries[7]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13129, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13130, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[2]));
                }
                // CTA-861.3 content light levels
                if (cta861MetadataSupported) {
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13152, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[1]));
                    EGL14.eglSurfaceAttrib(this.display, previewSurfaceD, 13153, SurfaceFrameRenderer.toFixedPoint(settings.transformMatrix[0]));
                }
                // Overwrites the creation result with the outcome of the attribute calls alone.
                error = checkEglError("createEGLPreviewSurfaceR setAttributes");
            }
        }

        return !error;
    }

    /**
     * settings.active is cleared while the surface is torn down and then restored, so it ends
     * unchanged. tertiaryEnabled stays false, so index 7 is skipped until the renderer turns it
     * back on. The surface is made current, destroyed, then unbound. EGL destroys a current
     * surface only once it is no longer current, so the final unbind completes the release and
     * leaves the context bound with no surface.
     */
    public final void releasePreviewSurfaceA() {
        if (previewSurfaceA == EGL14.EGL_NO_SURFACE || display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        boolean firstSurfaceWasActive = settings.active;
        settings.active = false;
        settings.tertiaryEnabled = false;
        EGL14.eglMakeCurrent(display, previewSurfaceA, previewSurfaceA, context);
        EGL14.eglDestroySurface(display, previewSurfaceA);
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        previewSurfaceA = EGL14.EGL_NO_SURFACE;
        settings.active = firstSurfaceWasActive;
    }

    /**
     * Same sequence as releasePreviewSurfaceA, but for previewSurfaceB. It leaves
     * quaternaryEnabled false, so index 8 is skipped afterwards.
     */
    public final void releasePreviewSurfaceB() {
        if (previewSurfaceB == EGL14.EGL_NO_SURFACE || display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        boolean firstSurfaceWasActive = settings.active;
        settings.active = false;
        settings.quaternaryEnabled = false;
        EGL14.eglMakeCurrent(display, previewSurfaceB, previewSurfaceB, context);
        EGL14.eglDestroySurface(display, previewSurfaceB);
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        previewSurfaceB = EGL14.EGL_NO_SURFACE;
        settings.active = firstSurfaceWasActive;
    }

    /**
     * Unlike the A and B releases, this one unbinds before destroying the surface. It also refuses
     * to act while primaryEnabled is false, so a surface that exists while that flag is off is
     * kept.
     */
    public final void releasePreviewSurfaceC() {
        // only release when the surface is enabled and the EGL handles are valid
        if (!settings.primaryEnabled || previewSurfaceC == EGL14.EGL_NO_SURFACE || display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // active is restored at the end, but primaryEnabled stays false, so makeCurrent(0) and
        // swapBuffers(0) skip until it is set again.
        boolean surfaceWasActive = settings.active;
        settings.active = false;
        settings.primaryEnabled = false;
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        EGL14.eglDestroySurface(display, previewSurfaceC);
        previewSurfaceC = EGL14.EGL_NO_SURFACE;
        settings.active = surfaceWasActive;
    }

    /**
     * Same shape as releasePreviewSurfaceC, but keyed on secondaryEnabled and previewSurfaceD,
     * which index 5 uses.
     */
    public final void releasePreviewSurfaceD() {
        // only release when the surface is enabled and the EGL handles are valid
        if (!settings.secondaryEnabled || previewSurfaceD == EGL14.EGL_NO_SURFACE || display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Only active is restored afterwards. secondaryEnabled remains false.
        boolean thirdSurfaceWasActive = settings.active;
        settings.active = false;
        settings.secondaryEnabled = false;
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        EGL14.eglDestroySurface(display, previewSurfaceD);
        previewSurfaceD = EGL14.EGL_NO_SURFACE;
        settings.active = thirdSurfaceWasActive;
    }

    /**
     * Runs in a fixed order: get the display, initialize it, read the extensions, pick a config,
     * set the swap interval, create the context, make it current. Any failure logs and returns,
     * leaving later fields at their sentinels and settings.initialized unset. Config fields are
     * filled only while they are null, so calling this again keeps configs picked by an earlier
     * call.
     */
    public final void initEgl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            Logger2.error("unable to get EGL14 display");
            return;
        }

        // The EGL major version lands in slot 0 and the minor version in slot 1. Neither is read
        // afterwards.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            Logger2.error("unable to initialize EGL14");
            return;
        }

        // Retrieve the supported extensions
        String extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
        // This is a plain substring test. "EGL_EXT_gl_colorspace" is a prefix of longer names such
        // as the bt2020_pq one, so glColorspaceSupported also turns true whenever any longer
        // colorspace extension is listed.
        if (extensions != null) {
            if (extensions.contains("EGL_KHR_gl_colorspace") || extensions.contains("EGL_EXT_gl_colorspace"))
                glColorspaceSupported = true;
            if (extensions.contains("EGL_KHR_gl_colorspace_scrgb_linear") || extensions.contains("EGL_EXT_gl_colorspace_scrgb_linear"))
                scrgbLinearSupported = true;
            if (extensions.contains("EGL_KHR_gl_colorspace_bt2020_pq") || extensions.contains("EGL_EXT_gl_colorspace_bt2020_pq"))
                bt2020PqSupported = true;
            if (extensions.contains("EGL_KHR_gl_colorspace_bt2020_hlg") || extensions.contains("EGL_EXT_gl_colorspace_bt2020_hlg"))
                bt2020HlgSupported = true;
            if (extensions.contains("EGL_KHR_surface_CTA861_3_metadata") || extensions.contains("EGL_EXT_surface_CTA861_3_metadata"))
                cta861MetadataSupported = true;
            if (extensions.contains("EGL_KHR_surface_SMPTE2086_metadata") || extensions.contains("EGL_EXT_surface_SMPTE2086_metadata"))
                smpte2086MetadataSupported = true;
        }

        // Below SDK P the config comes from a fixed attribute list through eglChooseConfig. From P
        // on, configs are enumerated and filtered by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // RGBA8888, ES3 renderable, recordable
            final int[] config = {
                    EGL14.EGL_RED_SIZE,
                    8,
                    EGL14.EGL_GREEN_SIZE,
                    8,
                    EGL14.EGL_BLUE_SIZE,
                    8,
                    EGL14.EGL_ALPHA_SIZE,
                    8,
                    EGL14.EGL_RENDERABLE_TYPE,
                    EGLExt.EGL_OPENGL_ES3_BIT_KHR,
                    EGLExt.EGL_RECORDABLE_ANDROID,
                    1,
                    EGL14.EGL_NONE
            };

            int[] numConfigs = new int[1];
            // Up to two matches are written into configs, starting at slot 0. numConfigs is filled
            // but not read.
            EGL14.eglChooseConfig(display, config, 0, configs, 0, configs.length, numConfigs, 0);
            checkEglError("eglCreateContext RGB888+recordable ES2");
            // Copies slot 0 into slot 1, so the surfaces and the context share one config.
            configs[1] = configs[0];
        } else {
            int[] numConfigs = new int[1];
            // At most 128 configs are enumerated, so configs beyond that count are never examined.
            EGLConfig[] config = new EGLConfig[128];
            int[] attributeValue = new int[1];

            EGL14.eglGetConfigs(display, config, 0, config.length, numConfigs, 0);

            // Any config with fewer than 8 bits in red, green or blue is skipped before its other
            // attributes are read.
            for (int a = 0; a < numConfigs[0]; a++) {
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_RED_SIZE, attributeValue, 0);
                int R = attributeValue[0];
                if (R < 8)
                    continue;
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_GREEN_SIZE, attributeValue, 0);
                int G = attributeValue[0];
                if (G < 8)
                    continue;
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_BLUE_SIZE, attributeValue, 0);
                int B = attributeValue[0];
                if (B < 8)
                    continue;

                // recordable must equal exactly 1 to count in the selection below.
                EGL14.eglGetConfigAttrib(display, config[a], EGLExt.EGL_RECORDABLE_ANDROID, attributeValue, 0);
                int recordable = attributeValue[0];
                // the remaining attributes are queried but do not affect the selection
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_ALPHA_SIZE, attributeValue, 0);
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_RENDERABLE_TYPE, attributeValue, 0);
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_SURFACE_TYPE, attributeValue, 0);
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_MIN_SWAP_INTERVAL, attributeValue, 0);
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_MAX_SWAP_INTERVAL, attributeValue, 0);
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_NATIVE_RENDERABLE, attributeValue, 0);
                EGL14.eglGetConfigAttrib(display, config[a], EGL14.EGL_BUFFER_SIZE, attributeValue, 0);

                // is10Bit needs exactly 10 in every channel. For example, 10/10/10 qualifies,
                // while 8/8/8 or 10/10/8 do not.
                boolean is10Bit = R == 10 && G == 10 && B == 10;
                // The first branch wins for any recordable config while mainConfig is null. Trace
                // with configs listed as [10-bit recordable, 8-bit recordable]: mainConfig becomes
                // the 10-bit one, and config10Bit stays null until the fallback below. With [8-bit
                // recordable, 10-bit recordable, 10-bit plain], mainConfig, config10Bit and
                // fallbackConfig10Bit take them in that order.
                if (recordable == 1 && mainConfig == null) {
                    // first recordable config
                    mainConfig = config[a];
                } else if (recordable == 1 && is10Bit && config10Bit == null) {
                    // RGB101010 recordable config
                    config10Bit = config[a];
                } else if (is10Bit && fallbackConfig10Bit == null) {
                    // RGB101010 config
                    fallbackConfig10Bit = config[a];
                }
            }

            // Without a recordable config, no context is created, so every create method returns
            // false and makeCurrent does nothing.
            if (mainConfig == null) {
                Logger2.error("BAD config for EGL14");
                return;
            }
            // config10Bit is never null after this point on SDK P and later.
            if (config10Bit == null)
                config10Bit = mainConfig;

            // Only mainConfig goes into configs. The 10-bit picks stay in their fields, so
            // surfaces and the context here use mainConfig.
            configs[0] = mainConfig;
            configs[1] = mainConfig;
        }

        // use the config's minimum swap interval
        int[] swapInterval = new int[1];
        // The interval is read from configs[1], the config the context is built from.
        EGL14.eglGetConfigAttrib(display, configs[1], EGL14.EGL_MIN_SWAP_INTERVAL, swapInterval, 0);
        EGL14.eglSwapInterval(display, swapInterval[0]);

        // OpenGL ES 3 context
        final int[] context_attributes = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
                EGL14.EGL_NONE,
                EGL14.EGL_NONE
        };

        // The context shares no objects with another context. The list ends at the first EGL_NONE,
        // so the second one is padding.
        context = EGL14.eglCreateContext(display, configs[1], EGL14.EGL_NO_CONTEXT, context_attributes, 0);
        checkEglError("eglCreateContext");

        // The sentinel test, not checkEglError's return value, decides whether setup stops here.
        if (context == EGL14.EGL_NO_CONTEXT) {
            Logger2.error("unable to get EGL14 context");
            return;
        }

        // Binds the context with no draw or read surface on the calling thread. The create methods
        // and makeCurrent then see a valid context.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        // Reached only when every step above succeeded.
        settings.initialized = true;
    }

    /**
     * Returns an EGL attribute list for eglCreateWindowSurface. Only a colorspace pair is ever
     * added.
     */
    public final int[] buildSurfaceAttribs(int bitDepth) {
        int colorSpace = -1;
        // bitDepth 1 picks PQ. bitDepth 2 picks HLG only above SDK TIRAMISU with HLG support, so
        // on TIRAMISU itself it falls to PQ when PQ is available. bitDepth 99 picks scRGB linear.
        // Any other value, or a missing extension, keeps -1.
        if (bitDepth == 1 && bt2020PqSupported)
            colorSpace = 13120; // EGL_GL_COLORSPACE_BT2020_PQ_EXT
        else if (bitDepth == 2 && bt2020HlgSupported && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            colorSpace = 13632; // EGL_GL_COLORSPACE_BT2020_HLG_EXT
        else if (bitDepth == 2 && bt2020PqSupported)
            colorSpace = 13120; // EGL_GL_COLORSPACE_BT2020_PQ_EXT
        else if (bitDepth == 99 && scrgbLinearSupported)
            colorSpace = 13136; // EGL_GL_COLORSPACE_SCRGB_LINEAR_EXT
        int[] attributes;
        // The colorspace pair is added only on SDK P and later, with glColorspaceSupported and a
        // chosen colorspace. Otherwise the list carries no attributes at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && glColorspaceSupported && colorSpace > -1) {
            // EGL reads pairs up to the first EGL_NONE, so the trailing EGL_NONE is padding.
            attributes = new int[]{
                    12445, // EGL_GL_COLORSPACE
                    colorSpace,
                    EGL14.EGL_NONE,
                    EGL14.EGL_NONE
            };
        } else {
            attributes = new int[]{
                    EGL14.EGL_NONE,
                    EGL14.EGL_NONE
            };
        }
        return attributes;
    }

    /**
     * Always unbinds first. An index that matches no case (2, 9 or above, negative), or whose
     * flags are off, leaves the context bound with no surface.
     */
    public final void makeCurrent(int index) {
        EGLDisplay display = this.display;
        EGLContext context = this.context;
        if (display == EGL14.EGL_NO_DISPLAY || context == EGL14.EGL_NO_CONTEXT)
            return;

        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);

        // The index picks a surface: 0 is C, 1 is video, 3 is aux, 4 is side, 5 is D, 6 is dual, 7
        // is A, 8 is B. Each surface except aux also needs its two settings flags set.
        switch (index) {
            case 0: {
                if (previewSurfaceC != EGL14.EGL_NO_SURFACE && settings.primaryEnabled && settings.primaryActive)
                    EGL14.eglMakeCurrent(display, previewSurfaceC, previewSurfaceC, context);
                break;
            }
            case 1: {
                if (videoSurface != EGL14.EGL_NO_SURFACE && settings.previewEnabled && settings.previewPending)
                    EGL14.eglMakeCurrent(display, videoSurface, videoSurface, context);
                break;
            }
            // The aux surface is bound whenever it exists, with no settings flag involved.
            case 3: {
                if (auxSurface != EGL14.EGL_NO_SURFACE)
                    EGL14.eglMakeCurrent(display, auxSurface, auxSurface, context);
                break;
            }
            case 4: {
                if (sideSurface != EGL14.EGL_NO_SURFACE && settings.snapshotSurfaceReady && settings.snapshotPending)
                    EGL14.eglMakeCurrent(display, sideSurface, sideSurface, context);
                break;
            }
            case 5: {
                if (previewSurfaceD != EGL14.EGL_NO_SURFACE && settings.secondaryEnabled && settings.secondaryActive)
                    EGL14.eglMakeCurrent(display, previewSurfaceD, previewSurfaceD, context);
                break;
            }
            case 6: {
                if (dualSurface != EGL14.EGL_NO_SURFACE && settings.previewSurfaceReady && settings.previewWaiting)
                    EGL14.eglMakeCurrent(display, dualSurface, dualSurface, context);
                break;
            }
            case 7: {
                if (previewSurfaceA != EGL14.EGL_NO_SURFACE && settings.tertiaryEnabled && settings.tertiaryActive)
                    EGL14.eglMakeCurrent(display, previewSurfaceA, previewSurfaceA, context);
                break;
            }
            case 8: {
                if (previewSurfaceB != EGL14.EGL_NO_SURFACE && settings.quaternaryEnabled && settings.quaternaryActive)
                    EGL14.eglMakeCurrent(display, previewSurfaceB, previewSurfaceB, context);
                break;
            }
        }

        // Every index below 9 is checked, negatives and unmatched values included.
        if (index < 9)
            checkEglError("eglMakeCurrent " + index);
    }

    /**
     * Tests the same surfaces and flags per index as makeCurrent, so pairing the two calls with
     * one index presents what was drawn, as long as the flags did not change in between. Only the
     * display is checked here, not the context.
     */
    public final void swapBuffers(int index) {
        EGLDisplay display = this.display;
        if (display == EGL14.EGL_NO_DISPLAY)
            return;

        switch (index) {
            case 0: {
                if (previewSurfaceC != EGL14.EGL_NO_SURFACE && settings.primaryEnabled && settings.primaryActive)
                    EGL14.eglSwapBuffers(display, previewSurfaceC);
                break;
            }
            case 1: {
                if (videoSurface != EGL14.EGL_NO_SURFACE && settings.previewEnabled && settings.previewPending)
                    EGL14.eglSwapBuffers(display, videoSurface);
                break;
            }
            // Index 3 swaps the aux surface whenever it exists.
            case 3: {
                if (auxSurface != EGL14.EGL_NO_SURFACE)
                    EGL14.eglSwapBuffers(display, auxSurface);
                break;
            }
            case 4: {
                if (sideSurface != EGL14.EGL_NO_SURFACE && settings.snapshotSurfaceReady && settings.snapshotPending)
                    EGL14.eglSwapBuffers(display, sideSurface);
                break;
            }
            case 5: {
                if (previewSurfaceD != EGL14.EGL_NO_SURFACE && settings.secondaryEnabled && settings.secondaryActive)
                    EGL14.eglSwapBuffers(display, previewSurfaceD);
                break;
            }
            case 6: {
                if (dualSurface != EGL14.EGL_NO_SURFACE && settings.previewSurfaceReady && settings.previewWaiting)
                    EGL14.eglSwapBuffers(display, dualSurface);
                break;
            }
            case 7: {
                if (previewSurfaceA != EGL14.EGL_NO_SURFACE && settings.tertiaryEnabled && settings.tertiaryActive)
                    EGL14.eglSwapBuffers(display, previewSurfaceA);
                break;
            }
            case 8: {
                if (previewSurfaceB != EGL14.EGL_NO_SURFACE && settings.quaternaryEnabled && settings.quaternaryActive)
                    EGL14.eglSwapBuffers(display, previewSurfaceB);
                break;
            }
        }

        // As in makeCurrent, indexes of 9 and above skip the error check, so a pending error is
        // left for the next check.
        if (index < 9)
            checkEglError("eglSwapBuffers (" + index + ")");
    }
}
