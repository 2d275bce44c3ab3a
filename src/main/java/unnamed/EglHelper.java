/*
 * Builds and tears down the EGL display, OpenGL ES 2 context and surface used when encoding. init
 * fills eglDisplay, eglContext and eglSurface one step at a time and returns at the first failure,
 * leaving the earlier ones set, so release is still needed after an error to free them. The same
 * class also carries state for other kinds, namely a typeface pair, a lifecycle state and plain
 * Object slots, picked by the kind byte.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * EGL для кодирования: контекст OpenGL ES и поверхность на входе кодера (или pbuffer, когда
 * кадры идут в кодер буферами). Вид 8 — экспорт и проба кодера.
 */
public final class EglHelper {
    public final byte kind;
    /**
     * Held as Object and cast back in release; null until the matching step of init succeeds.
     */
    public Object eglDisplay;
    public Object eglSurface;
    public Object eglContext;
    /** Описание выбранной конфигурации, для сводки экспорта. */
    public Object statusText;
    /**
     * Set only after eglMakeCurrent succeeds, so a partial init leaves it false and release skips
     * the unbind.
     */
    public boolean current;
    /** The donation purchase's billing client, DonationManager and MainActivity, for the product details answer. */
    public Object billingClient;
    public Object donationManager;
    public Object activity;

    public EglHelper(byte kind) {
        this.kind = kind;
    }

    /**
     * Создаёт контекст и поверхность и делает их текущими. inputFormat 1 — RGBA 10 бит, иначе
     * RGBA 8 бит. Возвращает текст ошибки или null.
     */
    public final String init(Surface surface, int inputFormat) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) return "нет дисплея EGL";
        int[] version = new int[2];
        // eglInitialize writes the major version at index 0 and the minor at index 1; both end up
        // in statusText.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) return "eglInitialize: 0x" + Integer.toHexString(EGL14.eglGetError());
        eglDisplay = display;
        boolean tenBit = inputFormat == 1;
        // Ten-bit colour gets a 2-bit alpha so the pixel fills 32 bits as 1010102; the 8-bit path
        // asks for 8888.
        int bits = tenBit ? 10 : 8;
        // The surface bit must match the surface init creates later: window for an encoder
        // Surface, pbuffer when none is given.
        int[] attribs = {
            EGL14.EGL_RED_SIZE, bits, EGL14.EGL_GREEN_SIZE, bits, EGL14.EGL_BLUE_SIZE, bits,
            EGL14.EGL_ALPHA_SIZE, tenBit ? 2 : 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, surface != null ? EGL14.EGL_WINDOW_BIT : EGL14.EGL_PBUFFER_BIT,
            // EGL_RECORDABLE_ANDROID
            0x3142, 1, EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is requested, so a count of 0 means no config matched the attributes.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0 || configs[0] == null) {
            return "нет конфигурации EGL RGBA" + (tenBit ? "1010102" : "8888");
        }
        // For example, a 10-bit window on EGL 1.4 gives "RGBA1010102 window EGL 1.4".
        statusText = (tenBit ? "RGBA1010102" : "RGBA8888") + (surface != null ? " window" : " pbuffer") + " EGL " + version[0] + "." + version[1];
        // Client version 2 matches the ES2 renderable bit required in the config above.
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
            new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) return "eglCreateContext: 0x" + Integer.toHexString(EGL14.eglGetError());
        eglContext = context;
        // The 16×16 pbuffer is never shown; it only lets the context be made current when frames
        // reach the encoder as buffers.
        EGLSurface target = surface != null
            ? EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[] { EGL14.EGL_NONE }, 0)
            : EGL14.eglCreatePbufferSurface(display, configs[0], new int[] { EGL14.EGL_WIDTH, 16, EGL14.EGL_HEIGHT, 16, EGL14.EGL_NONE }, 0);
        if (target == null || target == EGL14.EGL_NO_SURFACE) return "поверхность EGL: 0x" + Integer.toHexString(EGL14.eglGetError());
        eglSurface = target;
        if (!EGL14.eglMakeCurrent(display, target, target, context)) return "eglMakeCurrent: 0x" + Integer.toHexString(EGL14.eglGetError());
        current = true;
        return null;
    }

    /** Был ли контекст сделан текущим (тогда нативная часть могла к нему привязаться). */
    public final boolean needsDetach() {
        return current;
    }

    /** Отвязывает контекст от потока и удаляет поверхность и контекст. */
    public final void release() {
        EGLDisplay display = (EGLDisplay) eglDisplay;
        if (display == null) return;
        if (current) {
            // Unbinding first means the surface and context are not current when destroyed, so the
            // EGL destroy calls are not deferred.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            current = false;
        }
        if (eglSurface != null) EGL14.eglDestroySurface(display, (EGLSurface) eglSurface);
        if (eglContext != null) EGL14.eglDestroyContext(display, (EGLContext) eglContext);
        // Clearing the handles makes a second release return early at the display check.
        eglSurface = null;
        eglContext = null;
        eglDisplay = null;
    }

    /** The emoji role: the emoji typeface and its metadata. */
    public android.graphics.Typeface typeface;
    public Object metadata;
    /** The log-metrics role: the window, the per-source drop counts, the last event and the app's namespace. */
    public Object first;
    public java.util.List events;
    public Object lastEvent;
    public String source;
    /** The queue a posted step of this helper runs on. */
    public Object queue;

    public EglHelper(android.graphics.Typeface typeface, Object metadata) {
        // Kind 9 marks the emoji role.
        this((byte) 9);
        this.typeface = typeface;
        this.metadata = metadata;
    }
    /** The app's foreground state that the activity lifecycle tracker reports: 1 resumed, 2 paused. */
    public int lifecycleState;

    public final void notifyState(int state) {
        // Only stores the value; nothing else reacts to the change here.
        lifecycleState = state;
    }
}
