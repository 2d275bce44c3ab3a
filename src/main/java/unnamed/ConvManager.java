/*
 * Runs conversion jobs one at a time. enqueue opens a descriptor for the source, finds a display
 * name, adds the job to the pending deque and, for the first job, starts ConvService in the
 * foreground. startNext then polls the deque, marks the job current and starts a named thread for
 * it. runAudio and runVideo drive a RawExport or RawVideoExport and store its result on the job.
 * finishJob maps that result to a status, moves the job into a history capped at 16 and starts the
 * next job, while the manager's monitor guards all queue state.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lv.brivirio.rawplayer.ConvService;
import lv.brivirio.rawplayer.RawExport;
import lv.brivirio.rawplayer.RawPlayerConfig;
import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONObject;

/**
 * Очередь заданий конвертации [{@link ExportJob}]: выполняет по одному заданию в отдельном
 * потоке, хранит историю завершённых и оповещает подписчиков.
 */
public final class ConvManager {

    /**
     * Lazily created singleton; it is volatile so the unlocked fast path in get sees a fully
     * published instance.
     */
    public static volatile ConvManager instance;

    /**
     * Handler on the main looper; the tasks that scheduleUpdate posts run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: the instance is built once under the class lock and keeps only the
     * application context, not the caller's context.
     */
    public static ConvManager get(Context ctx) {
        ConvManager a = instance;
        if (a != null) {
            return a;
        }
        synchronized (ConvManager.class) {
            if (instance == null) {
                instance = new ConvManager(ctx.getApplicationContext());
            }
            return instance;
        }
    }

    /** Есть ли работа (экспорт идёт или ждёт в очереди). */
    public static boolean isBusy() {
        ConvManager m = instance;
        return m != null && m.hasWork();
    }

    /** Запускает фоновую очистку в отдельном потоке. */
    public static void startCleanup(ContextWrapper wrapper) {
        // Only the application context is handed to the cleanup thread, so the wrapper itself is
        // not held by it.
        Context app = wrapper.getApplicationContext();
        Runnable task = new ContextTask(app, (byte) 0);
        Thread thread = new Thread(task, "rp-conv-clean");
        thread.start();
    }

    public final Context ctx;
    /**
     * Jobs waiting to run, in arrival order; startNext takes them from the head.
     */
    public final ArrayDeque<ExportJob> pending = new ArrayDeque<>();
    /**
     * Finished or cancelled jobs, newest first; finishJob and cancelJobs trim it to at most 16
     * entries.
     */
    public final ArrayDeque<ExportJob> history = new ArrayDeque<>();
    /**
     * Subscribers mapped to a flag; while any flag is true, finishJob and cancelJobs skip the
     * result notification.
     */
    public final LinkedHashMap<ResultCallback4, Boolean> listeners = new LinkedHashMap<>();

    /**
     * Job being exported right now, or null; startNext sets it and finishJob clears it.
     */
    public ExportJob current;
    /**
     * Set when enqueue asks for ConvService to start; cleared by isIdle or when that start throws,
     * so a later enqueue starts the service again.
     */
    public boolean serviceStarted;
    /**
     * Next job id, taken and incremented under the lock in enqueue; ids start at 1.
     */
    public int nextId = 1;
    /**
     * Jobs finished since the queue last ran dry; getCounts reads it and finishJob resets it to 0
     * once nothing is current or pending.
     */
    public int finishedCount;
    /**
     * While true, scheduleUpdate returns at once, so at most one update task is posted at a time.
     */
    public boolean updateScheduled;
    /**
     * Uptime in milliseconds that scheduleUpdate uses as the base for its 250 ms throttle.
     */
    public long lastUpdateTime;
    public ConvService service;

    public ConvManager(Context ctx) {
        this.ctx = ctx;
    }

    /** Кладёт значение в out кусками по 1000 символов (не больше 8): key, key_2, key_3... */
    public static void putChunked(LinkedHashMap<String, String> out, String key, String val) {
        if (val == null || val.isEmpty()) {
            return;
        }
        int part;
        int pos;
        pos = 0;
        part = 0;
        // Example: a 2500-character value fills key with characters 0 to 999, key_2 with 1000 to
        // 1999 and key_3 with the last 500; anything past 8000 characters is dropped, and a null
        // or empty value adds nothing.
        while (pos < val.length() && part < 8) {
            String k = part == 0 ? key : StringUtil.concatBuilder(key, "_").append(part + 1).toString();
            out.put(k, val.substring(pos, Math.min(val.length(), pos + 1000)));
            pos += 1000;
            part++;
        }
    }

    /** Размер файла по Uri или -1, если он неизвестен. */
    public static long queryFileSize(Context c, Uri uri) {
        if (uri == null) {
            return -1;
        }
        // A file Uri is measured on disk; other schemes go through a descriptor from the content
        // resolver, and its stat size is returned.
        if ("file".equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            return f.isFile() ? f.length() : -1;
        }
        try
 {
            ParcelFileDescriptor pfd = c.getContentResolver().openFileDescriptor(uri, "");
            try {
                return pfd != null ? pfd.getStatSize() : -1;
            } finally {
                if (pfd != null) {
                    pfd.close();
                }
            }
        } catch (java.lang.Exception e) {
            return -1;
        }
    }

    public final synchronized ExportJob getCurrent() {
        return current;
    }

    /** Добавляет подписчика и планирует обновление. */
    public final void addListener(ResultCallback4 l, boolean notifyFinished) {
        synchronized (this) {
            listeners.put(l, notifyFinished);
        }
        // The update is posted right away rather than waiting for the next progress event.
        scheduleUpdate(false);
    }

    public final synchronized boolean hasWork() {
        return current != null || !pending.isEmpty();
    }

    /**
     * Отменяет задание jobId (все при jobId &lt; 0) с причиной phase и текстом reason.
     * Ждущие в очереди завершаются сразу, у текущего останавливается экспорт.
     */
    public final void cancelJobs(int jobId, int phase, String reason) {
        // Queue edits happen under the manager lock; stopping the export, closing descriptors and
        // notifying happen only after it is released.
        ArrayList<ExportJob> cancelled = new ArrayList<>();
        ExportJob cur = null;
        synchronized (this) {
            Iterator<ExportJob> it = pending.iterator();
            while (it.hasNext()) {
                ExportJob job = it.next();
                if (jobId < 0 || job.jobId == jobId) {
                    it.remove();
                    job.phase = (byte) phase;
                    cancelled.add(job);
                }
            }
            if (current != null && (jobId < 0 || current.jobId == jobId)) {
                cur = current;
                // A phase already set on the running job is kept, so the first cancellation wins;
                // finishJob later turns phase 2 or 3 into state -30 or -31.
                if (cur.phase == 0) {
                    cur.phase = (byte) phase;
                }
                if (reason != null) {
                    // sourcePath carries the message text; runAudio and runVideo keep it when the
                    // export ends with code -6.
                    cur.sourcePath = reason;
                }
            }
        }
        if (cur != null) {
            RawVideoExport pipe;
            RawExport stream;
            // Both export objects are read together under the job's monitor and then stopped
            // outside any lock.
            synchronized (cur) {
                pipe = cur.videoExport;
                stream = cur.rawExport;
            }
            if (pipe != null) {
                pipe.cancel();
            }
            if (stream != null) {
                stream.cancelled = true;
            }
        }
        for (ExportJob job : cancelled) {
            // Waiting jobs never ran, so their result is set here: phase 2 gives state -30, phase
            // 3 gives -31, anything else -6; phase 1 gives status 4, which suppresses the
            // notification, and other phases give status 3.
            job.state = phase == 2 ? -30 : (phase == 3 ? -31 : -6);
            if (reason != null) {
                job.sourcePath = reason;
            }
            job.status = phase == 1 ? 4 : 3;
            job.lastReported = SystemClock.elapsedRealtime();
            // The descriptor opened in enqueue belongs to the job, so it is closed here because no
            // worker thread will use it.
            if (job.fileDescriptor != null) {
                try {
                    job.fileDescriptor.close();
                } catch (IOException ignored) {
                }
                job.fileDescriptor = null;
            }
            boolean withDialog;
            synchronized (this) {
                history.addFirst(job);
                while (history.size() > 16) {
                    history.removeLast();
                }
                // Read inside the lock so the choice to skip the notification matches the current
                // subscriber set.
                withDialog = listeners.containsValue(Boolean.TRUE);
            }
            if (job.status != 4 && !withDialog) {
                NotificationHelper.showResultNotification(ctx, job, null);
            }
            notifySiblings(job);
        }
        scheduleUpdate(false);
    }

    /** Планирует одно обновление подписчиков; при throttle — не раньше 250 мс после прошлого. */
    public final void scheduleUpdate(boolean throttle) {
        synchronized (this) {
            if (updateScheduled) {
                return;
            }
            updateScheduled = true;
            // Example: a throttled call 100 ms after the last update waits 150 ms; after 250 ms or
            // more the delay clamps to 0, and an unthrottled call posts with no delay.
            long delay = throttle ? Math.max(0, lastUpdateTime + 250 - SystemClock.uptimeMillis()) : 0;
            handler.postDelayed(new HistogramInvalidator(this, (byte) 9), delay);
        }
    }

    /** Ставит источник в очередь и при необходимости запускает службу конвертации. */
    public final ExportJob enqueue(MediaSource source) throws IOException {
        if (source != null && source.uri != null) {
            ParcelFileDescriptor fd;
            // A file Uri is opened read-only on disk, any other through the content resolver; an
            // IOException from either reaches the caller.
            if ("file".equals(source.uri.getScheme())) {
                fd = ParcelFileDescriptor.open(new File(source.uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                fd = ctx.getContentResolver().openFileDescriptor(source.uri, "");
            }
            // A null descriptor makes the call return null, and no job is created.
            if (fd == null) {
                Logger2.errorWithValue(source.uri, "архив не открыт: ");
                return null;
            }
            String name = source.name;
            // Name fallback: the file name for file Uris, else the provider's _display_name
            // column, else the last path segment after its final slash, else "clip"; a query that
            // throws a RuntimeException takes the same segment fallback.
            if (name == null) {
                ContentResolver resolver = ctx.getContentResolver();
                Uri uri = source.uri;
                if ("file".equals(uri.getScheme())) {
                    name = new File(uri.getPath()).getName();
                } else {
                    try {
                        Cursor cursor = resolver.query(uri, new String[] { "_display_name" }, null, null, null);
                        try {
                            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                                name = cursor.getString(0);
                            } else {
                                String seg = uri.getLastPathSegment();
                                name = seg != null ? seg.substring(seg.lastIndexOf('/') + 1) : "clip";
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } catch (RuntimeException e3) {
                        String seg = uri.getLastPathSegment();
                        name = seg != null ? seg.substring(seg.lastIndexOf('/') + 1) : "clip";
                    }
                }
            }
            boolean start;
            ExportJob job;
            synchronized (this) {
                job = new ExportJob(nextId++, source, fd, name);
                // Jobs from one source share a synchronized list, which notifySiblings uses for
                // the whole batch; a source without a list starts a new batch of one.
                List<ExportJob> pend = source.altNames;
                if (pend == null) {
                    pend = Collections.synchronizedList(new ArrayList<>());
                }
                job.pending = pend;
                pend.add(job);
                pending.add(job);
                // The flag is tested and set under the lock, so concurrent enqueues start the
                // service only once.
                start = !serviceStarted;
                if (start) {
                    serviceStarted = true;
                }
            }
            if (start) {
                try {
                    MediaQueryHelper.startForegroundService(ctx, new Intent(ctx, ConvService.class)
                            .setAction("lv.brivirio.rawplayer.action.CONV_RUN"));
                } catch (RuntimeException e) {
                    // If the foreground start throws, the flag is cleared and every queued and
                    // current job, including this one, is cancelled with phase 3 and the exception
                    // text.
                    Log.e("ConvJobs", "служба не запущена: " + e);
                    String why = String.valueOf(e);
                    synchronized (this) {
                        serviceStarted = false;
                    }
                    cancelJobs(-1, 3, why);
                }
            }
            // startNext expects the lock to be held; if the cancellation above emptied the queue,
            // nothing starts.
            synchronized (this) {
                if (current == null) {
                    startNext();
                }
            }
            scheduleUpdate(false);
            return job;
        }
        // A null source or a source without a Uri returns null and creates no job.
        Logger2.error("нет архива");
        return null;
    }

    public final void finishJob(ExportJob job) {
        job.lastReported = SystemClock.elapsedRealtime();
        // status: 2 — готово, 3 — ошибка, 4 — отменено (код -6)
        if (job.state == 0) {
            job.status = 2;
        } else if (job.phase == 2) {
            job.status = 3;
            job.state = -30;
        } else if (job.phase == 3) {
            job.status = 3;
            job.state = -31;
        } else if (job.state == -6) {
            job.status = 4;
        } else {
            job.status = 3;
        }
        if (job.status == 3) {
            BiConsumer reporter = RawPlayerConfig.errorReporter;
            // States -6, -11, -12, -30 and -1 are not reported, but -31 and other error codes are;
            // a failure while building or sending the report is only logged.
            if (reporter != null && job.state != -6 && job.state != -11 && job.state != -12
                    && job.state != -30 && job.state != -1) {
                try {
                    LinkedHashMap<String, String> data = new LinkedHashMap<>();
                    data.put("conv_kind", job.hasAudio ? "" : "video");
                    data.put("conv_code", String.valueOf(job.state));
                    putChunked(data, "conv_error", job.sourcePath);
                    if (job.metadata != null) {
                        // The metadata is reparsed from its string form, so the removals below
                        // leave job.metadata unchanged.
                        JSONObject meta = new JSONObject(job.metadata.toString());
                        // из отчёта убираются имена файлов и данные о месте съёмки
                        meta.remove("output");
                        meta.remove("sourceName");
                        JSONObject source = meta.optJSONObject("source");
                        if (source != null) {
                            for (String key : new String[] { "gps", "gpsLat", "gpsLon", "", "", "reel" }) {
                                source.remove(key);
                            }
                        }
                        // The encoder search table is taken out of the metadata and sent under its
                        // own key, so each part gets its own 8000-character budget.
                        Object table = meta.remove("encoderSearch");
                        putChunked(data, "conv_encoders", table != null ? table.toString() : null);
                        putChunked(data, "conv_info", meta.toString());
                    }
                    reporter.accept("conv " + (job.hasAudio ? "" : "video") + " " + job.state, data);
                } catch (Throwable e) {
                    Log.w("ConvJobs", "отчёт об ошибке: " + e);
                }
            }
        }
        Uri exported = null;
        // Only successful jobs with hasAudio false get an exported Uri; for a file Uri, the Uri
        // from the media scanner callback replaces it.
        if (job.status == 2 && !job.hasAudio) {
            Uri uri = job.inputUri;
            exported = uri;
            if (uri != null && "file".equals(uri.getScheme())) {
                Uri[] holder = { null };
                // The scan callback receives the holder and the latch; the thread waits at most 5
                // seconds, then uses whatever the holder contains, which stays null unless it was
                // set, and an interrupt is re-flagged on the thread.
                CountDownLatch latch = new CountDownLatch(1);
                MediaScannerConnection.scanFile(ctx, new String[] { uri.getPath() }, new String[] { job.title },
                        new ScanResultListener(holder, latch));
                try {
                    if (!latch.await(5, TimeUnit.SECONDS)) {
                        uri.toString();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exported = holder[0];
            }
        }
        job.outputUri = exported;
        boolean withDialog;
        synchronized (this) {
            if (current == job) {
                current = null;
            }
            history.addFirst(job);
            while (history.size() > 16) {
                history.removeLast();
            }
            finishedCount++;
            withDialog = listeners.containsValue(Boolean.TRUE);
            // The next job starts inside the same lock as the clearing of current, so no enqueue
            // can start a second job in between.
            startNext();
            // finishedCount resets only when the queue drains, so counts cover a whole run of
            // back-to-back jobs.
            if (current == null && pending.isEmpty()) {
                finishedCount = 0;
            }
        }
        if (job.lastUpdate != 0 && job.lastReported == 0) {
            SystemClock.elapsedRealtime();
        }
        // при открытом диалоге уведомление о результате не показывается
        if (job.status != 4 && !withDialog) {
            NotificationHelper.showResultNotification(ctx, job, exported);
        }
        notifySiblings(job);
        scheduleUpdate(false);
    }

    /** Считает число уже доведённых заданий пачки/очереди и её полный размер. */
    public final synchronized int[] getCounts() {
        // Example: 2 finished, one current and 3 pending give {3, 6}; neither value drops below 1.
        int done = finishedCount;
        int total = done + (current != null ? 1 : 0);
        return new int[] { Math.max(1, total), Math.max(1, total + pending.size()) };
    }

    /** Принимает прогресс задания и не реже раза в минуту продлевает его wake lock. */
    public final void onProgress(ExportJob job, long current, long total) {
        job.bytesDone = current;
        job.totalBytes = total;
        PowerManager.WakeLock lock = job.wakeLock;
        long now = SystemClock.elapsedRealtime();
        // startTime serves as the time of the last renewal: the wake lock is re-acquired for 10
        // minutes at most once a minute, and progress updates are throttled to one per 250 ms.
        if (lock != null && now - job.startTime > 60000) {
            job.startTime = now;
            lock.acquire(600000L);
        }
        scheduleUpdate(true);
    }

    public final synchronized ArrayList<ExportJob> getHistory() {
        // A copy is returned so callers can iterate without holding the manager lock.
        return new ArrayList<>(history);
    }

    /** Обновляет уведомления остальных завершённых заданий той же пачки. */
    public final void notifySiblings(ExportJob job) {
        List<ExportJob> sibling = job.pending;
        // Cancelled jobs and batches of one trigger nothing; the shared list is copied under its
        // own lock before the intents are built.
        if (sibling == null || job.status == 4) {
            return;
        }
        List<ExportJob> full;
        synchronized (sibling) {
            if (sibling.size() < 2) {
                return;
            }
            full = new ArrayList<>(sibling);
        }
        for (ExportJob other : full) {
            // Only finished (status 2) or failed (status 3) siblings other than this job are
            // touched.
            if (other != job && (other.status == 2 || other.status == 3)) {
                NotificationHelper.buildContentIntent(ctx, other);
            }
        }
    }

    /** Если работы нет, сбрасывает признак запущенной службы и возвращает true. */
    public final boolean isIdle() {
        synchronized (this) {
            if (current != null || !pending.isEmpty()) {
                return false;
            }
            // The flag is cleared under the same lock as the emptiness check, so any later enqueue
            // starts the service again.
            serviceStarted = false;
            return true;
        }
    }

    public final synchronized void removeListener(ResultCallback4 l) {
        listeners.remove(l);
    }

    /** Ставит задание заново с параметрами его источника; настройки кодирования можно поправить. */
    public final ExportJob retry(ExportJob job, Consumer<EncodeOptions> recalibrate) throws IOException {
        MediaSource source = new MediaSource();
        // A fresh source is copied from the job's config, with the job's tag as a fallback name;
        // altNames stays null, so the retry forms its own batch.
        source.selected = job.config.selected;
        source.uri = job.config.uri;
        source.name = job.config.name != null ? job.config.name : job.tag;
        source.meta = job.config.meta;
        source.type = job.config.type;
        source.videoUri = job.config.videoUri;
        if (source.meta != null) {
            // recalibrate edits the encoding options in place and is skipped when there are none.
            recalibrate.accept(source.meta);
        }
        return enqueue(source);
    }

    /** Прогоняет экспорт задания через RawExport. */
    public final void runAudio(ExportJob job) {
        ConvJobJournal journal = ConvJobJournal.start(ctx, "", job.tag);
        try {
        String outName;
        RawExportPipeline writer;
        outName = RawExportPipeline.fileBaseName(job.tag);
        Uri treeOut = job.config.videoUri;
        job.cancelled = treeOut != null;
        // An explicit tree Uri goes through SAF; otherwise MediaStore is used on API 29 and later,
        // and DownloadExporter below that.
        writer = treeOut != null
            ? new SafRawExporter(ctx, treeOut, outName)
            : (Build.VERSION.SDK_INT >= 29 ? new MediaStoreRawExporter(ctx, outName)
                : new DownloadExporter(ctx, outName));
        writer.journal = journal;
        RawExport exporter = new RawExport();
        job.attachExports(null, exporter);
        ExportResult2 result;
        try {
            result = exporter.exportCinemaDng(ctx, job.fileDescriptor, outName, writer, new MultiTaskHandler(this, job, (byte) 1));
        } catch (RuntimeException | Error failure) {
            writer.onShutdown();
            throw failure;
        }
        job.state = result.code;
        // у отменённого задания сохраняется уже записанная причина отмены
        if (job.sourcePath == null || result.code != -6) {
            job.sourcePath = result.message;
        }
        job.metadata = result.info;
        job.mimeType = result.path;
        String savedUri = result.path;
        if (savedUri == null) {
            savedUri = outName;
        }
        // Only the part after the last '/' (char 47) is kept; for example, dir/name becomes name.
        job.outputPath = savedUri.substring(savedUri.lastIndexOf(47) + 1);
        if (result.code == 0) {
            JSONObject deadliner = result.info;
            // deadline takes the byte count from the result info only on success and only when it
            // is positive.
            if (deadliner != null && deadliner.optLong("bytes", -1) > 0) {
                job.deadline = result.info.optLong("bytes");
            }
        }
        if (result.audioError != null) {
            Log.w("ConvJobs", "задание " + job.jobId + ": звук не переведён: " + result.audioError);
        }
        } finally {
            journal.finish();
        }
    }

    /** Прогоняет видео-экспорт задания через RawVideoExport. */
    public final void runVideo(ExportJob job) {
        String defaultMime = "";
        ConvJobJournal journal = ConvJobJournal.start(ctx, "video", job.tag);
        try
 {
        Settings prefs = Settings.load(ctx);
        prefs.sanitize(ctx);
        EncodeOptions hevcConfig = job.config.meta;
        // Encoder options come from the job, or else from the saved settings with their LUT
        // loaded; the output name defaults to the job tag.
        if (hevcConfig == null) {
            hevcConfig = prefs.toEncoderConfig();
            prefs.loadLut(ctx, hevcConfig);
        }
        if (hevcConfig.outName == null) {
            hevcConfig.outName = job.tag;
        }
        String requestedMime = job.config.type;
        if (requestedMime == null) {
            requestedMime = prefs.container;
        }
        String mime = !"".equalsIgnoreCase(requestedMime) ? "" : defaultMime;
        // вывод в дерево SAF: явный Uri задания или выбранная в настройках папка с правом записи
        boolean directTree = job.config.videoUri != null;
        job.cancelled = directTree || ("tree".equals(prefs.dest) && prefs.treeUri != null
            && ExportTarget.hasWritePermission(ctx, prefs.treeUri));
        Uri treeOut = job.config.videoUri;
        // An explicit job Uri comes first, then the settings tree, and otherwise the target
        // resolved from the stored storage setting.
        ExportTarget target = treeOut != null
            ? new SafVideoOutput(ctx, treeOut, null)
            : (job.cancelled ? new SafVideoOutput(ctx, prefs.treeUri, null)
                : ExportTarget.resolveExportTarget(ctx, ConfigStore.load(ctx).storage));
        target.journal = journal;
        RawVideoExport exporter = new RawVideoExport();
        exporter.p010Capacity = -1;
        job.attachExports(exporter, null);
        ExportResult result;
        try {
            result = exporter.exportFile(ctx, job.fileDescriptor, hevcConfig, mime, target, new SettingsStore(job, this, (byte) 10));
        } catch (RuntimeException | Error failure) {
            target.finish();
            throw failure;
        }
        job.state = result.code;
        if (job.sourcePath == null || result.code != -6) {
            job.sourcePath = (String) result.message;
        }
        job.metadata = (JSONObject) result.info;
        job.outputPath = target.fileName;
        job.mimeType = target.getDisplayName();
        job.title = ExportTarget.mimeType(mime);
        if (result.code == 0) {
            // On success the output Uri is stored in inputUri, which finishJob later scans, and
            // its size, or -1, goes into deadline.
            job.inputUri = target.outputUri;
            job.deadline = queryFileSize(ctx, job.inputUri);
        }
        } finally {
            journal.finish();
        }
    }

    /** Запускает следующее задание из очереди в отдельном потоке; вызывается под блокировкой. */
    public final void startNext() {
        // Callers must hold the manager lock; an empty queue returns at once and leaves current as
        // it is.
        ExportJob job = pending.poll();
        if (job == null) {
            return;
        }
        current = job;
        job.status = 1;
        job.lastUpdate = SystemClock.elapsedRealtime();
        getCounts();
        // Each job runs on its own thread, named after its id, built from a SwitchTask over this
        // manager and the job.
        new Thread(new SwitchTask(this, job, (byte) 3), "rp-conv-" + job.jobId).start();
    }
}
