/*
 * Receives activity lifecycle callbacks and branches each one on the byte kind fixed at
 * construction, so one class plays two roles. Kind 0, used by the shared static instance, forwards
 * resume and pause to the static lifecycleListener as state codes 1 and 2. When a resume arrives
 * while no listener is set, kind 0 records it in hasResumed instead. Any other kind manages a
 * single TipOverlayHost kept in AppRuntimeUtils.config: resuming an activity outside the checked
 * package prefix replaces the overlay, and pausing the activity that owns it tears it down. The
 * other callbacks only null-check their arguments.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Chooses the branch every callback takes: 0 forwards states to the listener, and any other
     * value runs the overlay handling.
     */
    public final byte kind;

    /**
     * Static and shared by all instances; while it is null, resume and pause notifications are
     * dropped, and only hasResumed records a missed resume.
     */
    public static EglHelper lifecycleListener;
    public static final ActivityLifecycleTracker instance;
    /**
     * Once set here it stays true, since nothing in this class clears it.
     */
    public static boolean hasResumed;

    private final void handleCreate(Activity activity, Bundle bundle) {
    }

    private final void handleStart(Activity activity) {
    }

    private final void handleStop(Activity activity) {
    }

    private final void handleDestroy(Activity activity) {
    }

    private final void handleSaveState(Activity activity, Bundle bundle) {
    }

    static {
        instance = new ActivityLifecycleTracker((byte) 0);
    }

    public ActivityLifecycleTracker(byte b) {
        this.kind = b;
    }

    /**
     * Calling getClass() on the argument throws NullPointerException for a null activity; the kind
     * 0 branches of the other callbacks use the same check.
     */
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                Activity activity1 = activity;
                activity1.getClass();
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void onActivityStarted(Activity activity) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                Activity activity1 = activity;
                activity1.getClass();
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void onActivityResumed(Activity activity) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                activity.getClass();
                // Stays null exactly when no listener was present, and that decides below whether
                // hasResumed is set.
                Object result = null;
                EglHelper listener = ActivityLifecycleTracker.lifecycleListener;
                if (listener != null) {
                    listener.notifyState(1);
                    result = ResultValue.instance;
                }

                // Remember the resume when no listener was registered yet
                if (result == null) {
                    ActivityLifecycleTracker.hasResumed = true;
                }
                return;
            }
            default: {
                // Activities whose class name starts with this prefix are skipped entirely, so any
                // existing overlay stays in place.
                if (!activity.getClass().getName().startsWith("lv.brivirio.rawplayer.")) {
                    // The earlier overlay is destroyed before a new one is considered, even when
                    // the new activity turns out to have no matching views, so at most one overlay
                    // exists at a time.
                    TipOverlayHost current = (TipOverlayHost) AppRuntimeUtils.config;
                    if (current != null) {
                        current.destroy();
                    }

                    // getIdentifier returns 0 when the package defines no "filelist" id, and then
                    // findViewById is not called.
                    int listId = activity.getResources().getIdentifier("filelist", "id", activity.getPackageName());
                    View listView = listId != 0 ? activity.findViewById(listId) : null;
                    View contentView = activity.findViewById(android.R.id.content);
                    TipOverlayHost overlay;
                    // An overlay is built only when the list view exists and the content root is a
                    // FrameLayout; otherwise config ends up null.
                    if (listView != null && contentView instanceof FrameLayout) {
                        overlay = new TipOverlayHost(activity, (FrameLayout) contentView, listView);
                    } else {
                        overlay = null;
                    }

                    AppRuntimeUtils.config = overlay;
                    return;
                } else {
                    return;
                }
            }
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                Activity activity1 = activity;
                activity1.getClass();
                // Also throws NullPointerException for a null bundle.
                bundle.getClass();
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void onActivityPaused(Activity activity) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                Activity activity1 = activity;
                activity1.getClass();
                EglHelper eglContext = ActivityLifecycleTracker.lifecycleListener;
                if (eglContext != null) {
                    eglContext.notifyState(2);
                }
                return;
            }
            default: {
                TipOverlayHost overlay = (TipOverlayHost) AppRuntimeUtils.config;
                // Only a pause of the activity that owns the overlay removes it; pauses of other
                // activities leave it intact.
                if (overlay != null && overlay.activity == activity) {
                    overlay.destroy();
                    AppRuntimeUtils.config = null;
                }
                return;
            }
        }
    }

    public final void onActivityStopped(Activity activity) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                activity.getClass();
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void onActivityDestroyed(Activity activity) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                Activity activity1 = activity;
                activity1.getClass();
                return;
            }
            default: {
                return;
            }
        }
    }
}
