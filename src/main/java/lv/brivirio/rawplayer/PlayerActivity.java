/*
 * Plays a RAW recording from an intent URI. open() takes a read descriptor on the main thread and
 * hands it to an "rp-open" worker tagged with openGeneration; onMediaOpened then builds the audio
 * player, PlaybackClock and renderer from the native handle's JSON info. The whole UI is built in
 * code as one root frame stacking the video surface, a controls layer, a dim overlay, an
 * open-progress panel and a message line. The renderer gets surface changes only as tasks posted
 * to its own handler. closeMedia runs before every open and on destroy: it makes earlier workers
 * stale and releases the GL thread, the native handle and the descriptor, in that order.
 */
package lv.brivirio.rawplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONObject;

import unnamed.ChipView;
import unnamed.CompositeHelper;
import unnamed.ConvSheet;
import unnamed.LicenseVerifier;
import unnamed.MultiTypeHolder;
import unnamed.PlaybackClock;
import unnamed.PlayerActivityCallbacks;
import unnamed.PlayerProgressTask;
import unnamed.ProgressRing;
import unnamed.RawPlayerTask;
import unnamed.RulerView;
import unnamed.SeekBarView;
import unnamed.SettingsStore;

/**
 * Player of a RAW recording opened by its URI. The file is opened on a worker (FdOpenTask), the
 * controls are built in code, the picture comes from RawPlayerRenderer and the sound from
 * RawAudioPlayer, both timed by one PlaybackClock.
 */
public final class PlayerActivity extends Activity implements SurfaceHolder.Callback {
    /** View profiles by index: Rec.709, HLG, PQ. */
    public static final String[] profileTags = {"SDR", "HLG", "PQ"};

    /**
     * All delayed UI work (auto-hide, message hiding, open progress, stats) is posted here, so
     * onDestroy can drop all of it with one removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean debuggable;
    /** Rights to the licensed controls (frame save, warp, LUT), read as the conversion screen reads them. */
    public boolean licensed;

    public FrameLayout rootLayout;
    public SurfaceView surfaceView;
    public View overlayLayer;
    public LinearLayout progressPanel;
    public ProgressRing openProgressBar;
    public TextView progressText;
    public FrameLayout infoLayer;
    public TextView titleView;
    public TextView infoView;
    public TextView debugView;
    public TextView messageView;
    public RulerView evSlider;
    public RulerView wbTempSlider;
    public RulerView wbTintSlider;
    public RulerView frameSlider;
    public SeekBarView seekBar;
    public ChipView btnPlay;
    public ChipView btnUnlock;
    public ChipView btnWarp;
    public ChipView btnLut;
    public ChipView btnEv;
    public ChipView btnWb;
    public ChipView btnInfo;
    public ChipView btnConvert;
    public LinearLayout bottomBar;
    public ControlsController controlsController;
    public ConvSheet convSheet;
    /** The conversion waiting for the answer to the notification permission (request 108). */
    public Runnable pendingPermissionCallback;

    public Uri mediaUri;
    public String fileName;
    public String label;
    public ParcelFileDescriptor mediaFd;
    /**
     * Zero means no media is open; native calls, applyLook, applyWhiteBalance, the seek methods
     * and updateControls all test this first.
     */
    public long nativeHandle;
    public JSONObject mediaInfo;
    public int totalFrames;
    public RawPlayerRenderer renderer;
    public RawAudioPlayer audioPlayer;
    public PlaybackClock playbackClock;

    /**
     * Incremented by both open and closeMedia; each FdOpenTask is given the value current when it
     * was started.
     */
    public int openGeneration;
    /**
     * A fresh one-element array per open, passed to FdOpenTask; closeMedia drops the reference.
     */
    public double[] openProgress;
    public Thread openThread;
    public Runnable openRunnable;

    public boolean controlsVisible;
    public boolean frameUpdatePending;
    public boolean scrubResume;
    public int frameIndex;
    /**
     * Volatile, so a write from another thread is seen here; updateProgress and pausePlayback copy
     * it into frameIndex.
     */
    public volatile int scrubFrame;
    public Thread decodeThread;
    public int readerSlots;
    public boolean restartPending;

    /**
     * Index into profileTags, passed to the renderer when it is created and with every surface
     * update.
     */
    public int profileIndex;
    public int toneMode;
    public float headroom = 1.0f;
    /**
     * EV ruler position 0..800 in hundredths of a stop, where 400 is 0 EV; 250, for example, is
     * -1.50 EV.
     */
    public int evIndex = 400;
    public boolean warpOn;
    public boolean wbManual;
    public Uri lutUri;
    public String lutName;
    public boolean lutAvailable;
    public boolean lutEnabled;
    /**
     * Incremented by each loadLut call; every LutLoadTask carries the number it was started with.
     */
    public int lutRequestId;

    /**
     * Posted by scheduleAutoHide and removed by cancelAutoHide; hiding goes through
     * setOverlayVisible, so controlsVisible stays in step.
     */
    public final Runnable autoHide = () -> setOverlayVisible(false);
    public final Runnable hideMessage = () -> messageView.setVisibility(View.GONE);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The view state as ControlClickListener, LutApplyTask and PlayerCallbacks store it.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("rp_settings", MODE_PRIVATE);
        warpOn = prefs.getBoolean("rp_view_warp", true);
        String lut = prefs.getString("rp_view_lut_uri", "");
        // An empty stored string means no LUT was chosen, so lutUri stays null and onMediaOpened
        // skips loadLut.
        lutUri = lut.isEmpty() ? null : Uri.parse(lut);
        lutEnabled = prefs.getBoolean("rp_view_lut_on", false);
        float ev = prefs.getFloat("rp_view_ev", 0.0f);
        // The stored EV in stops becomes the ruler index: 1.25 EV gives round(125) + 400 = 525.
        // Values beyond ±4 EV are clamped to 0..800.
        evIndex = Math.max(0, Math.min(800, Math.round(ev * 100.0f) + 400));
        // Rights are read once here and again only in the purchase callback of showLicenseOffer.
        licensed = RawVideoExport.checkRights(this);
        // Views must exist before open, because open writes titleView and its error path uses the
        // progress and message views.
        buildViews();
        open(getIntent());
    }

    /**
     * In the layout params below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Children added later
     * draw on top: surface, controls layer, dim overlay, progress panel, message.
     */
    public final void buildViews() {
        float density = getResources().getDisplayMetrics().density;
        rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        // Registers this activity for surfaceCreated, surfaceChanged and surfaceDestroyed, which
        // forward the surface to the renderer.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(v -> setOverlayVisible(!controlsVisible));
        rootLayout.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));

        infoLayer = new FrameLayout(this);
        // Starts hidden to match controlsVisible being false; a tap on the surface shows it.
        infoLayer.setVisibility(View.GONE);
        titleView = label(14.0f);
        infoLayer.addView(titleView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        infoView = label(12.0f);
        infoView.setVisibility(View.GONE);
        infoLayer.addView(infoView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        debugView = label(10.0f);
        debugView.setVisibility(debuggable ? View.VISIBLE : View.GONE);
        infoLayer.addView(debugView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));

        controlsController = new ControlsController(this);
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottomBar = bottom;
        PlayerCallbacks callbacks = new PlayerCallbacks(this);
        // 801 values give indexes 0..800, matching evIndex and formatEv.
        evSlider = ruler(801, callbacks, 2.0f);
        evSlider.label = formatEv(evIndex);
        evSlider.setValueIfMoved(evIndex);
        unnamed.PlayerCallbacks wbCallbacks = new unnamed.PlayerCallbacks(this);
        // 201 steps of 50 K: index 0 is 2000 K and 200 is 12000 K, as getWbTemp computes.
        wbTempSlider = ruler(201, wbCallbacks, 4.0f);
        // 301 steps with 150 as zero tint, so the tint runs from -150 to +150.
        wbTintSlider = ruler(301, wbCallbacks, 4.0f);
        // A range of 1 until onMediaOpened sets the maximum to totalFrames.
        frameSlider = ruler(1, new MultiTypeHolder(this, (byte) 13), 8.0f);
        // A double tap goes back to these: 0 EV, 5500 K and no tint.
        evSlider.selectedIndex = 400;
        // (5500 - 2000) / 50 = 70, the index getWbTemp turns back into 5500 K.
        wbTempSlider.selectedIndex = (5500 - 2000) / 50;
        wbTintSlider.selectedIndex = 150;
        // The same PlayerCallbacks instance that listens to the EV ruler also supplies the frame
        // ruler's marks.
        frameSlider.marks = callbacks;
        for (View ruler : new View[] {evSlider, wbTempSlider, wbTintSlider, frameSlider})
            bottom.addView(ruler, new LinearLayout.LayoutParams(-1, Math.round(48.0f * density)));
        seekBar = new SeekBarView(this);
        seekBar.listener = new CompositeHelper(this, (byte) 25);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout chips = new LinearLayout(this);
        chips.setGravity(Gravity.CENTER);
        btnPlay = chip(chips, "▶", v -> togglePlayback());
        // A long press on play enters seek mode (the frame ruler); another leaves it.
        btnPlay.setOnLongClickListener(v -> {
            // The seek mode follows the frame ruler's visibility, and updateControls shows it as
            // the play chip's checked state.
            setSeekMode(frameSlider.getVisibility() != View.VISIBLE ? 1 : 0, true);
            return true;
        });
        btnUnlock = chip(chips, "DNG", new ControlClickListener(this, (byte) 0));
        btnWarp = chip(chips, "WARP", new ControlClickListener(this, (byte) 1));
        btnLut = chip(chips, "LUT", new ControlClickListener(this, (byte) 2));
        btnEv = chip(chips, "EV", v -> setEvPanelVisible(evSlider.getVisibility() != View.VISIBLE));
        btnWb = chip(chips, "WB", v -> setWbPanelVisible(wbTempSlider.getVisibility() != View.VISIBLE));
        btnInfo = chip(chips, "INFO", v -> setInfoVisible(infoView.getVisibility() != View.VISIBLE));
        btnConvert = chip(chips, "MP4", v -> showConvSheet());
        bottom.addView(chips, new LinearLayout.LayoutParams(-1, -2));
        // The rulers and chips live inside infoLayer, so hiding the controls layer hides all of
        // them together.
        infoLayer.addView(bottom, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        // The sheet is given infoLayer as its parent and sits at its bottom, in the place that
        // updateBottomBars frees.
        convSheet = new ConvSheet(this, new PlayerActivityCallbacks(this), infoLayer);
        convSheet.root.setLayoutParams(new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        rootLayout.addView(infoLayer, new FrameLayout.LayoutParams(-1, -1));

        overlayLayer = new View(this);
        // Alpha 0x99 (153 of 255, about 60%) black dims the picture behind the open progress.
        overlayLayer.setBackgroundColor(0x99000000);
        overlayLayer.setVisibility(View.GONE);
        rootLayout.addView(overlayLayer, new FrameLayout.LayoutParams(-1, -1));
        progressPanel = new LinearLayout(this);
        progressPanel.setOrientation(LinearLayout.VERTICAL);
        progressPanel.setGravity(Gravity.CENTER);
        progressPanel.setVisibility(View.GONE);
        openProgressBar = new ProgressRing(this);
        openProgressBar.paint.setColor(Color.WHITE);
        // The progress ring is a 56 dp square.
        int ring = Math.round(56.0f * density);
        progressPanel.addView(openProgressBar, new LinearLayout.LayoutParams(ring, ring));
        progressText = label(14.0f);
        progressPanel.addView(progressText);
        rootLayout.addView(progressPanel, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        messageView = label(14.0f);
        messageView.setBackgroundColor(0xCC000000);
        messageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The message line sits 48 dp below the top edge so it clears the title row.
        messageParams.topMargin = Math.round(48.0f * density);
        rootLayout.addView(messageView, messageParams);
        setContentView(rootLayout);
        // The white-balance rulers are moved to 5500 K and zero tint before their labels are read.
        // updateControls then disables the media chips, since nativeHandle is still 0.
        syncWbSliders();
        updateWbLabels();
        updateWbText();
        updateControls();
    }

    public final TextView label(float size) {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setTextSize(size);
        // 6 dp of padding on every side of each label.
        int padding = Math.round(6.0f * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public final RulerView ruler(int range, unnamed.PlayerEvents listener, float interval) {
        RulerView ruler = new RulerView(this, interval);
        ruler.setMaxValue(range);
        ruler.listener = listener;
        // Rulers start hidden; the EV and WB chips and seek mode show them.
        ruler.setVisibility(View.GONE);
        return ruler;
    }

    public final ChipView chip(LinearLayout row, String text, View.OnClickListener listener) {
        // Chips are appended to the row in call order, which sets their left-to-right order.
        ChipView chip = new ChipView(this, 48, R.drawable.bg_overlay_button);
        chip.label = text;
        chip.setOnClickListener(listener);
        row.addView(chip);
        return chip;
    }

    /** Opens the intent's URI: its descriptor here, the media on the "rp-open" worker. */
    public final void open(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        // An intent with no data finishes the activity, as there is nothing to play.
        if (uri == null) {
            finish();
            return;
        }
        // Releases the previous media first. That also bumps openGeneration, so any worker still
        // opening earlier media carries a stale number.
        closeMedia();
        mediaUri = uri;
        fileName = queryName(uri);
        label = fileName;
        titleView.setText(fileName);
        ParcelFileDescriptor pfd;
        try {
            // Opened on the main thread; a failure shows the error and returns without starting a
            // worker.
            pfd = getContentResolver().openFileDescriptor(uri, "r");
        } catch (Exception e) {
            showError(getString(R.string.rp_view_err_start, e.getMessage()), "не открыт: " + e);
            return;
        }
        // Each open gets a new generation and a new progress cell; the start time is taken from
        // elapsedRealtime.
        int generation = ++openGeneration;
        openProgress = new double[] {0.0d};
        openThread = new Thread(new FdOpenTask(this, pfd, openProgress, 0, generation, uri, intent,
            SystemClock.elapsedRealtime()), "rp-open");
        openRunnable = new PlayerProgressTask(this, (byte) 0);
        // The progress task is posted before the worker starts.
        handler.post(openRunnable);
        openThread.start();
    }

    public final String queryName(Uri uri) {
        // The provider's display name is preferred. A null cursor or a null name falls through to
        // the URI path.
        try (Cursor cursor = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                return cursor.getString(0);
        } catch (Exception e) {
            Log.w("RawPlayer", "имя не прочитано: " + e);
        }
        String name = uri.getLastPathSegment();
        // Keeps the text after the last '/', so a segment "x/y/clip.raw" gives "clip.raw"; with no
        // segment the name is empty.
        return name != null ? name.substring(name.lastIndexOf('/') + 1) : "";
    }

    /** Called by FdOpenResultTask with nativeHandle and mediaFd already set. */
    public final void onMediaOpened(Uri uri, Intent intent, String error) throws Exception {
        // A zero handle means the worker could not open the media; error carries its reason.
        if (nativeHandle == 0) {
            showError(getString(R.string.rp_view_err_start, error), "не открыт: " + error);
            return;
        }
        mediaInfo = new JSONObject(RawPlayerNative.info(nativeHandle));
        // optInt gives 0 when "frames" is absent. The max below then keeps the pts index at 0, so
        // the duration is the pts of frame 0.
        totalFrames = mediaInfo.optInt("frames");
        double duration = RawPlayerNative.pts(nativeHandle, Math.max(0, totalFrames - 1));
        // An audioKind of 0 means no sound track; the clock is then built with a null audio
        // player.
        audioPlayer = mediaInfo.optInt("audioKind") != 0 ? new RawAudioPlayer(nativeHandle, mediaInfo, mediaFd) : null;
        playbackClock = new PlaybackClock(audioPlayer, duration);
        infoView.setText(mediaInfo.toString(2));
        frameSlider.setMaxValue(totalFrames);
        // The stored warp, look, white balance and LUT are pushed to the new handle. loadLut with
        // notify and persist false only re-applies the saved choice.
        RawPlayerNative.setWarp(nativeHandle, warpOn);
        applyLook();
        applyWhiteBalance();
        if (lutUri != null)
            loadLut(lutUri, false, lutEnabled, false);
        renderer = new RawPlayerRenderer(nativeHandle, playbackClock, this, profileIndex);
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface may already exist: surfaceCreated returned early while there was no
        // renderer, so the surface and its size are handed over here.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            renderer.surface = holder.getSurface();
            renderer.surfaceWidth = surfaceView.getWidth();
            renderer.surfaceHeight = surfaceView.getHeight();
            renderer.handler.post(new SurfaceUpdateRunnable(renderer, profileIndex));
        }
        if (debuggable)
            handler.post(new StatsUpdateTask(this));
        updateControls();
        // Playback starts as soon as the media is ready.
        startPlayback();
    }

    public final void closeMedia() {
        // Bumping the generation makes any open still in flight stale. The worker thread is only
        // dropped, not interrupted.
        openGeneration++;
        handler.removeCallbacks(openRunnable);
        openThread = null;
        openProgress = null;
        frameUpdatePending = false;
        if (playbackClock != null)
            playbackClock.pause();
        if (renderer != null) {
            // Release is posted to the GL thread, which is then given at most 2 s to finish. After
            // that the native handle is closed whether or not it ended.
            renderer.handler.post(new GlReleaseTask(renderer));
            try {
                renderer.glThread.join(2000L);
            } catch (InterruptedException ignored) {}
            renderer = null;
        }
        if (nativeHandle != 0)
            RawPlayerNative.close(nativeHandle);
        nativeHandle = 0;
        if (mediaFd != null) {
            try {
                mediaFd.close();
            } catch (Exception ignored) {}
            mediaFd = null;
        }
        // A loaded LUT belonged to the closed handle, so the LUT chip shows unchecked until a new
        // load succeeds.
        lutAvailable = false;
        playbackClock = null;
        audioPlayer = null;
    }

    /**
     * pausePlayback also cancels auto-hide and leaves the controls visible.
     */
    @Override
    public final void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * closeMedia runs first, then every queued runnable on the main handler is dropped, including
     * autoHide and hideMessage.
     */
    @Override
    public final void onDestroy() {
        closeMedia();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Without a renderer the surface is ignored; onMediaOpened picks it up from the holder
        // later.
        if (renderer == null) return;
        renderer.surface = holder.getSurface();
        renderer.handler.post(new SurfaceUpdateRunnable(renderer, profileIndex));
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderer == null) return;
        // The size is stored before the task is posted, so the renderer thread reads the new
        // values.
        renderer.surfaceWidth = width;
        renderer.surfaceHeight = height;
        renderer.handler.post(new RawPlayerTask(renderer, (byte) 1));
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Posted, not awaited; the call returns before the renderer thread handles it.
        if (renderer != null)
            renderer.handler.post(new RawPlayerTask(renderer, (byte) 0));
    }

    public final void applyLook() {
        // A no-op with no media open; onMediaOpened calls it again once a handle exists.
        if (nativeHandle != 0)
            RawPlayerNative.setLook(nativeHandle, getEvValue(), toneMode, headroom);
    }

    public final float getEvValue() {
        // 525 gives (525 - 400) / 100 = 1.25 stops.
        return (evIndex - 400) / 100.0f;
    }

    /** Index 0..800 of the EV ruler as a label: 525 gives "+1.25 EV". */
    public static String formatEv(int index) {
        return String.format(Locale.US, "%+.2f EV", (index - 400) / 100.0f);
    }

    public final int getWbTemp() {
        // The ruler value is rounded to the nearest index: 70 gives 2000 + 3500 = 5500 K.
        return 2000 + 50 * (int) Math.round(wbTempSlider.value);
    }

    public final void applyWhiteBalance() {
        if (nativeHandle != 0)
            RawPlayerNative.setWb(nativeHandle, wbManual, getWbTemp(), Math.round(wbTintSlider.value) - 150);
    }

    /** Back to 5500 K and no tint; the listeners are not told. */
    public final void syncWbSliders() {
        wbTempSlider.setValueIfMoved(wbTempSlider.selectedIndex);
        wbTintSlider.setValueIfMoved(wbTintSlider.selectedIndex);
    }

    public final void updateWbLabels() {
        wbTempSlider.label = getWbTemp() + " K";
        // The "%+d" format always shows a sign, so the centre reads "+0".
        wbTintSlider.label = String.format(Locale.US, "%+d", Math.round(wbTintSlider.value) - 150);
        wbTempSlider.invalidate();
        wbTintSlider.invalidate();
    }

    public final void updateWbText() {
        // "A" marks automatic white balance; in manual mode the badge shows the temperature in
        // kelvin.
        btnWb.badge = wbManual ? Integer.toString(getWbTemp()) : "A";
        btnWb.invalidate();
    }

    public final void togglePlayback() {
        // Does nothing until media is open, because the clock only exists after onMediaOpened.
        if (playbackClock == null) return;
        if (playbackClock.playing) pausePlayback();
        else startPlayback();
    }

    public final void startPlayback() {
        if (playbackClock == null) return;
        playbackClock.start();
        frameUpdatePending = true;
        // The per-frame progress task starts on the next animation frame. scheduleAutoHide runs
        // after the clock starts, so it sees playing and arms the timer.
        rootLayout.postOnAnimation(new PlayerProgressTask(this, (byte) 1));
        scheduleAutoHide();
        updateControls();
    }

    public final void pausePlayback() {
        // Returns early when already paused, so onPause and beginScrub can call it freely.
        if (playbackClock == null || !playbackClock.playing) return;
        // The clock is paused before setOverlayVisible, so the scheduleAutoHide inside it sees not
        // playing and arms no timer.
        playbackClock.pause();
        frameUpdatePending = false;
        // Freezes the renderer on the last frame reported through scrubFrame.
        frameIndex = scrubFrame;
        if (renderer != null)
            renderer.fixedFrame = frameIndex;
        cancelAutoHide();
        setOverlayVisible(true);
        updateControls();
    }

    /** Runs each frame while playing: follows the clock and stops at the end. */
    public final void updateProgress() {
        frameIndex = scrubFrame;
        frameSlider.setValueIfMoved(frameIndex);
        // The guard avoids dividing by zero; 2.5 s of a 10 s clip sets progress to 0.25.
        if (playbackClock.maxPosition > 0.0d) {
            seekBar.progress = playbackClock.getPosition() / playbackClock.maxPosition;
            seekBar.invalidate();
        }
        // At the end, playback pauses and the clock goes back to 0. With a zero maxPosition this
        // pauses on the first tick.
        if (playbackClock.getPosition() >= playbackClock.maxPosition) {
            pausePlayback();
            playbackClock.seek(0.0d);
        }
    }

    public final void seekTo(double seconds) {
        if (nativeHandle == 0) return;
        // The native side maps seconds to a frame index, so seeks always land on a frame.
        seekToFrame(RawPlayerNative.frameAt(nativeHandle, seconds));
    }

    public final void seekToFrame(int frame) {
        if (nativeHandle == 0) return;
        // Both indexes and the renderer's fixed frame are set, so a paused view shows the new
        // frame. The clock then moves to that frame's pts.
        frameIndex = frame;
        scrubFrame = frame;
        if (renderer != null)
            renderer.fixedFrame = frame;
        RawPlayerNative.want(nativeHandle, frame);
        playbackClock.seek(RawPlayerNative.pts(nativeHandle, frame));
    }

    public final void beginScrub() {
        // Records whether playback was running so endScrub resumes only in that case.
        scrubResume = playbackClock != null && playbackClock.playing;
        pausePlayback();
    }

    public final void endScrub() {
        if (scrubResume) startPlayback();
        // Cleared after use so a later endScrub without a matching beginScrub does not restart
        // playback.
        scrubResume = false;
    }

    public final void setOverlayVisible(boolean visible) {
        controlsVisible = visible;
        infoLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing re-arms the hide timer; hiding leaves any pending timer, which only hides again.
        if (visible) scheduleAutoHide();
    }

    /** Hides the controls after 3 s while playing, unless they are kept up. */
    public final void scheduleAutoHide() {
        // Removed first, so at most one hide is ever pending.
        handler.removeCallbacks(autoHide);
        if (playbackClock != null && playbackClock.playing && !controlsController.keepShown)
            handler.postDelayed(autoHide, 3000L);
    }

    public final void cancelAutoHide() {
        handler.removeCallbacks(autoHide);
    }

    public final void setEvPanelVisible(boolean visible) {
        evSlider.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateControls();
    }

    public final void setWbPanelVisible(boolean visible) {
        wbTempSlider.setVisibility(visible ? View.VISIBLE : View.GONE);
        wbTintSlider.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateControls();
    }

    public final void setInfoVisible(boolean visible) {
        infoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateControls();
    }

    /** Mode 0 is the plain view; any other shows the frame ruler. */
    public final void setSeekMode(int mode, boolean animate) {
        // The animate flag is not read in this method.
        frameSlider.setVisibility(mode != 0 ? View.VISIBLE : View.GONE);
        updateControls();
    }

    /** The rulers and the chips give way to the conversion sheet while it is shown. */
    public final void updateBottomBars() {
        // Driven by the convert chip's selected state.
        bottomBar.setVisibility(btnConvert.isSelected() ? View.GONE : View.VISIBLE);
    }

    public final void updateControls() {
        boolean open = nativeHandle != 0;
        // Only these chips need open media; EV, WB and INFO stay enabled without it.
        for (View chip : new View[] {btnPlay, btnUnlock, btnWarp, btnLut, btnConvert})
            chip.setEnabled(open);
        btnPlay.label = playbackClock != null && playbackClock.playing ? "II" : "▶";
        btnWarp.setChecked(warpOn);
        btnLut.setChecked(lutAvailable && lutEnabled);
        // A null badge hides it at exactly 0 EV.
        btnEv.badge = evIndex != 400 ? formatEv(evIndex) : null;
        btnPlay.setChecked(frameSlider.getVisibility() == View.VISIBLE);
        btnEv.setChecked(evSlider.getVisibility() == View.VISIBLE);
        btnInfo.setChecked(infoView.getVisibility() == View.VISIBLE);
        for (View chip : new View[] {btnPlay, btnEv, btnWb})
            chip.invalidate();
    }

    public final void showMessage(long duration, String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        // A new message replaces the old one and restarts its hide timer.
        handler.removeCallbacks(hideMessage);
        handler.postDelayed(hideMessage, duration);
    }

    public final void showError(String message, String logMessage) {
        Log.e("RawPlayer", logMessage);
        // Hides the open progress and dim overlay, so a failed open leaves only the message.
        progressPanel.setVisibility(View.GONE);
        overlayLayer.setVisibility(View.GONE);
        showMessage(5000L, message);
    }

    /** The licensed controls without rights: the purchase offer instead of the action. */
    public final void showLicenseOffer() {
        SettingsStore store = null;
        try {
            // A RuntimeException or LinkageError from obtain is logged and then handled like a
            // null store.
            store = LicenseVerifier.obtain(this);
        } catch (RuntimeException | LinkageError e) {
            Log.e("RawPlayer", "лицензия: " + e);
        }
        if (store == null) {
            showMessage(3000L, getString(R.string.no_store));
            return;
        }
        store.launchPurchase(this, () -> {
            // After the purchase flow calls back, rights are read again and the chips refreshed.
            licensed = RawVideoExport.checkRights(this);
            updateControls();
        });
    }

    /** Convert: the conversion sheet behind the same rights as the conversion screen. */
    public final void showConvSheet() {
        // Without rights the sheet is never shown; the purchase offer appears instead.
        if (!licensed) {
            showLicenseOffer();
            return;
        }
        convSheet.show();
    }

    /** Public folder that saved frames go to: DCIM/<folder name>. */
    public final String getOutputDirPath() {
        // A relative path under the public DCIM directory, not an absolute file path.
        return Environment.DIRECTORY_DCIM + "/" + RawPlayerConfig.folderName;
    }

    public final void pickLutFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*");
        try {
            startActivityForResult(intent, 109);
        } catch (Exception e) {
            Log.e("RawPlayer", "нет выбора файла: " + e);
        }
    }

    /** Reads the LUT on the "rp-lut" worker; the newest request wins (LutApplyTask). */
    public final void loadLut(Uri uri, boolean notify, boolean enabled, boolean persist) {
        // The id is taken on the main thread, and the current nativeHandle and display name are
        // captured before the worker starts.
        int request = ++lutRequestId;
        new Thread(new LutLoadTask(this, uri, request, nativeHandle, queryName(uri), notify, enabled, persist), "rp-lut").start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a URI is ignored for both requests.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        if (requestCode == 109) {
            try {
                // Read access is kept so the LUT URI can be opened again on a later launch. If
                // keeping it fails, the LUT is still loaded this time.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                Log.w("RawPlayer", "право на LUT не сохранено: " + e);
            }
            loadLut(uri, true, true, true);
        } else if (requestCode == 107) {
            // As in ConvActivity: the folder goes to the sheet only once its access is kept.
            try {
                // Flag 3 is read plus write access (1 | 2).
                getContentResolver().takePersistableUriPermission(uri, 3);
            } catch (SecurityException e) {
                Log.w("RawPlayer", "право на папку не сохранено: " + e);
                showMessage(2500L, getString(R.string.conv_folder_access_failed));
                return;
            }
            convSheet.onTreeSelected(uri);
            // The sheet is reopened only if it is closed and the rights still hold.
            if (!convSheet.sheetShown && licensed)
                convSheet.show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 108) return;
        // As in ConvActivity: the asked flag is stored whenever a result arrives, and the waiting
        // conversion runs once, granted or not.
        if (grantResults.length > 0)
            getApplicationContext().getSharedPreferences("rp_settings", 0).edit().putBoolean("rp_conv_notif_asked", true).apply();
        // The field is cleared before the callback runs, so a callback that asks again can set a
        // new one.
        Runnable callback = pendingPermissionCallback;
        pendingPermissionCallback = null;
        if (callback != null)
            callback.run();
    }
}
