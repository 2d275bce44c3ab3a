/*
 * Runs one background job per instance, and the kind byte fixed at construction chooses which. The
 * jobs are a video export that rewrites file metadata and can embed a generated 3D LUT, a
 * rate-limited crash-report send, a callable whose result is posted to a Handler, event and rule
 * processing for a presenter, upload-queue bookkeeping, app instance id lookups, batch upload
 * status reports, and finishing a measurement job. Three untyped context fields carry each job's
 * inputs, and run casts them to the types that kind expects, so the constructor and values used
 * must match the branch. Each branch that works on a presenter calls its endBatch before any
 * dispatch or store change. The private helpers hold the longer branches and are reached only
 * through run.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lv.brivirio.mcpro24fps.Globals;
import lv.brivirio.mcpro24fps.MCJobService;
import lv.brivirio.mcpro24fps.NativeMuxer;

/**
 * Instances carry no lock of their own. The three context fields are public and read by run, so
 * whatever sets them must do so before the task starts running.
 */
public final class JobTask implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 13 each have a case. Any other value, including the
     * 14 set by the ServiceHolder constructor, falls to the default branch that finishes a
     * measurement job.
     */
    public final byte kind;
    /**
     * These are untyped input slots whose meaning changes with kind. For example, kind 7 reads
     * contextA as the ActivityHolder, contextB as the event and contextC as the AppInfo, while
     * kind 0 reads contextB as JobParameters. A value of the wrong type fails with
     * ClassCastException only when run reaches the cast.
     */
    public Object contextA;
    public Object contextB;
    public Object contextC;

    /**
     * Kind 2 calls contextB as a ResultProvider, passes contextC as the ResultTarget and posts to
     * contextA as a Handler. All three must be assigned through the public fields before run.
     */
    public JobTask() {
        kind = 2;
    }

    /**
     * Stores a to contextA, b to contextB and c to contextC, with d as the kind.
     */
    public JobTask(Object a, Object b, Object c, byte d){
        kind = d;
        contextA = a;
        contextB = b;
        contextC = c;
    }

    /**
     * Gives the same result as the four-argument constructor, with the arguments in the order
     * contextB, contextC, contextA. The boolean only selects this overload and is not stored.
     */
    public JobTask(Object b, Object c, Object a, byte d, boolean e){
        kind = d;
        contextB = b;
        contextC = c;
        contextA = a;
    }

    /**
     * Builds a kind 11 task. contextB is both the monitor and the slot that receives the id, and
     * contextC is the app passed to the uploader.
     */
    public JobTask(ServiceContext context, AtomicReference outputRef, AppInfo appInfo) {
        this.kind = (byte) 11;
        this.contextB = outputRef;
        this.contextC = appInfo;
        // A null context fails here with NullPointerException rather than later inside the
        // synchronized fetch, when run reads contextA.
        Objects.requireNonNull(context);
        this.contextA = context;
    }

    /**
     * Kind 14 has no case of its own in run. It reaches the default branch, which logs and calls
     * finishJob on the service's JobHost with these parameters.
     */
    public JobTask(ServiceHolder service, LogHelper logger, JobParameters jobParams) {
        this.kind = (byte) 14;
        this.contextC = service;
        this.contextA = logger;
        this.contextB = jobParams;
    }

    /**
     * Dispatches one event through the presenter after letting the rule found for the app's
     * package name edit it or create extra events. With no rule, a failed evaluation, or a rule
     * that does not apply, the event goes out unchanged. Otherwise the edited or original event is
     * dispatched first, then each created event in list order.
     */
    private void processEvent() {
        OriginParams processedParams = (OriginParams) this.contextB;
        AppInfo sourceInfo = (AppInfo) this.contextC;
        ActivityHolder ownerActivity = (ActivityHolder) this.contextA;
        Presenter presenter = ownerActivity.presenter;

        // A "_cmp" event is renamed "_cmpx" when its params are non-empty and their "_cis" source
        // is one of the two referrer strings. The rename keeps the params, origin and timestamp.
        // An event with null or empty params is never renamed.
        if ("_cmp".equals(processedParams.name)) {
            ParamBundle eventParams = processedParams.params;
            if (eventParams != null && eventParams.bundle.size() != 0) {
                BaseBundle eventExtras = eventParams.bundle;
                String source = eventExtras.getString("_cis");

                if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                    presenter.getLogger().debugLogger.log(
                            processedParams.toString(),
                            "Event has been filtered "
                    );
                    // The debug log records the event before the rename. The rule lookup,
                    // evaluation, logs and dispatch below all see only the new name.
                    processedParams = new OriginParams(
                            "_cmpx",
                            eventParams,
                            processedParams.origin,
                            processedParams.timestamp
                    );
                }
            }
        }

        String eventName = processedParams.name;
        RuleStore rules = presenter.rules;
        EventTransformer transformer = presenter.transformer;
        Presenter.checkNotNull(rules);
        String sourceName = sourceInfo.packageName;

        EesRule matchedRule = null;
        // A null or empty package name skips the lookup, so such an app always takes the no-rule
        // path below.
        if (!TextUtils.isEmpty(sourceName)) {
            matchedRule = (EesRule) rules.entries.get(sourceName);
        }

        if (matchedRule == null) {
            presenter.getLogger().verboseLogger.log(sourceInfo.packageName, "EES not loaded for");
            presenter.endBatch();
            presenter.dispatchEvent(processedParams, sourceInfo);
        } else {
            EditResult editResult = null;
            boolean ruleMatched = false;
            // An EvaluationException is logged and leaves ruleMatched false, which routes the
            // event to the unchanged dispatch below. Other exceptions are not caught here.
            try {
                // The result holder is read from the rule before evaluation. Once apply returns
                // true, its modified, original and created fields are read and cast without null
                // checks.
                editResult = matchedRule.result;
                Presenter.checkNotNull(transformer);
                HashMap eventParamMap = EventTransformer.toMap(processedParams.params.getBundle(), true);
                // A null from mapName means the rule sees the event's own name. The mapped name
                // reaches only the rule; logs and the unchanged dispatch still use eventName.
                String mappedEventName = Utf8Impl.mapName(eventName, Utf8Impl.SOURCE_NAMES, Utf8Impl.TARGET_NAMES);
                String resolvedName = mappedEventName == null ? eventName : mappedEventName;

                ruleMatched = matchedRule.apply(new EventData(
                        resolvedName,
                        processedParams.timestamp,
                        eventParamMap
                ));
            } catch (EvaluationException evalError) {
                presenter.getLogger().errorLogger.log(sourceInfo.appId, eventName, "EES error. appId, eventName");
            }

            // A rule that failed or did not apply leaves the event as it was.
            if (!ruleMatched) {
                presenter.getLogger().verboseLogger.log(eventName, "EES was not applied to event");
                presenter.endBatch();
                presenter.dispatchEvent(processedParams, sourceInfo);
                return;
            }

            // Equality of the two EventData values decides whether the modified one is converted
            // back into OriginParams. An unchanged event reuses processedParams without any
            // conversion.
            if (!((EventData) editResult.modified).equals((EventData) editResult.original)) {
                presenter.getLogger().verboseLogger.log(eventName, "EES edited event");
                Presenter.checkNotNull(transformer);
                OriginParams updatedParams = EventTransformer.toOriginParams((EventData) editResult.modified);
                presenter.endBatch();
                presenter.dispatchEvent(updatedParams, sourceInfo);
            } else {
                presenter.endBatch();
                presenter.dispatchEvent(processedParams, sourceInfo);
            }

            // Created events go out only after the main event. Each is converted separately and
            // preceded by endBatch, and the loop has no catch, so an exception on one stops the
            // rest.
            if (!((ArrayList) editResult.created).isEmpty()) {
                ArrayList createdEvents = (ArrayList) editResult.created;
                int createdCount = createdEvents.size();

                for(int i = 0; i < createdCount; ++i) {
                    Object rawCreated = createdEvents.get(i);
                    EventData createdEventData = (EventData)rawCreated;

                    presenter.getLogger().verboseLogger.log(createdEventData.name, "EES logging created event");

                    Presenter.checkNotNull(transformer);
                    OriginParams createdParams =
                            EventTransformer.toOriginParams(createdEventData);
                    presenter.endBatch();
                    presenter.dispatchEvent(createdParams, sourceInfo);
                }
            }
        }
    }

    /**
     * Records the outcome of a client upload for one upload_queue row. contextA's timestampUs is
     * the row id and its trackId is the outcome. Outcome 1 deletes the row, clears the
     * destination's backoff and may update a linked pending row. Outcome 3 puts the destination
     * into backoff. Every outcome other than 1 raises the row's retry count.
     */
    private void retryQueuedBatch() {
        ActivityHolder options = (ActivityHolder) this.contextB;
        AppInfo clickId = (AppInfo) this.contextC;
        TrackTimestamps value = (TrackTimestamps) this.contextA;
        Presenter presenter = options.presenter;

        // endBatch runs first, before the row is read, as in the other presenter branches.
        presenter.endBatch();
        String originalClickId = clickId.packageName;
        // The app id must be non-empty. It is used only for logging, the update's app_id filter
        // and resumeUpload; it does not select the queried row.
        ConstraintWidgetHelper.checkNotEmpty(originalClickId);
        // The row id travels in the timestampUs field. The same field is read again further down
        // as rowIdToIncrement.
        long batchId = value.timestampUs;

        // This is per-destination backoff state held by the presenter and shared across tasks.
        // Success removes a destination's entry, and outcome 3 creates or advances it.
        HashMap customEntries = presenter.retryStates;
        // The presenter checks run before the store is touched. The store then runs its own two
        // checks, so this method must run where verifyNotOnMainThread passes.
        presenter.getScheduler().checkRunning();
        presenter.ensureInitialized();

        MeasurementStore persistStore = presenter.store;
        Presenter.checkNotNull(persistStore);
        long resolvedId = batchId;
        persistStore.verifyInitialized();
        persistStore.verifyNotOnMainThread();

        QueuedBatch queuedBatch = null;
        Cursor selectCursor = null;

        try {
            SQLiteDatabase sqliteStore = persistStore.getWritableDatabase();
            // Selects ten columns with a limit of "1". The getters below read them by indexes 1 to
            // 9, so the column list order and those indexes must change together.
            selectCursor = sqliteStore.query(
                    "upload_queue",
                    new String[]{
                            "rowId",
                            "app_id",
                            "measurement_batch",
                            "upload_uri",
                            "upload_headers",
                            "upload_type",
                            "retry_count",
                            "creation_timestamp",
                            "associated_row_id",
                            "last_upload_timestamp"
                    },
                    "rowId=?",
                    new String[]{String.valueOf(resolvedId)},
                    null,
                    null,
                    null,
                    "1"
            );

            // No matching row leaves queuedBatch null, which is reported below as a batch that
            // doesn't exist.
            if (selectCursor.moveToFirst()) {
                String appId = selectCursor.getString(1);
                ConstraintWidgetHelper.checkNotEmpty(appId);
                queuedBatch = persistStore.buildUploadBatch(
                        appId,
                        resolvedId,
                        selectCursor.getBlob(2),
                        selectCursor.getString(3),
                        selectCursor.getString(4),
                        selectCursor.getInt(5),
                        selectCursor.getInt(6),
                        selectCursor.getLong(7),
                        selectCursor.getLong(8),
                        selectCursor.getLong(9)
                );
            }
        } catch (SQLiteException sqlError) {
            // A query failure is logged and treated like a missing row rather than propagated. The
            // cursor is still closed in finally.
            AppSettings appSettings = (AppSettings) persistStore.settings;
            LogHelper externalLogger = appSettings.logHelper;
            AppSettings.requireLogger(externalLogger);
            externalLogger.errorLogger.log(resolvedId, sqlError, "Error to querying MeasurementBatch from upload_queue. rowId");
            queuedBatch = null;
        } finally {
            if (selectCursor != null) {
                selectCursor.close();
            }
        }

        if (queuedBatch == null) {
            presenter.getLogger().warnLogger.log(originalClickId, resolvedId, "[sgtm] Queued batch doesn't exist. appId, rowId");
        } else {
            // The batch's destination keys the backoff map, so outcomes for different rows with
            // the same destination share one backoff entry.
            String batchContent = queuedBatch.destination;
            int trackId = value.trackId;
            if (trackId == 1) {
                if (customEntries.containsKey(batchContent)) {
                    customEntries.remove(batchContent);
                }
                MeasurementStore deleteStore = presenter.store;
                Presenter.checkNotNull(deleteStore);
                Long deletionId = resolvedId;
                deleteStore.deleteQueuedBatch(deletionId);
                presenter.getLogger().verboseLogger.log(originalClickId, deletionId, "[sgtm] queued batch deleted after successful client upload. appId, rowId");

                // durationUs is read as the row id of a second, linked row. A value of 0 or less
                // means there is none, and the success path ends after the delete.
                long tags = value.durationUs;
                if (tags > 0L) {
                    MeasurementStore updateStore = presenter.store;
                    Presenter.checkNotNull(updateStore);

                    AppSettings appSettings = (AppSettings) updateStore.settings;
                    updateStore.verifyInitialized();
                    updateStore.verifyNotOnMainThread();
                    Long rowIdToUpdate = tags;
                    // The update sets upload_type to 1 and resets creation_timestamp to now. It
                    // applies only to the row whose rowid and app_id match and whose upload_type
                    // is 4, so a row already moved off type 4 is not touched again.
                    ContentValues rowUpdate = new ContentValues();

                    rowUpdate.put("upload_type", Integer.valueOf(1));
                    SignOutTask mapper = appSettings.signOutTask;
                    LogHelper handler = appSettings.logHelper;
                    // getClass is called only to throw NullPointerException when the settings have
                    // no SignOutTask. The time itself comes straight from
                    // System.currentTimeMillis.
                    mapper.getClass();
                    long updateTime = System.currentTimeMillis();
                    rowUpdate.put("creation_timestamp", Long.valueOf(updateTime));

                    try {
                        SQLiteDatabase database = updateStore.getWritableDatabase();
                        long updatedRows = database.update(
                                "upload_queue",
                                rowUpdate,
                                "rowid=? AND app_id=? AND upload_type=?",
                                new String[]{String.valueOf(tags), originalClickId, String.valueOf(4)}
                        );
                        // Any count other than exactly one row is only logged as a warning. This
                        // includes zero, when the row is missing or no longer type 4.
                        if (updatedRows != 1L) {
                            AppSettings.requireLogger(handler);
                            handler.warnLogger.log(originalClickId, rowIdToUpdate, "Google Signal pending batch not updated. appId, rowId");
                        }
                    } catch (SQLiteException errorWrapper) {
                        AppSettings.requireLogger(handler);
                        handler.errorLogger.log("Failed to update google Signal pending batch. appid, rowId", originalClickId, tags, errorWrapper);
                        // Unlike the query failure above, an update failure is logged and
                        // rethrown. The success log and resumeUpload are then skipped, and the
                        // exception leaves run.
                        throw errorWrapper;
                    }

                    presenter.getLogger().verboseLogger.log(originalClickId, tags, "[sgtm] queued Google Signal batch updated. appId, signalRowId");
                    // Uploading resumes for this app only after the linked row was updated.
                    presenter.resumeUpload(originalClickId);
                }
            } else {
                // Outcome 3 also falls through to the retry increment below. Outcomes other than 1
                // and 3 only increment.
                if (trackId == 3) {
                    BackoffState backoffState = (BackoffState) customEntries.get(batchContent);
                    // A destination seen for the first time gets a fresh BackoffState without
                    // raising retryCount. A known destination has retryCount raised before
                    // nextRetryTime is recomputed from it.
                    if (backoffState == null) {
                        backoffState = new BackoffState(presenter);
                        customEntries.put(batchContent, backoffState);
                    } else {
                        backoffState.retryCount++;
                        backoffState.nextRetryTime = backoffState.computeNextRetry();
                    }

                    // As with the SignOutTask above, getClass on the clock only checks that it is
                    // non-null.
                    presenter.getClock().getClass();
                    long nowMillis = System.currentTimeMillis();
                    // The delay is logged in whole seconds by integer division. For example,
                    // 45,900 ms shows as 45, and a retry time already past shows as zero or a
                    // negative number.
                    long retryDelayMillis = backoffState.nextRetryTime - nowMillis;

                    presenter.getLogger().verboseLogger.log(
                            "[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds",
                            originalClickId,
                            batchContent,
                            retryDelayMillis / 1000L
                    );
                }

                // Runs for every outcome except 1, including 3 and unlisted values, and uses the
                // same row id as the query.
                MeasurementStore incrementStore = presenter.store;
                Presenter.checkNotNull(incrementStore);
                Long rowIdToIncrement = value.timestampUs;
                incrementStore.incrementRetryCount(rowIdToIncrement);
                presenter.getLogger().verboseLogger.log(originalClickId, rowIdToIncrement, "[sgtm] increased batch retry count after failed client upload. appId, rowId");
            }
        }
    }

    /**
     * Looks up the app instance id through the uploader while holding the monitor of the
     * AtomicReference in contextB. It stores the answer in that reference and in the session and
     * preference stores, then notifies one waiting thread. A thread waiting on the same reference
     * sees null after a consent denial. It sees the reference's previous value when no uploader
     * exists or the remote call fails.
     */
    private void fetchAppInstanceIdSync() {

        AtomicReference consentDecision = (AtomicReference) this.contextB;
        // The whole fetch runs inside the monitor because notify in the finally block must be
        // called by the thread that holds it. Otherwise notify throws
        // IllegalMonitorStateException.
        synchronized (consentDecision) {
            try {
                ServiceContext persistStore = (ServiceContext) this.contextA;
                AppSettings clientUploader = (AppSettings) persistStore.settings;
                PreferenceHolder consentLevel = clientUploader.preferenceHolder;
                AppSettings.requireInitialized(consentLevel);

                // Without analytics storage consent, both stored copies of the id are cleared and
                // the reference is set to null before returning. A denial therefore also wipes an
                // id that was stored earlier.
                boolean uploadProvider = consentLevel.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE);
                if (!uploadProvider) {
                    LogHelper messageSender = clientUploader.logHelper;
                    AppSettings.requireLogger(messageSender);
                    messageSender.warnLocationLogger.log("Analytics storage consent denied; will not get app instance id");
                    SessionStore updateProvider = ((AppSettings) persistStore.settings).sessionStore;
                    AppSettings.requireSessionStore(updateProvider);
                    updateProvider.appInstanceId.set(null);
                    PreferenceHolder selectProvider = clientUploader.preferenceHolder;
                    AppSettings.requireInitialized(selectProvider);
                    selectProvider.instanceIdStore.setValue(null);
                    consentDecision.set(null);
                    return;
                }

                BatchUploader responseCode = persistStore.uploader;
                // A missing uploader is logged, and the method returns without setting the
                // reference or calling markDone.
                if (responseCode == null) {
                    LogHelper eventBuilder = clientUploader.logHelper;
                    AppSettings.requireLogger(eventBuilder);
                    eventBuilder.errorLogger.log("Failed to get app instance id");
                    return;
                }

                String extractedValue;
                AppInfo appInstanceId = (AppInfo) this.contextC;
                extractedValue = responseCode.getAppInstanceId(appInstanceId);
                // The reference is set even when the uploader answers null. The two stores are
                // overwritten only for a non-null id, so a null answer keeps any stored id.
                consentDecision.set(extractedValue);
                String storedValue = (String) consentDecision.get();

                if (storedValue != null) {
                    SessionStore resetProvider = ((AppSettings) persistStore.settings).sessionStore;
                    AppSettings.requireSessionStore(resetProvider);
                    resetProvider.appInstanceId.set(storedValue);
                    PreferenceHolder scheduleProvider = clientUploader.preferenceHolder;
                    AppSettings.requireInitialized(scheduleProvider);
                    scheduleProvider.instanceIdStore.setValue(storedValue);
                }

                // markDone runs only after the remote call completed. It is skipped on the
                // consent-denied, missing-uploader and RemoteException paths.
                persistStore.markDone();
            } catch (RemoteException serviceError) {
                LogHelper stateProvider = ((AppSettings) ((ServiceContext) this.contextA).settings).logHelper;
                AppSettings.requireLogger(stateProvider);
                stateProvider.errorLogger.log(serviceError, "Failed to get app instance id");
            } finally {
                // Waiters on the reference are woken on every path.
                consentDecision.notify();
            }
        }
    }

    /**
     * Performs the same lookup as the synchronized variant, without a shared reference or lock.
     * Here contextB holds the AppInfo and contextC the BundleReceiver, and the result goes to the
     * settings' notifier in the finally block.
     */
    private void fetchAppInstanceId() {
        String value = null;
        BundleReceiver responseTarget = (BundleReceiver) this.contextC;
        ServiceContext clickExtractor = (ServiceContext) this.contextA;
        AppSettings store = (AppSettings) clickExtractor.settings;

        // value stays null on every early return and on RemoteException, so the notifier receives
        // null in those cases.
        try {
            PreferenceHolder selectRunner = store.preferenceHolder;
            LogHelper persistHolder = store.logHelper;
            AppSettings.requireInitialized(selectRunner);
            boolean adInternalationSettings = selectRunner.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE);

            // A consent denial clears both stored copies of the id, as in the synchronized
            // variant, and the receiver then gets null.
            if (!adInternalationSettings) {
                AppSettings.requireLogger(persistHolder);
                persistHolder.warnLocationLogger.log("Analytics storage consent denied; will not get app instance id");
                SessionStore storeProvider = store.sessionStore;
                AppSettings.requireSessionStore(storeProvider);
                storeProvider.appInstanceId.set(null);
                AppSettings.requireInitialized(selectRunner);
                selectRunner.instanceIdStore.setValue(null);
                return;
            }

            BatchUploader filter = clickExtractor.uploader;
            if (filter == null) {
                AppSettings.requireLogger(persistHolder);
                persistHolder.errorLogger.log("Failed to get app instance id");
                return;
            }

            AppInfo appIdValue = (AppInfo) this.contextB;
            // A null id from the uploader leaves the stored copies untouched but is still passed
            // to the receiver.
            value = filter.getAppInstanceId(appIdValue);
            if (value != null) {
                SessionStore pendingProvider = store.sessionStore;
                AppSettings.requireSessionStore(pendingProvider);
                pendingProvider.appInstanceId.set(value);
                AppSettings.requireInitialized(selectRunner);
                selectRunner.instanceIdStore.setValue(value);
            }

            // markDone is reached only after the remote call returned.
            clickExtractor.markDone();
        } catch (RemoteException crashingError) {
            LogHelper parsedEntities = ((AppSettings) clickExtractor.settings).logHelper;
            AppSettings.requireLogger(parsedEntities);
            parsedEntities.errorLogger.log(crashingError, "Failed to get app instance id");
        } finally {
            // The notifier also runs when a check above throws an exception that is not caught. If
            // the notifier check itself throws, the receiver is not called.
            InstanceIdNotifier targetNotifier = store.notifier;
            AppSettings.requireInitialized(targetNotifier);
            targetNotifier.onAppInstanceIdReady(value, responseTarget);
        }
    }

    @Override
    public final void run() {
        // Each case reads the context fields in its own layout, so reordering constructor
        // arguments requires checking the matching case here.
        switch(kind) {
            // Handles the export job. It reads settings from the JobParameters extras and
            // optionally builds a LUT. It then edits metadata of the file at "uri" through the
            // native muxer and starts the chosen ExportTask. Finally it finishes the job without
            // rescheduling and broadcasts the job id.
            case 0:
                Integer flag1 = 1;
                // contextC and contextA are both read as MCJobService. contextC supplies the
                // content resolver, the cache dir for metadata temp files and the broadcast.
                // contextA supplies the cache dir for the LUT file, the export task's context and
                // jobFinished.
                MCJobService mcjs = (MCJobService) this.contextC;
                MCJobService activity = (MCJobService) this.contextA;
                JobParameters params = (JobParameters) this.contextB;
                BaseBundle extras = params.getExtras();
                // The "USE_SOFTWARE_MUXER" flag picks the branch below. When set, only a LUT is
                // embedded; when clear, the full metadata edit runs.
                boolean fastReEncode = extras.getBoolean("USE_SOFTWARE_MUXER");
                Uri uri = Uri.parse(extras.getString("uri"));
                // "USE_RESOLVER_PROVIDER" chooses file-descriptor access through the content
                // resolver and a LensCalibration task. Without it, the uri's path is edited in
                // place and a SettingsStore task is used.
                boolean useFD = extras.getBoolean("USE_RESOLVER_PROVIDER");
                boolean useDoc = extras.getBoolean("USE_DOCUMENT_PROVIDER");
                Integer gpu = (Integer)extras.getInt("VIDEO_GPU");
                Integer colormatrix = (Integer)extras.getInt("GPU_PRESET");
                String lutFilenameRaw = extras.getString("lutfilename");
                Integer WB = (Integer)extras.getInt("mWB");
                ByteBuffer lutData = null;
                // The LUT is built only when "lut" is set. Any failure while building leaves
                // lutData null, and the job continues without a LUT.
                if (extras.getBoolean("lut")) {
                    // lutsize is the grid edge, and the file holds lutsize cubed data lines. For
                    // example, an edge of 33 gives 35,937 lines.
                    int size = extras.getInt("lutsize");
                    String title = extras.getString("luttitle");
                    Integer lutPresetTopLimit = (Integer)extras.getInt("PRESET_TOP_LIMIT");
                    Integer gpuPresetTopLimit = (Integer)extras.getInt("mGPUPresetTopLimit");
                    Integer actualColorStandard = (Integer)extras.getInt("ACTUAL_COLOR_STANDARD");
                    int presetFrom = extras.getInt("LUT_PRESET_FROM");
                    int pointsQty = extras.getInt("LUT_POINTS_QTY");
                    int presetTo = extras.getInt("LUT_PRESET_TO");
                    Integer presetToGamut = (Integer)extras.getInt("LUT_PRESET_TO_GAMUT");
                    Integer previewLutType = (Integer)extras.getInt("mPreviewLUTType");
                    Integer fromGamut = (Integer)extras.getInt("LUT_PRESET_FROM_GAMUT");
                    Integer WBOfs = (Integer)extras.getInt("mWBOffset");
                    Integer brightnessRecover = (Integer)extras.getInt("LUT_PRESET_BRIGHTNESS_RECOVER");
                    Integer brightnessRecoverLevel = (Integer)extras.getInt("LUT_PRESET_BRIGHTNESS_RECOVER_LEVEL");
                    Integer shadowsRecover = (Integer)extras.getInt("LUT_PRESET_SHADOWS_RECOVER");
                    Integer shadowsRecoverLevel = (Integer)extras.getInt("LUT_PRESET_SHADOWS_RECOVER_LEVEL");
                    float height = (float)extras.getDouble("mPresetHeight");
                    float black = (float)extras.getDouble("mPresetBlack");
                    float brightness = (float)extras.getDouble("mPresetBrightness");
                    int stops = extras.getInt("PRESET_STOPS");
                    int width = extras.getInt("PRESET_WIDTH");
                    int level = extras.getInt("PRESET_LEVEL");
                    int checkLUTAllowed = extras.getInt("checkLUTAllowed");
                    extras.getInt("LUT_PRESET_TYPE");
                    int defaults = MCJobService.DEFAULT_FLAGS;
                    try {
                        // The returned table is used in three parts. Entries 0 to pointsQty-1 are
                        // added to the grid values. Entries pointsQty to 2*pointsQty-1 are added
                        // to each channel after the matrix. The nine entries starting at
                        // 2*pointsQty form a 3x3 matrix. pointsQty is passed twice, and presetFrom
                        // is offset by 1000.
                        float[] tab = DisplayUtils.buildLutData(gpu, colormatrix, lutPresetTopLimit, gpuPresetTopLimit, actualColorStandard, 1000 + presetFrom, pointsQty, pointsQty, presetTo, presetToGamut, previewLutType, WB, fromGamut, WBOfs, brightnessRecover, brightnessRecoverLevel, shadowsRecover, shadowsRecoverLevel, height, black, brightness, stops, width, level, checkLUTAllowed, false);
                        // The text is written to a temporary file in contextA's cache dir and read
                        // back into memory. The file is deleted after a successful read.
                        File outputFile = File.createTempFile("metalut", ".cube", activity.getCacheDir());
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        OutputStream bos = new BufferedOutputStream(fos, 4096);

                        int done = 0;
                        // The header has three lines in order: a comment line with the title, a
                        // TITLE line quoting lutFilenameRaw, and LUT_3D_SIZE with the grid edge.
                        // Data lines follow.
                        String tmp = "# mcpro24fps generated LUT " + title + " \n";
                        tmp = tmp + "TITLE \"" + lutFilenameRaw + "\"" + "\n";
                        bos.write((tmp + "LUT_3D_SIZE " + size + "\n").getBytes());

                        float r, g, b;
                        StringBuilder lutOutputLine;
                        // applyTransform folds the nine table values into this identity. For each
                        // output channel c, the matrix is then read as (c,0)·x + (c,1)·y + (c,2)·z
                        // over the curved grid values.
                        Matrix3x3 WB_Matrix = new Matrix3x3(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});

                        WB_Matrix.applyTransform(new Matrix3x3(new float[]{tab[pointsQty * 2 + 0], tab[pointsQty * 2 + 1], tab[pointsQty * 2 + 2],  tab[pointsQty * 2 + 3], tab[pointsQty * 2 + 4], tab[pointsQty * 2 + 5], tab[pointsQty * 2 + 6], tab[pointsQty * 2 + 7], tab[pointsQty * 2 + 8]}));

                        // size must be at least 2 for a finite step. With 33, step is 1/32 =
                        // 0.03125, and the grid runs from 0 to 1 inclusive.
                        float step = 1.0F / (size - 1);
                        float[] tab1 = new float[size];

                        // tab1 holds each grid coordinate plus the first curve's entry at the
                        // nearest table index. It is computed once and reused for all three axes.
                        for (int i = 0; i < size; i++) {
                            tab1[i] = DisplayUtils.clamp(i * step, 0.0F, 1.0F);
                            // The index is round(v·(pointsQty-1)), clamped to the table. With
                            // pointsQty 1024 and v 0.5, round(511.5) gives 512.
                            tab1[i] = tab1[i] + tab[(int) DisplayUtils.clamp(Math.round(tab1[i] * (pointsQty - 1)), 0, pointsQty - 1)];
                        }

                        // The US symbols force a period as the decimal separator whatever the
                        // device locale. With at most ten fraction digits and no minimum, 1.0
                        // prints as "1" and 0.25 as "0.25".
                        DecimalFormatSymbols custom = DecimalFormatSymbols.getInstance(Locale.US);
                        DecimalFormat frm = new DecimalFormat("0", custom);
                        frm.setMaximumFractionDigits(10);
                        frm.setMinimumFractionDigits(0);
                        // z is the outer loop and x the inner one, so x changes fastest between
                        // consecutive lines. The z and y terms are computed once per loop level
                        // instead of once per point.
                        for (int z = 0; z < size; z++) {
                            float nR, nG, nB;
                            float tmpR = WB_Matrix.getMatrixValue(0, 2) * tab1[z];
                            float tmpG = WB_Matrix.getMatrixValue(1, 2) * tab1[z];
                            float tmpB = WB_Matrix.getMatrixValue(2, 2) * tab1[z];

                            for (int y = 0; y < size; y++) {
                                nR = tmpR + WB_Matrix.getMatrixValue(0, 1) * tab1[y];
                                nG = tmpG + WB_Matrix.getMatrixValue(1, 1) * tab1[y];
                                nB = tmpB + WB_Matrix.getMatrixValue(2, 1) * tab1[y];

                                for (int x = 0; x < size; x++) {
                                    r = (nR + WB_Matrix.getMatrixValue(0, 0) * tab1[x]);
                                    // Each channel is clamped to 0..1 before indexing the second
                                    // curve, which keeps the index inside the table. The sum after
                                    // adding the curve entry is not clamped again here.
                                    r = DisplayUtils.clamp(r, 0f, 1.0f);
                                    g = (nG + WB_Matrix.getMatrixValue(1, 0) * tab1[x]);
                                    g = DisplayUtils.clamp(g, 0f, 1.0f);
                                    b = (nB + WB_Matrix.getMatrixValue(2, 0) * tab1[x]);
                                    b = DisplayUtils.clamp(b, 0f, 1.0f);
                                    // The second curve starts at offset pointsQty. The same
                                    // rounding as for tab1 selects an entry within that second
                                    // part.
                                    r = r + tab[pointsQty + (int) DisplayUtils.clamp(Math.round(r * (pointsQty - 1)), 0, pointsQty - 1)];
                                    g = g + tab[pointsQty + (int) DisplayUtils.clamp(Math.round(g * (pointsQty - 1)), 0, pointsQty - 1)];
                                    b = b + tab[pointsQty + (int) DisplayUtils.clamp(Math.round(b * (pointsQty - 1)), 0, pointsQty - 1)];

                                    // transformColor gives the three values written on the line.
                                    // Each line goes to the buffered stream as soon as it is
                                    // formatted.
                                    float[] rgb = DisplayUtils.transformColor(r, g, b);

                                    lutOutputLine = new StringBuilder();
                                    StringBuilder tmp1 = lutOutputLine.append(frm.format(rgb[0])).append(" ");
                                    StringBuilder tmp2 = tmp1.append(frm.format(rgb[1])).append(" ");
                                    lutOutputLine = tmp2.append(frm.format(rgb[2])).append("\n");
                                    bos.write((lutOutputLine.toString()).getBytes());
                                }
                            }
                        }
                        // Both streams are closed before the length is read, so the buffered bytes
                        // are in the file. The whole file is then read back, and its length must
                        // fit in an int.
                        bos.close();
                        fos.close();
                        done = (int) outputFile.length();

                        FileInputStream fis = new FileInputStream(outputFile);
                        DataInputStream dis = new DataInputStream(fis);

                        byte[] lutBuf = new byte[done];
                        try {
                            dis.readFully(lutBuf);
                        } finally {
                            dis.close();
                        }
                        // lutData is set only here, after a complete read, so any earlier failure
                        // leaves it null.
                        lutData = ByteBuffer.wrap(lutBuf);
                        outputFile.delete();

                    } catch (Exception lutError) {
                        MathUtils.logException(Globals.Diagnostics, lutError);
                    }
                }
                String path = uri.getPath();
                int defaults = MCJobService.DEFAULT_FLAGS;
                ExportTask fileHandler;
                // Both branches produce an ExportTask, which is started only after the metadata
                // step below has run.
                if (useFD) {
                    LensCalibration sp = new LensCalibration();
                    sp.useDocumentProvider = useDoc;
                    sp.context = activity;
                    sp.uri = uri;
                    fileHandler = sp;
                } else {
                    fileHandler = new SettingsStore(activity, path, (byte) 28, false);
                }

                if (fastReEncode) {
                    boolean fixed = false;
                    // The LUT-only edit happens only when mRemoveHDR10 equals 1 and a non-empty
                    // LUT was built. The muxer then receives -1, zero, false or null for every
                    // other field.
                    if (Integer.valueOf(extras.getInt("mRemoveHDR10")).equals(flag1)) {
                        byte[] lutarray = null;
                        // A zero-capacity buffer counts as no LUT. array() hands over the byte
                        // array the buffer wraps.
                        if (lutData != null) {
                            if (lutData.capacity() > 0) {
                                lutarray = lutData.array();
                            }
                        }
                        // The embedded name gets ".cube" appended. A null or empty file name
                        // passes null instead.
                        String lutnameraw = null;
                        if (lutFilenameRaw != null && !lutFilenameRaw.isEmpty())
                            lutnameraw = lutFilenameRaw + ".cube";

                        File lutfile = null;
                        try {
                            if (lutarray != null) {
                                if (!useFD) {
                                    // The muxer writes to a sibling ".lut.tmp" file. Only when it
                                    // reports success is the original deleted and the temp renamed
                                    // over it, so a failed edit leaves the original in place.
                                    String tmp = path + ".lut.tmp";
                                    fixed = NativeMuxer.editMetadata(path, tmp, -1, -1, -1, -1, false, 0, null, 0, 0, false, 0, false, (short) 0, (byte) 0, (byte) 0, (byte) 0, 0, 0, 0, null, null, lutarray, lutnameraw, 0, 0, 0);
                                    if (fixed) {
                                        new File(path).delete();
                                        new File(tmp).renameTo(new File(path));
                                    }
                                } else {
                                    // With descriptor access, the source is opened read-only and
                                    // the edited copy goes to a temp file in contextC's cache dir.
                                    // On success, the uri is reopened in "wt" mode, which
                                    // truncates it, and the temp is copied over in 64 KiB chunks.
                                    ParcelFileDescriptor file = mcjs.getContentResolver().openFileDescriptor(uri, "r");
                                    lutfile = File.createTempFile("lut", ".tmp", (new ContextWrapper(mcjs)).getCacheDir());
                                    ParcelFileDescriptor lutFileOut = ParcelFileDescriptor.open(lutfile, 939524096);
                                    fixed = NativeMuxer.editMetadataFd(file.getFd(), lutFileOut.getFd(), -1, -1, -1, -1, false, 0, null, 0, 0, false, 0, false, (short) 0, (byte) 0, (byte) 0, (byte) 0, 0, 0, 0, null, null, lutarray, lutnameraw, 0, 0, 0);
                                    file.close();
                                    lutFileOut.close();
                                    if (fixed) {
                                        ParcelFileDescriptor outpfd = mcjs.getContentResolver().openFileDescriptor(uri, "wt");
                                        FileInputStream inlut = new FileInputStream(lutfile);
                                        FileOutputStream outlut = new FileOutputStream(outpfd.getFileDescriptor());
                                        byte[] buf = new byte[65536];
                                        int len;
                                        while ((len = inlut.read(buf)) > 0) {
                                            outlut.write(buf, 0, len);
                                        }
                                        outlut.close();
                                        inlut.close();
                                        outpfd.close();
                                    }
                                    // The temp file is deleted whether or not the edit succeeded.
                                    // The catch below deletes it when an exception cuts the work
                                    // short.
                                    lutfile.delete();
                                }
                            }
                        } catch (Exception lutWriteError) {
                            // A failed LUT embed is only logged, and the export still starts.
                            MathUtils.logException(Globals.Diagnostics, lutWriteError);
                            if (lutfile != null) {
                                lutfile.delete();
                            }
                        }
                    }
                    fileHandler.start();
                } else {
                    // Starts the full metadata edit. A timecode is built only when "timecode" is
                    // set; its hours are narrowed to short, and its minutes, seconds and frames to
                    // byte.
                    EncoderHandle timecode = null;
                    if (extras.getBoolean("timecode")) {
                        int part1 = extras.getInt("timecodeHours");
                        int part2 = extras.getInt("timecodeMinutes");
                        int part3 = extras.getInt("timecodeSeconds");
                        int part4 = extras.getInt("timecodeFrames");
                        int part5 = extras.getInt("timecodeFps");
                        boolean part6 = extras.getBoolean("timecodeIsDrop");
                        timecode = new EncoderHandle((short) part1, (byte) part2, (byte) part3, (byte) part4, part6, part5);
                    }

                    int timecodeId = extras.getInt("timecodeId");
                    int gyroId = extras.getInt("gyroId");
                    int gyroFormat = extras.getInt("gyroFormat");
                    int gyroGridUs = extras.getInt("gyroGridUs");
                    int emptyId = extras.getInt("emptyId");
                    long mSize = extras.getLong("size");
                    boolean addTimecode = extras.getBoolean("add_timecode");
                    Integer fps = (Integer)extras.getInt("mFPS");
                    Integer desqueezeType = (Integer)extras.getInt("META_DESQUEEZE_TYPE");
                    Float desqueeze = (float)extras.getDouble("mDesqueeze");
                    Float VIDEO_DESQUEEZE = (float)extras.getDouble("VIDEO_DESQUEEZE");
                    String codec = extras.getString("mCodec");
                    int mRemoveHDR10r = extras.getInt("mRemoveHDR10r");
                    int mRemoveHDR10rDolby = extras.getInt("mRemoveHDR10rDolby");
                    int mRemoveHDR10rAVC = extras.getInt("mRemoveHDR10rAVC");
                    int mRemoveHDR10rAPV = extras.getInt("mRemoveHDR10rAPV");
                    int mColorRange = extras.getInt("mColorRange");
                    int mColorRangeDolby = extras.getInt("mColorRangeDolby");
                    int mColorRangeAVC = extras.getInt("mColorRangeAVC");
                    int mColorRangeAPV = extras.getInt("mColorRangeAPV");
                    boolean GPU_PRESET_DELOG = extras.getBoolean("GPU_PRESET_DELOG");
                    Integer ACTUAL_COLOR_RANGE = (Integer)extras.getInt("ACTUAL_COLOR_RANGE");
                    Integer WBGamut = (Integer)extras.getInt("mWBGamut");
                    boolean checkSlowDown = extras.getBoolean("checkSlowDown");
                    Integer mSlowDown = (Integer)extras.getInt("mSlowDown");
                    Integer mRemoveHDR10 = (Integer)extras.getInt("mRemoveHDR10");
                    boolean checkBitrateHack = extras.getBoolean("checkBitrateHack");
                    String gps = extras.getString("GPSLocation");
                    Integer correctionPreset = (Integer)extras.getInt("correctionPreset");
                    String[] METAkeys = extras.getStringArray("metaKeys");
                    String[] METAvalues = extras.getStringArray("metaValues");
                    // Nothing in this block runs unless mRemoveHDR10 is 1. Otherwise the export
                    // starts with the file as it is.
                    if (mRemoveHDR10.equals(flag1)) {
                        int mColorRangeX;
                        int colorPrimary = -1;
                        int colorSpace = -1;
                        int colorRangeX = -1;

                        mColorRangeX = -1;

                        File fileRefOut = null;
                        try {
                            boolean xpe = false;
                            // The codec picks which removal and range settings apply. "hevc" uses
                            // the plain fields, and "dolby" and "apv" use their own. Any other
                            // codec uses the AVC fields. A null codec throws here and is caught,
                            // which skips the edit.
                            if (codec.equalsIgnoreCase("hevc")) {
                                xpe = mRemoveHDR10r > 0;
                                mColorRangeX = mColorRange;
                            } else if (codec.equalsIgnoreCase("dolby")) {
                                xpe = mRemoveHDR10rDolby > 0;
                                mRemoveHDR10r = mRemoveHDR10rDolby;
                                mColorRangeX = mColorRangeDolby;
                            } else if (codec.equalsIgnoreCase("apv")) {
                                xpe = mRemoveHDR10rAPV > 0;
                                mRemoveHDR10r = mRemoveHDR10rAPV;
                                mColorRangeX = mColorRangeAPV;
                            } else {
                                xpe = mRemoveHDR10rAVC > 0;
                                mRemoveHDR10r = mRemoveHDR10rAVC;
                                mColorRangeX = mColorRangeAVC;
                            }

                            // Color tags are resolved only when the chosen removal setting is
                            // positive. Entries 1 to 3 of the result become the primaries, space
                            // and range tags. A null result leaves all three at -1.
                            if (xpe) {
                                int[] colorTags = HdrMetadata.resolveColorTags(mRemoveHDR10r, WB, WBGamut, correctionPreset, gpu, GPU_PRESET_DELOG, colormatrix);
                                if (colorTags != null) {
                                    colorPrimary = colorTags[1];
                                    colorSpace = colorTags[2];
                                    colorRangeX = colorTags[3];
                                }
                            }
                            // The range setting is remapped: 2 becomes 1, 1 becomes 0, and 9
                            // becomes 1 if ACTUAL_COLOR_RANGE equals 1, else 0. Zero, negatives
                            // and any other value become -1. For example, mColorRangeDolby 9 with
                            // ACTUAL_COLOR_RANGE 1 yields 1.
                            if (mColorRangeX > 0) {
                                if (mColorRangeX == 2) {
                                    mColorRangeX = 1;
                                } else if (mColorRangeX == 1) {
                                    mColorRangeX = 0;
                                } else if (mColorRangeX == 9) {
                                    mColorRangeX = ACTUAL_COLOR_RANGE.equals(flag1) ? 1 : 0;
                                } else {
                                    mColorRangeX = -1;
                                }
                            } else {
                                mColorRangeX = -1;
                            }

                            float desqueezeCoef = DisplayUtils.desqueezeFactor(desqueezeType, desqueeze, gpu, VIDEO_DESQUEEZE);

                            int mDesqueezePixels = 0;
                            int VideoMetaWidth = 0;
                            // A factor above 1 is stored as a ratio over 100: 1.33 becomes
                            // 133:100, and 2.0 becomes 200:100. A factor of 1 or less leaves both
                            // values at 0.
                            if (desqueezeCoef > 1) {
                                mDesqueezePixels = Math.round(100 * desqueezeCoef);
                                VideoMetaWidth = 100;
                            }

                            // A negative empty track id is treated as 0, meaning none.
                            emptyId = emptyId > 0 ? emptyId : 0;
                            // The timecode is written only when it was requested, is present, and
                            // the "size" extra exceeds 1048576.
                            boolean timecodeCheck = addTimecode && timecode != null && mSize > 1048576L;
                            // The slow-down value defaults to the frame rate. It is replaced by
                            // mSlowDown only when "checkSlowDown" is set.
                            int mSlowDownVal = fps;
                            if (checkSlowDown) {
                                mSlowDownVal = mSlowDown;
                            }

                            short timecodeHours = 0;
                            byte timecodeMinutes = 0;
                            byte timecodeSeconds = 0;
                            byte timecodeFrames = 0;
                            boolean timecodeIsDrop = false;
                            int emptyIdCheck = emptyId;

                            // a timecode track id equal to the empty track id is dropped
                            if (timecodeCheck && timecode != null) {
                                timecodeHours = timecode.hours;
                                timecodeMinutes = timecode.minutes;
                                timecodeSeconds = timecode.seconds;
                                timecodeFrames = timecode.frames;
                                timecodeIsDrop = timecode.dropFrame;

                                if (timecodeId == emptyIdCheck) {
                                    timecodeId = 0;
                                }
                            } else {
                                // When no timecode is written, a positive timecode track id
                                // becomes the empty track id if none was given, and is then
                                // cleared. For example, timecodeId 3 with emptyId 0 yields
                                // emptyIdCheck 3 and timecodeId 0. A non-positive id is simply
                                // cleared.
                                if (timecodeId > 0) {
                                    if (emptyIdCheck == 0) {
                                        emptyIdCheck = timecodeId;
                                        timecodeId = 0;
                                    } else if (timecodeId == emptyIdCheck) {
                                        timecodeId = 0;
                                    }
                                } else {
                                    timecodeId = 0;
                                }
                            }

                            // Null key or value arrays become empty ones, so the native call
                            // always gets arrays.
                            if (METAkeys == null) {
                                METAkeys = new String[0];
                            }
                            if (METAvalues == null) {
                                METAvalues = new String[0];
                            }

                            // Path mode mirrors the LUT-only edit. The muxer writes
                            // "<path>.lsmash.tmp", and only on success does that file replace the
                            // original. LUT bytes and name are passed under the same conditions as
                            // in the LUT-only branch.
                            if (!useFD) {
                                boolean fixed = NativeMuxer.editMetadata(path, path + ".lsmash.tmp", colorPrimary, colorSpace, colorRangeX, mColorRangeX, checkBitrateHack, fps, gps, emptyIdCheck, timecodeId, timecodeCheck, mSlowDownVal, timecodeIsDrop, timecodeHours, timecodeMinutes, timecodeSeconds, timecodeFrames, 0, mDesqueezePixels, VideoMetaWidth, METAkeys, METAvalues, lutData != null && lutData.capacity() > 0 ? lutData.array() : null, lutFilenameRaw == null || lutFilenameRaw.isEmpty() ? null : (lutFilenameRaw + ".cube"), gyroId, gyroFormat, gyroGridUs);
                                if (fixed) {
                                    File fr = new File(path);
                                    fr.delete();
                                    File ft = new File(path + ".lsmash.tmp");
                                    ft.renameTo(new File(path));
                                }
                            } else {
                                // Descriptor mode writes the edited copy to a temp file in
                                // contextC's cache dir and closes both descriptors. On success, it
                                // copies the copy back over the uri, reopened in truncating "wt"
                                // mode.
                                ParcelFileDescriptor infd = mcjs.getContentResolver().openFileDescriptor(uri, "r");
                                fileRefOut = File.createTempFile("meta", ".tmp", (new ContextWrapper(mcjs)).getCacheDir());
                                ParcelFileDescriptor outpfd = ParcelFileDescriptor.open(fileRefOut, 939524096);
                                boolean fixed = NativeMuxer.editMetadataFd(infd.getFd(), outpfd.getFd(), colorPrimary, colorSpace, colorRangeX, mColorRangeX, checkBitrateHack, fps, gps, emptyIdCheck, timecodeId, timecodeCheck, mSlowDownVal, timecodeIsDrop, timecodeHours, timecodeMinutes, timecodeSeconds, timecodeFrames, 0, mDesqueezePixels, VideoMetaWidth, METAkeys, METAvalues, lutData != null && lutData.capacity() > 0 ? lutData.array() : null, lutFilenameRaw == null || lutFilenameRaw.isEmpty() ? null : (lutFilenameRaw + ".cube"), gyroId, gyroFormat, gyroGridUs);
                                infd.close();
                                outpfd.close();

                                if (fixed) {
                                    // write data back to the output
                                    ParcelFileDescriptor outpfd2 = mcjs.getContentResolver().openFileDescriptor(uri, "wt");
                                    FileInputStream fis = new FileInputStream(fileRefOut);
                                    FileOutputStream fos = new FileOutputStream(outpfd2.getFileDescriptor());
                                    byte[] buf = new byte[65536];
                                    int len;
                                    while ((len = fis.read(buf)) > 0) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.close();
                                    fis.close();
                                    outpfd2.close();
                                }

                                // The temp file is removed whether the edit succeeded or failed.
                                // The catch below removes it when an exception cuts the work
                                // short.
                                fileRefOut.delete();
                            }
                        } catch (Exception metadataError) {
                            MathUtils.logException(Globals.Diagnostics, metadataError);
                            if (fileRefOut != null) {
                                fileRefOut.delete();
                            }
                        }
                    }
                    // The export task starts whether the edit succeeded, failed or was skipped.
                    fileHandler.start();
                }
                // The false argument tells the job scheduler not to reschedule. The finish and the
                // broadcast both happen as soon as start returns.
                activity.jobFinished(params, false);
                MCJobService.sendSaveBroadcast(mcjs, false, params.getJobId());
                break;
            // Sends a crash report and clears the fire counter. It then sleeps on the running
            // thread for a delay that grows with the sender's level.
            case 1:
                ThrottledSender sender = (ThrottledSender) this.contextA;
                sender.send((CrashReport) this.contextB, (TaskCompletionSource) this.contextC);
                ((AtomicInteger) sender.config.fireCount).set(0);
                // The base delay is one minute divided by rate. It is multiplied by threshold
                // raised to updateLevel(), and the result is capped at one hour. For example, rate
                // 10, threshold 2 and level 3 give 6,000 ms × 8 = 48,000 ms.
                double delay = 60000.0 / (double) sender.rate;
                delay = Math.min(3600000.0D, delay * Math.pow((double) sender.threshold, (double) sender.updateLevel()));
                Locale locale = Locale.US;
                double seconds = delay / 1000.0;
                Object[] formatArgs = new Object[]{seconds};
                String.format(locale, "%.2f", formatArgs);
                Log.isLoggable("FirebaseCrashlytics", 3);
                try {
                    // An interrupt ends the sleep early and is otherwise ignored. The long cast
                    // drops fractional milliseconds.
                    Thread.sleep((long) delay);
                } catch (InterruptedException interrupted) {
                }
                break;
            // Any exception from call leaves result null. The target is then notified through a
            // kind-5 PopupRunnable posted to the Handler, so delivery happens on that Handler's
            // thread.
            case 2:
                Object result = null;

                try {
                    result = ((ResultProvider) this.contextB).call();
                } catch (Exception callError) {
                }

                ResultTarget target = (ResultTarget) this.contextC;
                ((Handler) this.contextA).post(new PopupRunnable(target, result, (byte) 5));
                break;
            case 3:
                // Cases 3 to 5 hand the contexts to the matching JobDispatcher method. In each,
                // contextB is the dispatcher, contextC the second argument and contextA the last.
                JobDispatcher.dispatchPrimary((JobDispatcher) this.contextB, (CompositeHelper) this.contextC, (JobResult) this.contextA);
                break;
            case 4:
                JobDispatcher.dispatchSecondary((JobDispatcher) this.contextB, (JobPayload) this.contextC, (MultiTypeHolder) this.contextA);
                break;
            case 5:
                JobDispatcher.dispatchTertiary((JobDispatcher) this.contextB, (JobMessage) this.contextC, (EventTransportHelper) this.contextA);
                break;
            // A SyncEntry whose type value is non-null is applied, and one with a null value is
            // removed. Both act for the AppInfo in contextC.
            case 6:
                ActivityHolder refresh = (ActivityHolder) this.contextA;
                Presenter peg = refresh.presenter;
                peg.endBatch();
                SyncEntry method = (SyncEntry) this.contextB;
                if (method.type.getValue() != null) {
                    peg.applySync(method, (AppInfo) this.contextC);
                } else {
                    peg.removeSync(method, (AppInfo) this.contextC);
                }
                break;
            case 7:
                this.processEvent();
                break;
            // Here contextC is the String passed first to sendEvent, and contextB is the event.
            case 8:
                ActivityHolder proceed = (ActivityHolder) this.contextA;
                Presenter context = proceed.presenter;
                context.endBatch();
                context.sendEvent((String) this.contextC, (OriginParams) this.contextB);
                break;
            // A parcel with a null value removes the entry keyed by its payload. Otherwise the
            // whole parcel is stored for the AppInfo in contextC.
            case 9:
                ActivityHolder push = (ActivityHolder) this.contextA;
                Presenter factory = push.presenter;
                factory.endBatch();
                EventParcel pathId = (EventParcel) this.contextB;
                if (pathId.getValue() == null) {
                    factory.removeEntry(pathId.payload, (AppInfo) this.contextC);
                } else {
                    factory.putEntry(pathId, (AppInfo) this.contextC);
                }
                break;
            case 10:
                this.retryQueuedBatch();
                break;
            case 11:
                this.fetchAppInstanceIdSync();
                break;
            case 12:
                this.fetchAppInstanceId();
                break;
            // Reports an upload status for one batch through the uploader. The row id logged on
            // failure is contextA's timestampUs.
            case 13:
                ServiceContext mProjection = (ServiceContext) this.contextB;
                AppInfo nextLeft = (AppInfo) this.contextC;
                TrackTimestamps leftKey = (TrackTimestamps) this.contextA;
                AppSettings concrete = (AppSettings) mProjection.settings;
                BatchUploader mLeftRightKey = mProjection.uploader;
                // Without an uploader, the status is dropped and only logged. markDone is called
                // only after uploadBatch returns.
                if (mLeftRightKey == null) {
                    AppSettings.requireLogger(concrete.logHelper);
                    concrete.logHelper.errorLogger.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        mLeftRightKey.uploadBatch(nextLeft, leftKey);
                        mProjection.markDone();
                    } catch (RemoteException uploadError) {
                        LogHelper wrong = concrete.logHelper;
                        AppSettings.requireLogger(wrong);
                        wrong.errorLogger.log(leftKey.timestampUs, uploadError, "[sgtm] Failed to update batch upload status, rowId, exception");
                    }
                }
                break;
            // Kind 14 and any kind not listed above land here. The branch logs and then finishes
            // the job through the service's JobHost.
            default:
                ServiceHolder serviceHolder = (ServiceHolder) this.contextC;
                LogHelper jobLogger = (LogHelper) this.contextA;
                JobParameters jobParams = (JobParameters) this.contextB;
                jobLogger.verboseLogger.log("AppMeasurementJobService processed last upload request.");
                ((JobHost) serviceHolder.service).finishJob(jobParams);
        }
    }
}
