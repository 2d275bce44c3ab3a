/*
 * Runs one small action on a target object chosen by a kind code fixed at construction. run casts
 * the target without checking, so each kind must be paired with a target of the matching type.
 * Most kinds invalidate a view or renderer, and one sends lifecycle events. Kind 14 flushes
 * pending preference entries to a writer.
 */
package unnamed;

import android.app.Dialog;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.PreviewSurfaceRenderer;
import lv.brivirio.mcpro24fps.PreviewTextureRenderer;
import lv.brivirio.mcpro24fps.RealFPSView;
import lv.brivirio.mcpro24fps.RecordingSizeView;
import lv.brivirio.mcpro24fps.RecordingTimeView;
import lv.brivirio.mcpro24fps.RecordingView;
import lv.brivirio.mcpro24fps.SlowmoView;
import lv.brivirio.mcpro24fps.FocusOverlayView;

/**
 * Runnable that performs one of several small actions on its target,
 * selected by {@code kind}.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Values 0 to 14 have their own cases; every other value takes the default branch.
     */
    public final byte kind;
    public final Object target;

    public DispatchRunnable2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = target;
        switch (kind) {
            // Reached by any kind outside 0–14, e.g. 15 or -1, so the target must then be an
            // EglHelper; it re-posts kind 13 onto the helper's queue.
            default: {
                EglHelper helper = (EglHelper) obj;
                ((TaskQueue) helper.queue).post(new DispatchRunnable(helper, (byte) 13));
                return;
            }
            case 0: {
                CameraActivity activity = (CameraActivity) ((WheelChangeListener) obj).owner.target;
                activity.wheelControl.setActivated(true);
                activity.cameraState.wheelActive = true;
                return;
            }
            case 1:
                ((PreviewSurfaceRenderer) obj).invalidate();
                return;
            case 2:
                ((PreviewTextureRenderer) obj).invalidate();
                return;
            case 3: {
                LifecycleState owner = (LifecycleState) obj;
                androidx.lifecycle.a registry = owner.registry;
                // Pause is sent first so the stop check below can rely on pauseSent. Stop goes out
                // only when no owners are started and a pause has already been dispatched, which
                // keeps ON_PAUSE before ON_STOP.
                if (owner.resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.d(EventType.ON_PAUSE);
                }
                if (owner.startedCount == 0 && owner.pauseSent) {
                    registry.d(EventType.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            }
            case 4:
                ((ExportTarget) obj).refresh();
                return;
            case 5:
                ((RealFPSView) obj).invalidate();
                return;
            case 6:
                ((RecordingSizeView) obj).invalidate();
                return;
            case 7:
                ((RecordingTimeView) obj).invalidate();
                return;
            case 8:
                ((RecordingView) obj).invalidate();
                return;
            case 9: {
                Dialog dialog = ((PurchaseDialog) obj).dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 10:
                ((SlowmoView) obj).invalidate();
                return;
            case 11:
                ((FocusOverlayView) obj).invalidate();
                return;
            case 12:
                ((LinearLayout) ((ArrayList) obj).get(0)).setSelected(true);
                return;
            case 13: {
                CameraActivity activity2 = ((CameraSettingsController) ((ViewHolderWrapper) obj).controller).activity;
                activity2.applyMode(activity2.selectedMode, false);
                return;
            }
            case 14: {
                PreferenceString pref = (PreferenceString) obj;
                ((AtomicReference) pref.cached).set(null);
                Map map = null;
                synchronized (pref) {
                    // A marked key means entries are waiting to be written; an unmarked one leaves
                    // map null and skips the write.
                    if (((AtomicMarkableReference) pref.key).isMarked()) {
                        CacheData data = (CacheData) ((AtomicMarkableReference) pref.key).getReference();
                        synchronized (data) {
                            // The entries are copied while holding the data's lock, so the writer
                            // gets a frozen snapshot that later changes to data.entries do not
                            // touch.
                            map = Collections.unmodifiableMap(new HashMap(data.entries));
                        }
                        AtomicMarkableReference ref = (AtomicMarkableReference) pref.key;
                        // Clears the mark but keeps the same CacheData reference, so a later run
                        // writes only if something marks it again.
                        ref.set((CacheData) ref.getReference(), false);
                    }
                }
                // The write happens after both locks are released, so the writer never runs while
                // pref or its data is locked.
                if (map != null) {
                    RequestTarget target = (RequestTarget) pref.store;
                    ((StorageWriter) target.writer).write((String) target.name, map, pref.loaded);
                }
                return;
            }
        }
    }
}
