/*
 * Runnable whose behaviour is chosen by a byte tag fixed at construction. run switches on the tag
 * and casts the untyped payload to the type that case expects, so pairing a tag with the wrong
 * payload fails with ClassCastException. The cases cover list auto-scrolling, fragment and
 * view-transition callbacks, dialog dismissal, animation ticks for loading and recording
 * indicators, camera reopening, future timeouts, and measurement-upload lifecycle work. Several
 * cases repost this same instance through a view or handler so that it runs again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.LoadingDotsView;
import lv.brivirio.mcpro24fps.LoadingView;
import lv.brivirio.mcpro24fps.RecordingView;

public final class TaskRunnable implements Runnable {
    /**
     * Set by the constructors. Case 22 clears it after reading, so a second run of that case
     * returns at once.
     */
    public Object payload;
    /**
     * Any tag value without a matching case runs the default branch.
     */
    public final byte tag;

    @Override
    public final void run() {
        switch (tag) {
            case 0:
                // Auto-scroll frame: while running, scroll the list by an amount derived from
                // elapsed time and an interpolated ramp, then repost for the next animation frame.
                ScrollHelper scrollHelper = (ScrollHelper) this.payload;
                Container view = scrollHelper.view;
                ScrollState state = scrollHelper.state;
                if (scrollHelper.running) {
                    // On the first frame the state is seeded: start and last time are set to now,
                    // endTime to -1 (no stop time yet), and velocity to 0.5.
                    if (scrollHelper.firstRun) {
                        scrollHelper.firstRun = false;
                        state.startTime = AnimationUtils.currentAnimationTimeMillis();
                        state.endTime = -1L;
                        state.lastTime = state.startTime;
                        state.velocity = 0.5F;
                    }

                    // The loop ends without reposting once a stop time exists and its duration has
                    // passed, or when the helper reports itself invalid.
                    if (state.endTime > 0L && AnimationUtils.currentAnimationTimeMillis() > state.endTime + state.duration || !scrollHelper.isValid()) {
                        scrollHelper.running = false;
                    } else {
                        // A single synthetic event with action 3 (MotionEvent.ACTION_CANCEL)
                        // cancels the gesture the view is tracking before scrolling begins; the
                        // flag stops it from being sent again.
                        if (scrollHelper.sendCancel) {
                            scrollHelper.sendCancel = false;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        // A lastTime of zero means the state was never seeded. That case is
                        // reported as an error and no scroll delta is computed.
                        if (state.lastTime != 0L) {
                            long delta = AnimationUtils.currentAnimationTimeMillis();
                            float velocity = state.interpolate(delta);
                            long elapsed = delta - state.lastTime;
                            state.lastTime = delta;
                            // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v =
                            // 0.5. Example: 16 ms elapsed with v = 0.25 gives 16 × 0.75 × scale,
                            // truncated toward zero.
                            int value = (int) (elapsed * (velocity * 4.0F + -4.0F * velocity * velocity) * state.scale);
                            scrollHelper.recyclerView.scrollListBy(value);

                            // Reposting this same instance keeps the scroll going one frame at a
                            // time until a stop condition above is met.
                            view.postOnAnimation(this);
                        } else {
                            Logger2.throwRuntime("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                return;

            case 1:
                try {
                    // Only an IllegalStateException carrying exactly this post-onSaveInstanceState
                    // message is swallowed; any other exception propagates.
                    androidx.activity.a.d((androidx.activity.a) payload);
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                }
                break;
            case 2:
                ViewTransitionTask vtt = (ViewTransitionTask) payload;
                // The view transition is ended first, and only then is completion signalled to the
                // callback.
                vtt.container.endViewTransition(vtt.view);
                vtt.callback.complete();
                break;
            case 3:
                DialogHolder dh = (DialogHolder) payload;
                dh.listener.onDismiss(dh.dialog);
                break;
            case 4:
                // Clears the pressed view and refreshes drawable state, so any pressed appearance
                // is redrawn away.
                Container container = (Container) this.payload;
                container.pressedView = null;
                container.drawableStateChanged();
                break;
            case 5:
                AnimatorHolder animatorHolder = (AnimatorHolder) payload;
                ValueAnimator animator = animatorHolder.animator;
                // Case 1 deliberately falls through into case 2: a running animator is cancelled
                // first. Then both cases fade from the current value to 0 over 500 ms and set
                // state 3. Any other state does nothing.
                switch (animatorHolder.state) {
                    case 1:
                        animator.cancel();
                    case 2:
                        animatorHolder.state = 3;
                        // The current animated value is cast to Float, so the animator must be
                        // animating float values.
                        animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                        animator.setDuration(500L);
                        animator.start();
                }
                return;

            case 6:
                Host host = (Host) payload;
                // Flushes only when something is pending; otherwise the run does nothing.
                if (host.pending != null) {
                    host.flush();
                }
                return;
            case 7:
                ((FragmentManagerBase) payload).execPendingActions(true);
                return;
            case 8:
                Object o;
                // Field f is read and replaced under lock a, and i is then called outside the lock
                // with the value that was read.
                synchronized (((androidx.lifecycle.b) payload).a) {
                    o = ((androidx.lifecycle.b) payload).f;
                    ((androidx.lifecycle.b) payload).f = androidx.lifecycle.b.k;
                }
                (((androidx.lifecycle.b) payload)).i(o);
                break;
            case 9: //loading dots
                LoadingDotsView ldv = ((LoadingDotsView) payload);
                String indicator = ".";
                // Alternates the text between "." and a space on every run. It then posts an
                // invalidator with tag 24 to the main handler and does not repost itself.
                if (ldv.text.equalsIgnoreCase(indicator)) {
                    ldv.text = " ";
                } else ldv.text = ".";
                ldv.mainHandler.post(new HistogramInvalidator(this, (byte) 24));
                break;
            case 10: //LoadingView
                LoadingView lv = (LoadingView)payload;
                // Every run advances all six offsets by 31 degrees. Example: an offset of 0
                // becomes 31, so a sine phase becomes about 0.515 and a cosine pulse about 0.857;
                // results stay within −1 to 1.
                final int loadingDelay = 31;
                lv.gaitOffsetA += loadingDelay;
                lv.gaitOffsetB += loadingDelay;
                lv.gaitOffsetC += loadingDelay;
                lv.gaitOffsetD += loadingDelay;
                lv.gaitOffsetE += loadingDelay;
                lv.gaitOffsetF += loadingDelay;

                lv.bluePhase = (float) Math.sin(Math.toRadians(lv.gaitOffsetA));
                lv.bluePulse = (float) Math.cos(Math.toRadians(lv.gaitOffsetB));
                lv.greenPhase = (float) Math.sin(Math.toRadians(lv.gaitOffsetC));
                lv.greenPulse = (float) Math.cos(Math.toRadians(lv.gaitOffsetD));
                lv.redPhase = (float) Math.sin(Math.toRadians(lv.gaitOffsetE));
                lv.redPulse = (float) Math.cos(Math.toRadians(lv.gaitOffsetF));

                // Redraw is requested by posting an invalidator with tag 26. This runnable is not
                // reposted here.
                lv.handler.post(new HistogramInvalidator(this, (byte) 26));
                break;

            case 11: //RecordingView
                RecordingView rView = (RecordingView) this.payload;
                final int ALPHA_MAX_VALUE= 250;
                final int ALPHA_STEP = 25;
                int currentAlpha;
                // Pulse cycle: alpha rises by 25 per tick up to 250, stays clamped at 250 for ten
                // ticks, then falls by 25 per tick down to 25 and starts rising again.
                if (rView.increasing) {
                    //alpha ranging from 25 to 250
                    currentAlpha = rView.alpha + ALPHA_STEP;
                    rView.alpha =  currentAlpha;
                    if (currentAlpha >= ALPHA_MAX_VALUE) {
                        rView.alpha = ALPHA_MAX_VALUE;
                        rView.holdCount++;
                        // Example: alpha at 250 with holdCount 9 makes holdCount 10, which ends
                        // the hold, reverses direction and resets the count. The next tick yields
                        // 225.
                        if (rView.holdCount >= 10) {
                            rView.increasing = false;
                            rView.holdCount = 0;
                        }
                        currentAlpha = ALPHA_MAX_VALUE;
                    }
                } else {
                    //alpha ranging from 250 to 25
                    currentAlpha = rView.alpha - ALPHA_STEP;
                    rView.alpha = currentAlpha;
                    // Reaching 25 or lower clamps alpha to 25 and turns it upward again, with no
                    // hold at the bottom.
                    if (currentAlpha<=ALPHA_STEP) {
                        rView.alpha = ALPHA_STEP;
                        rView.increasing = true;
                        currentAlpha = ALPHA_STEP;
                    }
                }
    
                // Paints are updated only while holdCount is 0. During hold ticks 1 to 9 they keep
                // the previous alpha, and 250 reaches them on the tick where the hold ends.
                if (rView.holdCount == 0) {
                    rView.circlePaint.setAlpha(currentAlpha);
                    // Text alpha is scaled from 0–250 to 0–255. Example: 250 becomes 255, and 25
                    // becomes round(25.5) = 26.
                    rView.textPaint.setAlpha(Math.round(rView.alpha * 255.0F / 250.0F));
                }
                rView.invalidate();
                // Reposts itself every 83 ms with no stop condition here, so the loop continues
                // until the callback is removed from the handler.
                rView.handler.postDelayed(this, 83);
                break;                
            case 12:
                // Returns without work when there is no item animator or when the pending removal,
                // move, change and addition lists are all empty.
                ItemAnimator itemAnimator = ((RecyclerView) this.payload).N;
                if (itemAnimator != null) {
                    DefaultAnimator defaultItemAnimator = (DefaultAnimator) itemAnimator;
                    ArrayList arrayList = defaultItemAnimator.pendingRemovals;
                    ArrayList arrayList2 = defaultItemAnimator.additionsList;
                    ArrayList arrayList3 = defaultItemAnimator.changesList;
                    ArrayList arrayList4 = defaultItemAnimator.movesList;
                    boolean isEmpty = arrayList.isEmpty();
                    boolean isEmpty2 = defaultItemAnimator.pendingMoves.isEmpty();
                    boolean isEmpty3 = defaultItemAnimator.pendingChanges.isEmpty();
                    boolean isEmpty4 = defaultItemAnimator.pendingAdditions.isEmpty();
                    if (!isEmpty || !isEmpty2 || !isEmpty4 || !isEmpty3) {
                        Iterator it = arrayList.iterator();
                        if (!it.hasNext()) {
                            arrayList.clear();
                            if (!isEmpty2) {
                                // Pending moves are copied into a new batch list before
                                // pendingMoves is cleared, so the batch keeps them. The batch is
                                // registered in movesList and removed again once it is empty.
                                final ArrayList arrayList5 = new ArrayList<>();
                                arrayList5.addAll(defaultItemAnimator.pendingMoves);
                                arrayList4.add(arrayList5);
                                defaultItemAnimator.pendingMoves.clear();
                                if (!isEmpty) {
                                    BitFlags.assertValid(arrayList5.get(0));
                                    throw null;
                                }
                                Iterator it2 = arrayList5.iterator();
                                if (it2.hasNext()) {
                                    BitFlags.assertValid(it2.next());
                                    throw null;
                                }
                                arrayList5.clear();
                                arrayList4.remove(arrayList5);
                            }
                            if (!isEmpty3) {
                                // Pending changes follow the same pattern: copied into a new
                                // batch, registered in changesList, and the pending list cleared.
                                ArrayList arrayList6 = new ArrayList<>();
                                arrayList6.addAll(defaultItemAnimator.pendingChanges);
                                arrayList3.add(arrayList6);
                                defaultItemAnimator.pendingChanges.clear();
                                if (!isEmpty) {
                                    BitFlags.assertValid(arrayList6.get(0));
                                    throw null;
                                } else if (arrayList6.size() > 0) {
                                    BitFlags.assertValid(arrayList6.get(0));
                                    throw null;
                                } else {
                                    arrayList6.clear();
                                    arrayList3.remove(arrayList6);
                                }
                            }
                            if (!isEmpty4) {
                                // Pending additions are copied and registered in additionsList the
                                // same way; an empty batch is removed again before returning.
                                ArrayList arrayList7 = new ArrayList<>();
                                arrayList7.addAll(defaultItemAnimator.pendingAdditions);
                                arrayList2.add(arrayList7);
                                defaultItemAnimator.pendingAdditions.clear();
                                if (!isEmpty || !isEmpty2 || !isEmpty3) {
                                    throw BitFlags.fail(0, arrayList7);
                                }
                                Iterator it3 = arrayList7.iterator();
                                if (!it3.hasNext()) {
                                    arrayList7.clear();
                                    arrayList2.remove(arrayList7);
                                    return;
                                }
                                it3.next().getClass();
                                Logger2.logUnexpected();
                                return;
                            }
                            return;
                        }
                        it.next().getClass();
                        Logger2.logUnexpected();
                        return;
                    }
                    return;
                }
                return;
            case 13:
                SearchView$SearchAutoComplete searchAutoComplete = (SearchView$SearchAutoComplete) payload;
                // Requests the soft keyboard only when p is true and then sets p to false, so each
                // true value produces a single request.
                if (searchAutoComplete.p) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.p = false;
                }
                return;
            case 14:
                ((StaggeredGridLayoutManager) payload).J();
                return;
            case 15:
                // Shows the overflow menu only when both the menu view and its presenter exist;
                // otherwise nothing happens.
                ActionMenuView actionMenuView = ((Toolbar) payload).k;
                if (actionMenuView != null) {
                    ActionMenuPresenter actionMenuPresenter = actionMenuView.D;
                    if (actionMenuPresenter != null) {
                        actionMenuPresenter.showOverflowMenu();
                        break;
                    }
                }
                break;
            case 16:
                // Acts only while an availability callback is registered. If hasFlag reports flag
                // 4 unset for the camera flags, the callback is unregistered and the camera is not
                // reopened.
                if (((CameraSettingsController)payload).availabilityCallback != null) {
                    if (BitFlags.hasFlag(CameraActivity.cameraFlags, 4)) {
                        CameraSettingsController cameraController = (CameraSettingsController) payload;
                        CameraActivity camera = cameraController.activity;
                        boolean isReleased = camera.release();
                        CameraSettingsController cameraController2 = (CameraSettingsController) payload;
                        if (isReleased) {
                            // A true result from release reruns this whole case after 500 ms,
                            // using this same instance.
                            cameraController2.mainHandler.postDelayed(this,500);
                        } else {
                            // Otherwise the callback is unregistered. The camera is reopened only
                            // when flagged is null, GPS raw mode is off and the activity is not
                            // stopping; every other path ends in notifyStop.
                            cameraController2.unregisterAvailability();
                            if (cameraController2.activity.flagged == null) {
                                CameraSettingsController cameraController3 = (CameraSettingsController) payload;
                                if (!cameraController3.gpsRawMode && !cameraController3.activity.stopping) {
                                    // The attempt counter and its timestamp are changed together
                                    // while holding the handler's monitor, and the new count
                                    // appears in the log line.
                                    synchronized (cameraController3.mainHandler) {
                                        CameraSettingsController cameraController4 = (CameraSettingsController) payload;
                                        cameraController4.chunkIndex++;
                                        cameraController4.lastTimestamp2 = SystemClock.uptimeMillis();
                                    }
                                    Log.w("MCPro24FPS", "camera reopen: opening camera " + CameraActivity.cameraId + " (attempt " + ((CameraSettingsController) payload).chunkIndex + ")");
                                    ((CameraSettingsController) payload).openCamera(CameraActivity.cameraId, "cameraReopen");
                                    return;
                                }
                            }
                            ((CameraSettingsController) payload).notifyStop();
                        }
                    } else {
                        ((CameraSettingsController) payload).unregisterAvailability();
                    }
                }
                break;
            case 17:
                ((ApiClient) payload).handleConnected();
                return;
            case 18:
                ClientScopeProvider clientScope = ((ApiClient)((MultiTypeHolder) payload).value).client;
                clientScope.disconnect(clientScope.getClass().getName() + " disconnecting because it was signed out.");
                return;
            case 19:
                Dispatcher dispatcher = (Dispatcher) this.payload;
                // Delivers a result with code 4 and two null strings to the dispatcher's listener.
                dispatcher.listener.onResult(new ServiceResult(4, (String)null, (String) null));
                return;
            case 20:
                Request request = (Request)payload;
                // Records the no-response outcome on the request and also logs it as an
                // acknowledgement.
                request.logResult(24,3, ErrorCodes.NO_RESPONSE);
                EventTransportHelper.logAcknowledgement(ErrorCodes.NO_RESPONSE);
                return;
            case 21:
                Uploader uploader = (Uploader) payload;
                Request request2 = uploader.request;
                // The request's state is reset to 0 before the failure is logged and the
                // no-response result is handed to the uploader.
                request2.setState(0);

                ResponseInfo responseNoData = ErrorCodes.NO_RESPONSE;
                request2.logFailure(24,responseNoData);
                uploader.onResult(responseNoData);
                return;
            case 22:
                // Either copies a finished delegate's outcome into this state or times it out.
                // Nothing happens when the state or its delegate is missing.
                FutureState state2 = (FutureState) this.payload;
                if (state2 == null || state2.delegate == null) {
                    return;
                }
                FutureValue listenable = state2.delegate;
                // Clearing the payload makes any later run of this instance return at once.
                this.payload = null;
                if (listenable.isDone()) {
                    Object obj = state2.value;
                    if (obj == null) {
                        if (listenable.isDone()) {
                            Object result = FutureState.getFutureValue(listenable);
                            // The result is installed by compare-and-set from null, so a value
                            // already set concurrently wins, and complete runs only when this call
                            // succeeded.
                            if (FutureSupport.helper.casValue(state2, null, result)) {
                                FutureState.complete(state2);
                            }
                            return;
                        }
                        DeferredCompletion completion = new DeferredCompletion(state2, listenable);
                        if (FutureSupport.helper.casValue(state2, null, completion)) {
                            try {
                                listenable.addListener(completion, DirectExecutor.INSTANCE);
                                return;
                            } catch (Throwable th2) {
                                FailedResult failure2;
                                try {
                                    failure2 = new FailedResult(th2);
                                } catch (Exception | Error e3) {
                                    failure2 = FailedResult.FAILURE;
                                }
                                FutureSupport.helper.casValue(state2, completion, failure2);
                                return;
                            }
                        }
                        obj = state2.value;
                    }
                    // If the state already holds a cancellation marker, the cancellation is
                    // forwarded to the delegate with the same interrupt flag.
                    if (obj instanceof CancelHolder) {
                        listenable.cancel(((CancelHolder) obj).interrupt);
                        return;
                    }
                    return;
                }
                try {
                    // The timer is detached so that its delay is read once and the reference is
                    // released.
                    Delayed future = state2.timer;
                    state2.timer = null;
                    String str = "Timed out";
                    String str2;
                    try {
                        if (future != null) {
                            // A due Delayed reports zero or a negative delay. Example: −25 ms
                            // becomes 25, which is above 10, so the message gains the "delayed by
                            // 25 ms" note.
                            long delay = Math.abs(future.getDelay(TimeUnit.MILLISECONDS));
                            if (delay > 10) {
                                str = str + " (timeout delayed by " + delay + " ms after scheduled time)";
                            }
                        }
                        str2 = str + ": " + listenable.toString();
                    } catch (Throwable th3) {
                        String str3 = str;
                        NoStackTimeoutException failedTimeout = new NoStackTimeoutException(str3);
                        if (FutureSupport.helper.casValue(state2, null, new FailedResult(failedTimeout))) {
                            FutureState.complete(state2);
                        }
                        throw th3;
                    }
                    NoStackTimeoutException timeout = new NoStackTimeoutException(str2);
                    // The timeout failure is installed only if the state has no value yet; a
                    // result that arrived first is kept.
                    if (FutureSupport.helper.casValue(state2, null, new FailedResult(timeout))) {
                        FutureState.complete(state2);
                    }
                } finally {
                    // The delegate is always cancelled with interruption, whether or not the
                    // timeout was recorded.
                    listenable.cancel(true);
                }
                return;
            case 23:
                // The callback is notified while holding the listener's lock.
                synchronized (((TaskListener2) payload).lock) {
                    ((Callback)((TaskListener2) payload).callback).notifyListener();
                }
                return;
            case 24:
                // Refreshes the presenter held in the holder payload.
                Presenter uploadPresenter = (Presenter) ((HolderPk) this.payload).controller;
                uploadPresenter.refresh();
                return;
            case 25:
                Service measurementService = (Service) payload;
                Dispatch service = measurementService.dispatch;
                // Calls onServiceDisconnected with a component name built from the app context and
                // a fixed service class name.
                service.onServiceDisconnected(new ComponentName(((AppSettings) service.scope).context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            case 26:
                Dispatch dispatch = ((Service)((TaskListener)payload).connection).dispatch;
                EventTransport transport = ((AppSettings)dispatch.scope).scheduler;
                // The scheduler must be initialized before a tag-0 Runnable2 for the dispatch is
                // posted to it.
                AppSettings.checkInitialized(transport);
                transport.post(new Runnable2(dispatch, null, (byte) 0));
                
                return;
            case 27:
            BackgroundHolder ch = (BackgroundHolder) payload;
            // Backgrounding handler. The background flag is stored in both the preference holder
            // and the tracker, and each step first asserts that it is running on the worker
            // thread.
            SessionTracker tracker = (SessionTracker) ch.session.tracker;
            tracker.checkOnWorkerThread();
            AppSettings appSettings = (AppSettings) tracker.scope;
            Context context = appSettings.context;
            AppSettings.checkInitialized(appSettings.logger);
            Logger3 logger3 = appSettings.logger;
            logger3.infoLog.log("Application going to the background");
            AppSettings.checkCreated(appSettings.preferenceHolder);
            appSettings.preferenceHolder.inBackground.set(true);
            tracker.checkOnWorkerThread();
            tracker.inBackground = true;
            FeatureFlags flags = appSettings.config;
            // Engagement is recorded with the holder's elapsed time and the engagement timer is
            // cancelled, but only while recording is not disabled.
            if (!flags.isRecordingDisabled()) {
                tracker.engagementTracker.recordEngagement(false, false, ch.elapsedTime);
                tracker.engagementTracker.timer.cancel();
            }
            long j = ch.timestampMillis;
            AppSettings.checkInitialized(appSettings.logger);
            appSettings.logger.debugLog.log(j, "Application backgrounded at: timestamp_millis");

            Uploads uploads = appSettings.uploads;
            AppSettings.checkComponent(uploads);
            uploads.checkOnWorkerThread();
            AppSettings uploadSettings = (AppSettings) uploads.scope;
            uploads.ensureInitialized();
            final Dispatch client = uploadSettings.getDispatch();
            client.checkOnWorkerThread();
            client.ensureInitialized();
            // Older services skip the metadata refresh while connected
            sendMetadata: {
                if (client.isConnected()) {
                    Info serviceInfo = ((AppSettings)client.scope).info;
                    AppSettings.checkCreated(serviceInfo);
                    if (serviceInfo.getServiceVersion() < 242600) {
                        break sendMetadata;
                    }
                }
                // Builds metadata with argument true and passes it to runOrQueue inside a tag-1
                // Runnable2.
                Dispatch client2 = uploadSettings.getDispatch();
                client2.checkOnWorkerThread();
                client2.ensureInitialized();
                AppMetadata metadata = client2.buildMetadata(true);
                client2.runOrQueue(new Runnable2(client2, metadata, (byte) 1));
            }
            if (flags.isEnabled((String) null, FlagDefinitions.SGTM_BATCH_UPLOAD)) {
                Info deviceInfo = appSettings.info;
                AppSettings.checkCreated(deviceInfo);
                // Batch latency is 1000 ms when checkPackage matches the config key; otherwise it
                // is the configured batch-upload latency for this package.
                long j2 = (deviceInfo.checkPackage(context.getPackageName(), flags.configKey) ? 1000L : flags.getLong(context.getPackageName(), FlagDefinitions.BATCH_UPLOAD_LATENCY));
                AppSettings.checkInitialized(appSettings.logger);
                appSettings.logger.verboseLog.log(j2, "[sgtm] Scheduling batch upload with minimum latency in millis");
                AppSettings.checkNotNull(appSettings.batchScheduler);
                appSettings.batchScheduler.schedule(j2);
            }
            return;

            default:
                // Full initialization of the upload presenter. Store, uploader state, metadata,
                // queue and session helpers are each created, initialized and only then assigned.
                // Afterwards the store is pruned, stale trigger URIs are deleted, the init time is
                // seeded, and a refresh runs.
                Presenter presenter = (Presenter) this.payload;
                presenter.getScheduler().checkRunning();
                presenter.listener = new Helper2(presenter);
                MeasurementStore newStore = new MeasurementStore(presenter);
                newStore.initialize();
                presenter.store = newStore;
                Keys keys = presenter.keys;
                FeatureFlags prv2 = presenter.getConfig();
                // keys must be non-null before it becomes the config's key source.
                Checks.checkNotNull(keys);
                prv2.keySource = keys;
                Uploader2 uploadState = new Uploader2(presenter);
                uploadState.initialize();
                presenter.uploadState = uploadState;
                Helper4 metadataHelper = new Helper4(presenter);
                metadataHelper.initialize();
                presenter.metadataHelper = metadataHelper;
                Helper5 queueHelper = new Helper5(presenter, (byte) 1);
                queueHelper.initialize();
                presenter.queueHelper = queueHelper;
                Helper6 sessionHelper = new Helper6(presenter);
                sessionHelper.initialize();
                presenter.sessionHelper = sessionHelper;
                presenter.holder = new HolderPk(presenter);
                // A mismatch between initialized and registered component counts is only logged;
                // the presenter is still marked initialized below.
                if (presenter.initializedCount != presenter.registeredCount) {
                    presenter.getLogger().errorLogger.log(Integer.valueOf(presenter.initializedCount), Integer.valueOf(presenter.registeredCount), "Not all upload components initialized");
                }
                presenter.initialized.set(true);
                presenter.getLogger().verboseLogger.log("UploadController is now fully initialized");
                presenter.getScheduler().checkRunning();
                MeasurementStore store = presenter.store;
                Presenter.checkRegistered(store);
                store.prune();
                MeasurementStore activeStore = presenter.store;
                Presenter.checkRegistered(activeStore);
                activeStore.checkOnWorkerThread();
                activeStore.ensureInitialized();
                if (activeStore.isAvailable()) {
                    FlagCache maxAge = FlagDefinitions.TRIGGER_URI_MAX_AGE;
                    // A maximum age of 0 turns off the stale trigger-URI cleanup.
                    if (((Long) maxAge.resolve(null)).longValue() != 0) {
                        SQLiteDatabase database = activeStore.getDatabase();
                        AppSettings appSettings2 = (AppSettings) activeStore.settings;
                        appSettings2.clock.getClass();

                        long currentTimeMillis = System.currentTimeMillis();
                        // Deletes rows whose timestamp differs from now by more than the maximum
                        // age in either direction. Example: with a maximum age of 60000, rows at
                        // now − 90000 and now + 90000 are deleted, while a row at now − 30000 is
                        // kept.
                        String str = "abs(timestamp_millis - ?) > cast(? as integer)";
                        String[] args = new String[2];
                        String[] selectionArgs = args;
                        selectionArgs[0] = String.valueOf(currentTimeMillis);
                        String[] whereArgs = selectionArgs;
                        whereArgs[1] = String.valueOf(maxAge.resolve(null));
                        int delete = database.delete("trigger_uris", str, selectionArgs);
                        if (delete > 0) {
                            AppSettings.checkInitialized(appSettings2.logger);
                            appSettings2.logger.verboseLog.log(delete, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // The init time is written only while it is still 0, so later runs keep the first
                // value.
                if (presenter.uploadState.initTime.get() == 0) {
                    LongPreference initTime = presenter.uploadState.initTime;
                    presenter.getClock().getClass();
                    initTime.set(System.currentTimeMillis());
                }
                presenter.refresh();
                return;
        }
    }

    /**
     * Selects tag 22 with a null payload, and case 22 returns at once on a null payload.
     */
    public TaskRunnable() {
        this.tag = 22;
    }

    public TaskRunnable(final Object payload, byte tag) {
        this.tag = tag;
        this.payload = payload;
    }

    /**
     * The middle argument is accepted but ignored.
     */
    public TaskRunnable(final Object payload, Object keepLooper, byte tag) {
        this.tag = tag;
        this.payload = payload;
    }

    /**
     * The boolean is ignored; the tag is always 24, whose case refreshes the holder's presenter.
     */
    public TaskRunnable(final HolderPk payload, boolean keepLooper) {
        this.tag = 24;
        this.payload = payload;
    }
}
