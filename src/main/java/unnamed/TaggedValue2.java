/*
 * An object with several roles. Its kind byte records which constructor built it, and so what
 * target holds: an exception (0), a list (1), a sign-in ActivityHolder (2), a CameraActivity (3),
 * a StringBuilder (4) or a URI (6). Each callback casts target to the type its role needs, so it
 * may only be called on an instance built for that role. The flag field carries per-role state,
 * such as appendItem's first-item marker.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.RawRecorder;

public class TaggedValue2 implements SuccessListener, IntItemCallback {

    /**
     * A shared kind-0 instance with flag true and no exception.
     */
    public static final TaggedValue2 EMPTY = new TaggedValue2(true, null, null);

    public final byte kind;
    public boolean flag;
    public Object target;

    public TaggedValue2(SignInSource source, ActivityHolder holder) {
        this.flag = false;
        this.kind = 2;
        this.target = holder;
    }

    public TaggedValue2(StringBuilder sb) {
        this.flag = true;
        this.kind = 4;
        this.target = sb;
    }

    public TaggedValue2(ArrayList arrayList) {
        this.flag = false;
        this.kind = 1;
        this.target = arrayList;
    }

    public TaggedValue2(CameraActivity cameraActivity, boolean z) {
        this.kind = 3;
        this.target = cameraActivity;
        this.flag = z;
    }

    public TaggedValue2(Uri uri, boolean flag, boolean f2) {
        this.flag = flag;
        this.kind = 6;
        this.target = uri;
    }

    public TaggedValue2(boolean flag, String message, Exception ex) {
        this.flag = flag;
        this.kind = 0;
        this.target = ex;
    }

    /**
     * Kind 5 leaves flag false and target null. Any other kind gets flag true and a one-element
     * list holding null.
     */
    public TaggedValue2(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 5: break;
            default:
                flag = true;
                target = Collections.singletonList(null);
        }
    }

    public static TaggedValue2 ofMessage(String message) {
        return new TaggedValue2(false, message, null);
    }

    public static TaggedValue2 ofException(String message, Exception ex) {
        return new TaggedValue2(false, message, ex);
    }


    @Override
    public void onSuccess(Object o) {
        // Used by kind 2: sets the owning SignInHubActivity's result, then finishes it.
        flag = true;
        ActivityHolder holder = (ActivityHolder) this.target;
        Void vr = (Void) o;
        SignInHubActivity signInHubActivity = (SignInHubActivity) holder.owner;
        signInHubActivity.setResult(signInHubActivity.K, signInHubActivity.L);
        signInHubActivity.finish();
    }

    public void finishRecording(FrameTimings timings) {
            CameraActivity cameraActivity = (CameraActivity) this.target;
            Boolean sharedFlag = CameraActivity.sharedFlag;
            RawRecorder rawRecorder = cameraActivity.rawRecorder;
            // Detaches the raw recorder from the pipeline's listeners and clears it before the
            // recording file is dealt with.
            if (rawRecorder != null) {
                cameraActivity.pipeline.listeners.remove(rawRecorder);
                cameraActivity.rawRecorder = null;
            }
            cameraActivity.updateState(15);
            // Entering and leaving an empty block waits until any thread holding recorderLock has
            // released it.
            synchronized (cameraActivity.recorderLock) {
            }
            // The suffix is empty when timings.kind is 0; otherwise it names the stop reason
            // through errorText.
            String str = timings.kind == 0 ? "" : ", остановка — ".concat(RawRecorder.errorText(timings.kind));
            long j = timings.startNanos;
            final ParcelFileDescriptor parcelFileDescriptor = cameraActivity.recordingFd;
            // The field is cleared before closing, so the descriptor is closed only here; a
            // failure to close is logged but not rethrown.
            cameraActivity.recordingFd = null;
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                }catch (Exception e) {
                    Log.w("McproRec", "закрытие файла .mcpro: " + e);
                }
            }
            // A startNanos of zero or less is treated as a file with no frames, which is logged
            // and deleted.
            if (j <= 0) {
                Log.w("McproRec", "в файле .mcpro нет кадров — удаляется");
                cameraActivity.deleteRecording(cameraActivity.recordingUri, cameraActivity.recordingPath);
            } else {
                Uri uri = cameraActivity.recordingUri;
                final Uri uri2 = uri;
                String str3 = cameraActivity.recordingPath;
                final String str4 = str3;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                final String[] strArr = new String[1];
                // A DocumentTask runs on its own thread while this thread waits for it. The loop
                // keeps joining until the worker ends, even if the join is interrupted.
                final Thread thread = new Thread(new DocumentTask(cameraActivity, strArr, uri, str3, timings, (byte) 0), "McproPreview");
                thread.start();
                int interrupted = 0;
                while (thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        interrupted = 1;
                    }
                }
                // The interrupt is restored after waiting, so callers still see it.
                if (interrupted != 0) {
                    Thread.currentThread().interrupt();
                }
                elapsedRealtime = SystemClock.elapsedRealtime();
                Objects.toString(str4 != null ? str4 : uri2);
                // Only recordings with a file path go to the media scanner, and scan failures are
                // ignored.
                if (cameraActivity.recordingPath != null) {
                    try {
                        MediaScannerConnection.scanFile(cameraActivity.context.getApplicationContext(), new String[]{cameraActivity.recordingPath}, null, null);
                    } catch (Exception ignored) {
                    }
                }

            }
            // Both fields are cleared on either branch, so the next recording starts with no stale
            // URI or path.
            cameraActivity.recordingUri = null;
            cameraActivity.recordingPath = null;
            // Unless audio mode is 4, audio is stopped on a separate background thread.
            if (!MathUtils.isEqual(CameraActivity.audioMode, 4)) {
                new Thread(new CameraTask(cameraActivity, (byte) 10), "stopAudioBackgroundThread").start();
            }
            // Posts a CameraUiTask to the main looper with a 500 ms delay.
            new Handler(Looper.getMainLooper()).postDelayed(new CameraUiTask(cameraActivity, (byte) 18), 500);
    }

    @Override
    public void appendItem(ItemOwner item, int value) {
        StringBuilder s = (StringBuilder) target;
        if (flag) {
            flag = false;
        } else {
            s.append(", ");
        }
        s.append(value);
    }

    public void onRecordingStopped(int err) {
            CameraActivity cameraActivity = (CameraActivity) target;
            Boolean sharedFlag = CameraActivity.sharedFlag;
            int stringResId;
            // Codes 1 or 2, code 4, codes 5 or 6, and any other code each pick a different message
            // resource. A code of zero or less is logged as a writer-thread failure.
            if (err == 1 || err == 2) {
                stringResId = 2131690016;
            } else if (err == 4) {
                stringResId = 2131690015;
            } else if (err == 5 || err == 6) {
                stringResId = 2131690014;
            } else {
                stringResId = 2131690013;
            }
            Log.e("McproRec", "запись .mcpro остановлена: ".concat(err > 0 ? RawRecorder.errorText(err) : "сбой потока записи"));
            cameraActivity.showMessage(stringResId);
            cameraActivity.updateRecordingUi(true);
    }

    public void onComplete() {

    }

    /**
     * Each factory wraps a name and default value into a FlagValue tied to this instance; the byte
     * passed is 0 for long, 1 for boolean and 3 for string. newLongFlag takes the default before
     * the name.
     */
    public FlagValue newLongFlag(final long j, final String str) {
        Long l = j;
        Object state = FlagValue.globalState;
        return new FlagValue(this, str, l, (byte) 0);
    }

    public FlagValue newBooleanFlag(final String str, final boolean z) {
        Boolean l = z;
        Object state = FlagValue.globalState;
        return new FlagValue(this, str, l, (byte) 1);
    }

    public FlagValue newStringFlag(final String str, final String str2) {
        Object state = FlagValue.globalState;
        return new FlagValue(this, str, str2, (byte) 3);
    }

    public void logBillingEvent(BillingLogEntry entry) {
            // A true flag skips logging and only warns. Otherwise the entry is sent through the
            // EventTransport target at default priority, and any Throwable from sending is caught
            // and logged.
            if (flag) {
                BillingLog.warn("BillingLogger", "Skipping logging since initialization failed.");
            } else {
                try {
                    ((EventTransport) target).send(new DispatchRequest(entry, Priority.DEFAULT), new EventTransportHelper((byte) 22));
                } catch (Throwable e) {
                    BillingLog.warn("BillingLogger", "logging failed.");
                }
            }
    }

    @Override
    public String toString() {
        // Only kind 2 uses the held ActivityHolder's text; all other kinds use Object's default.
        switch (kind) {
            case 2:
                return ((ActivityHolder) target).toString();
            default:
                return super.toString();
        }
    }
}
