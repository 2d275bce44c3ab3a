/*
 * Builds the media file list panel, with one class whose work depends on the action byte it was
 * built with. Action 0 is the entry point: it queues action 1 on the UI thread and action 2 on the
 * shared background executor. Action 1 clears and shows the list panel, then queues the tab setup,
 * which runs for any other action value. Action 2 runs off the UI thread: with legacy file access
 * it resolves a writable media folder, lists its files and builds one row per file, handing
 * per-file loading to a worker HandlerThread; otherwise it picks a MediaStore or document-tree URI
 * and delegates to the controller's loadMedia. Steps share state only through the controller and
 * its activity, and pass the volume identifier and tree flag forward unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.R;

/**
 * Each instance is a one-shot Runnable whose step is fixed by its final action field, so every
 * follow-up step is a new instance rather than a reuse of this one.
 */
public final class FileListTask implements Runnable {

    /**
     * Selects what run() does: 0 starts a listing, 1 resets the panel on the UI thread, 2 loads
     * the listing in the background, and any other value sets up the media-type tabs.
     */
    public final byte action;
    public final CameraSettingsController controller;
    /**
     * Volume identifier matched case-insensitively against storage volume UUIDs, granted URI
     * paths, app storage paths and MediaStore volume names; null selects primary storage in the
     * legacy and MediaStore branches.
     */
    public final String volumeUuid;
    /**
     * With scoped access, true makes the listing use a persisted document-tree grant instead of
     * MediaStore; without scoped access, true together with a non-null volume also sends the work
     * to the content-URI branch.
     */
    public final boolean useTree;

    /**
     * Stores the four values unchanged; note the parameter order differs from the field order,
     * with the action byte last.
     */
    public FileListTask(CameraSettingsController cameraSettingsController, String str, boolean z, byte b) {
        this.action = b;
        this.controller = cameraSettingsController;
        this.volumeUuid = str;
        this.useTree = z;
    }

    @Override
    public final void run() {
        // Each case copies the fields into locals and builds new FileListTask instances for the
        // next steps.
        switch (this.action) {
            case 0: {
                CameraSettingsController cameraSettingsController = this.controller;
                String str = this.volumeUuid;
                boolean z = this.useTree;
                // Queues the panel reset for the UI thread; runOnUiThread runs it at once if the
                // caller is already on the UI thread, otherwise the reset and the background load
                // below are not ordered against each other.
                cameraSettingsController.activity.hostActivity.runOnUiThread(
                        new FileListTask(cameraSettingsController, str, z, (byte) 1));
                // Submits the load only while the executor still accepts work; after shutdown the
                // panel is cleared but nothing is listed.
                if (!CameraActivity.backgroundExecutor.executor.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(new FileListTask(cameraSettingsController, str, z, (byte) 2));
                }
                return;
            }
            case 1: {
                CameraSettingsController cameraSettingsController = this.controller;
                String str = this.volumeUuid;
                boolean z = this.useTree;
                CameraActivity cameraActivity = cameraSettingsController.activity;
                // Removes rows from any earlier listing before the panel is shown, so a new
                // listing starts from an empty container.
                cameraActivity.fileListContainer.removeAllViews();
                cameraActivity.fileListPanel.setVisibility(View.VISIBLE);
                Activity hostActivity = cameraActivity.hostActivity;
                // Tab setup is posted only while the host activity exists and is not finishing, so
                // no listeners are installed on a closing screen.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    cameraActivity.hostActivity.runOnUiThread(new FileListTask(cameraSettingsController, str, z, (byte) 3));
                }
                return;
            }
            // Runs on the background executor; row views are built here, while their text is
            // applied through posts to the UI thread.
            case 2: {
                CameraSettingsController cameraSettingsController = this.controller;
                String str5 = this.volumeUuid;
                boolean z2 = this.useTree;

                Size size = cameraSettingsController.activity.screenSize;
                // Thumbnail edge is 40% of the shorter screen side and maxSize is 2.76 times that;
                // for a 1080 x 2400 screen, thumbSize = round(1080 * 0.40) = 432 and maxSize =
                // round(432 * 2.76) = round(1192.32) = 1192.
                final int thumbSize = Math.round(Math.min(size.getWidth(), size.getHeight()) * 0.40f);
                final int maxSize = Math.round(thumbSize * 2.76f);
                // Pixel margin used for the gap below each row and for the thumbnail frame insets.
                final int margin = DisplayUtils.dpToPx(6.0f);

                // Marks the listing as running; the per-file loop and the metadata step check this
                // flag and stop adding work once it is false.
                cameraSettingsController.active2 = true;
                // Reuses the worker thread across listings and starts a new one only when none
                // exists or the previous one has ended; the handler is bound to that thread's
                // looper, so posts to uiHandler run on the worker thread, not the UI thread.
                if (cameraSettingsController.backgroundThread == null || !cameraSettingsController.backgroundThread.isAlive()) {
                    cameraSettingsController.backgroundThread = new HandlerThread("FileListWorker");
                    cameraSettingsController.backgroundThread.start();
                    Looper looper = cameraSettingsController.backgroundThread.getLooper();
                    cameraSettingsController.uiHandler = new Handler(looper);
                }
                CameraActivity cameraActivity = cameraSettingsController.activity;
                Context context = cameraActivity.context;
                // Created once and kept on the activity for later listings.
                if (cameraActivity.fileAdapter == null) {
                    cameraActivity.fileAdapter = new FileAdapter(context, (byte) 13);
                }

                // Legacy file branch: taken only without scoped storage, and only when no volume
                // is chosen or tree access is off; a chosen volume with tree access goes to the
                // content-URI branch below.
                if (!cameraSettingsController.activity.scopedStorage && (str5 == null || !z2)) {
                    String mediaDir = Environment.DIRECTORY_DCIM;
                    // Persisted grants are read once and searched by both the secondary and the
                    // "thirty" volume loops.
                    List<UriPermission> grantedAccesses = context.getContentResolver().getPersistedUriPermissions();
                    HashMap volumeMap = cameraSettingsController.activity.getStorageVolumes();
                    String dirPath;

                    // Every resolution step leaves this labeled block with break as soon as
                    // dirPath is set; dirPath is assigned on every exit, ending as null when no
                    // step finds a usable folder.
                    resolve: {
                        boolean volumeMatched = false;

                        //try to locate internal volume
                        ArrayList primaryVolumes = (ArrayList) volumeMap.get("primary");
                        int primaryCount = primaryVolumes.size();
                        for (int i = 0; i < primaryCount; i++) {
                            StorageVolume volume = (StorageVolume) primaryVolumes.get(i);
                            String uuidStr = volume.getUuid();
                            // A null volume accepts every primary volume, and a primary volume
                            // without a UUID is compared as the empty string.
                            if (str5 == null || (uuidStr == null ? "" : uuidStr).equalsIgnoreCase(str5)) {
                                File mediaDir2 = new File(Environment.getExternalStoragePublicDirectory(mediaDir),
                                        "mcpro24fps".concat(CameraActivity.getFolderSuffix()));
                                // The mkdirs result is ignored; canWrite alone decides, so a
                                // folder that already existed and one just made are treated the
                                // same.
                                mediaDir2.mkdirs();
                                if (mediaDir2.canWrite()) {
                                    dirPath = mediaDir2.getPath() + "/";
                                    break resolve;
                                }
                                // The loop continues, so a later matching primary volume can still
                                // succeed.
                                volumeMatched = true;
                            }
                        }
                        // Reached only after every matching primary volume failed to give a
                        // writable folder; the secondary, thirty and fallback steps are all
                        // skipped and the error message is shown.
                        if (volumeMatched) {
                            dirPath = null;
                            break resolve;
                        }

                        //try a granted folder or the app-specific 'Videos' folder on the chosen SD card
                        ArrayList secondaryVolumes = (ArrayList) volumeMap.get("secondary");
                        int secondaryCount = secondaryVolumes.size();
                        for (int i = 0; i < secondaryCount; i++) {
                            StorageVolume storageVolume = (StorageVolume) secondaryVolumes.get(i);
                            // A null volume never matches here since equalsIgnoreCase(null) is
                            // false, so the str5.toLowerCase() calls below only run with a
                            // non-null value.
                            if (storageVolume.getUuid().equalsIgnoreCase(str5)) {
                                String storageVolUuid = storageVolume.getUuid();
                                for (UriPermission grantedAccess : grantedAccesses) {
                                    String uriPathEnc = grantedAccess.getUri().getPath();
                                    try {
                                        // Decoding lets a UUID that is percent-encoded in the
                                        // grant path still match; if decoding throws, the raw path
                                        // is kept.
                                        uriPathEnc = URLDecoder.decode(uriPathEnc, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                    if (storageVolUuid != null && uriPathEnc.toLowerCase().contains(storageVolUuid.toLowerCase())) {
                                        // The match uses the decoded path, but the folder path
                                        // built here comes from the undecoded URI path.
                                        dirPath = grantedAccess.getUri().getPath() + "/";
                                        break resolve;
                                    }
                                }
                                // Next tries the app-specific external directories whose absolute
                                // path contains the volume identifier, using a Videos subfolder
                                // created there.
                                for (File externalFilePaths : context.getExternalFilesDirs(null)) {
                                    if (externalFilePaths.getAbsolutePath().toLowerCase().contains(str5.toLowerCase())) {
                                        File videosDir = new File(externalFilePaths, "Videos");
                                        videosDir.mkdirs();
                                        if (videosDir.canWrite()) {
                                            dirPath = videosDir.getPath() + "/";
                                            break resolve;
                                        }
                                    }
                                }
                                // A matched secondary volume with no usable folder skips the
                                // "thirty" volumes but, unlike a primary match, still continues to
                                // the DCIM fallback below.
                                volumeMatched = true;
                            }
                        }

                        //try a granted folder on the volumes of the 'thirty' list
                        if (!volumeMatched) {
                            ArrayList thirtyVolumes = (ArrayList) volumeMap.get("thirty");
                            int thirtyCount = thirtyVolumes.size();
                            for (int i = 0; i < thirtyCount; i++) {
                                StorageVolume storageVolume = (StorageVolume) thirtyVolumes.get(i);
                                if (storageVolume.getUuid().equalsIgnoreCase(str5)) {
                                    final String uuid = storageVolume.getUuid();
                                    for (UriPermission grantedAccess : grantedAccesses) {
                                        String uriPath2 = grantedAccess.getUri().getPath();
                                        try {
                                            uriPath2 = URLDecoder.decode(uriPath2, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                        }
                                        // Here the decoded grant path itself is used as a file
                                        // path and must be writable; the first grant that passes
                                        // ends resolution.
                                        if (uuid != null && uriPath2.toLowerCase().contains(uuid.toLowerCase())) {
                                            File file3 = new File(uriPath2);
                                            if (file3.canWrite()) {
                                                dirPath = file3.getPath() + "/";
                                                break resolve;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        //fall back to the app folder in the public DCIM directory
                        File mediaDir3 = new File(Environment.getExternalStoragePublicDirectory(mediaDir),
                                "mcpro24fps".concat(CameraActivity.getFolderSuffix()));
                        // Last resort for every case not resolved above, including a matched
                        // secondary volume without a usable folder.
                        mediaDir3.mkdirs();
                        if (mediaDir3.canWrite()) {
                            dirPath = mediaDir3.getPath() + "/";
                            break resolve;
                        }
                        // Makes the code below show the inaccessible-folder message and stop.
                        dirPath = null;
                    }

                    if (dirPath == null) {
                        // Ends the listing with a message; no rows are built and the panel stays
                        // empty.
                        cameraSettingsController.activity.showMessage(1, "Media folder is inaccessible.");
                        return;
                    }
                    File directory = new File(dirPath);
                    // Writability was checked during resolution, readability only here; a folder
                    // that passes one but not the other is reported by name.
                    if (!directory.canRead()) {
                        cameraSettingsController.activity.showMessage(1, directory.getName() + " is inaccessible.");
                        return;
                    }
                    // Only entries accepted by MediaFileFilter are listed; they are then sorted in
                    // place by FileComparator built with 7, and rows follow that order.
                    File[] file2ListFiles = directory.listFiles(new MediaFileFilter());
                    Arrays.sort(file2ListFiles, new FileComparator((byte) 7));
                    // One resolver is reused for every file's EXIF read and metadata load.
                    ContentResolver contentResolver = context.getContentResolver();

                    for (File f : file2ListFiles) {
                        // Checked before each file, so clearing the flag elsewhere abandons the
                        // rest of the listing; rows already built are left as they are.
                        if (!cameraSettingsController.active2) {
                            return;
                        }
                        // Creation-time line, filled later by ItemInfoUpdater.
                        TextView createdTxt = new TextView(cameraSettingsController.activity.fileListContainer.getContext());
                        createdTxt.setPadding(18, 18, 18, 18);
                        createdTxt.setTextSize(14.0f);
                        createdTxt.setTextColor(ThemeColors.textColor);

                        LinearLayout itemLayout = new LinearLayout(cameraSettingsController.activity.fileListContainer.getContext());
                        // Each row spans its parent's width (-1 is MATCH_PARENT), wraps its
                        // content in height (-2 is WRAP_CONTENT) and keeps margin below to
                        // separate rows.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams.bottomMargin = margin;
                        itemLayout.setLayoutParams(layoutParams);
                        // 0 is horizontal: children sit side by side in the order they are added
                        // further down.
                        itemLayout.setOrientation(0);
                        GradientDrawable roundedBorder = new GradientDrawable();
                        roundedBorder.setCornerRadius(DisplayUtils.dpToPx(10.0f));
                        // Rounded background with a fixed fill color and a 1-pixel stroke.
                        roundedBorder.setColor(-13421773);
                        roundedBorder.setStroke(1, -3355444);
                        itemLayout.setBackground(roundedBorder);

                        RelativeLayout container = new RelativeLayout(cameraSettingsController.activity.fileListContainer.getContext());
                        // Fixed square cell, thumbSize on each side, that holds the thumbnail
                        // frame.
                        container.setLayoutParams(new RelativeLayout.LayoutParams(thumbSize, thumbSize));
                        RelativeLayout relative = new RelativeLayout(cameraSettingsController.activity.fileListContainer.getContext());
                        RelativeLayout.LayoutParams content = new RelativeLayout.LayoutParams(thumbSize, -2);
                        // Rule 13 with -1 is CENTER_IN_PARENT set to true, so the gray frame is
                        // centered in the square cell while its height wraps the image.
                        content.addRule(13, -1);
                        content.leftMargin = margin;
                        content.topMargin = margin;
                        content.bottomMargin = margin;
                        relative.setLayoutParams(content);
                        relative.setBackgroundColor(Color.GRAY);

                        TextView infoTxt = new TextView(cameraSettingsController.activity.fileListContainer.getContext());
                        infoTxt.setPadding(18, 18, 18, 18);
                        infoTxt.setTextSize(14.0f);
                        infoTxt.setTextColor(ThemeColors.textColor);

                        ImageView thumbView = new ImageView(cameraSettingsController.activity.fileListContainer.getContext());
                        // Minimum and maximum are both thumbSize, and CENTER_CROP fills that
                        // square by cropping the longer side of the image.
                        thumbView.setMinimumHeight(thumbSize);
                        thumbView.setMinimumWidth(thumbSize);
                        thumbView.setMaxHeight(thumbSize);
                        thumbView.setMaxWidth(thumbSize);
                        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        LinearLayout detailsContainer = new LinearLayout(cameraSettingsController.activity.fileListContainer.getContext());
                        // 1 is vertical: the text lines are stacked in the order added below.
                        detailsContainer.setOrientation(1);

                        TextView dateTxt3 = new TextView(cameraSettingsController.activity.fileListContainer.getContext());
                        // Last-modified time in local time; a new SimpleDateFormat is made for
                        // each row, so no formatter is shared between threads.
                        dateTxt3.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(f.lastModified())));
                        dateTxt3.setPadding(18, 18, 18, 18);
                        dateTxt3.setTextSize(12.0f);
                        dateTxt3.setTextColor(ThemeColors.textColor);

                        TextView sizeTxt3 = new TextView(cameraSettingsController.activity.fileListContainer.getContext());
                        // Despite its variable name, this line shows the file name.
                        sizeTxt3.setText(f.getName());
                        sizeTxt3.setPadding(18, 18, 18, 18);
                        sizeTxt3.setTextSize(12.0f);
                        sizeTxt3.setTextColor(ThemeColors.textColor);

                        // Content URI from the app's FileProvider under authority package name +
                        // ".provider"; it keys every per-file lookup and listener below.
                        Uri uri = FileProvider.getUriForFile(context, f,
                                context.getApplicationContext().getPackageName() + ".provider");
                        // Media type 0 is treated as video; the flag goes to the thumbnail task
                        // and the menu listener.
                        boolean isVideo = CameraActivity.mediaType.equals(0);
                        RunnableThumbnailFutureTask thumbTask2 = new RunnableThumbnailFutureTask(context, uri, itemLayout, f,
                                cameraSettingsController, isVideo);
                        // Registers the row and its thumbnail task under the URI so later steps
                        // can find them by URI; both maps are written only when a URI exists.
                        if (uri != null) {
                            cameraSettingsController.layoutsByUri.put(uri, itemLayout);
                            cameraSettingsController.callbacksByUri.put(uri, thumbTask2);
                        }
                        // Called on the background thread before the row's buttons and children
                        // are attached.
                        cameraSettingsController.markItemDone(itemLayout, f.getName(), uri);
                        itemLayout.setOnLongClickListener(new ItemLongClickListener(cameraSettingsController, uri, (byte) 0));
                        // project archives get extra share/open buttons
                        boolean projectActions = CameraActivity.mediaType.equals(2)
                                && CameraSettingsController.isProjectFile(f.getName())
                                && cameraSettingsController.isHdr10Supported(context);
                        // Tapping the row goes to ClickHandler, which is told whether the project
                        // actions apply.
                        itemLayout.setOnClickListener(new ClickHandler(cameraSettingsController, uri, projectActions, context, (byte) 2));

                        // Vertical button column, added first, so it comes before the thumbnail in
                        // the row.
                        LinearLayout buttonColumn = new LinearLayout(cameraSettingsController.activity.fileListContainer.getContext());
                        buttonColumn.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                        buttonColumn.setOrientation(1);

                        // Menu button: a 36 dp square with its icon shifted by 10 dp padding; its
                        // listener gets the same URI, row, file and video flag as the thumbnail
                        // task.
                        Button button = new Button(cameraSettingsController.activity.fileListContainer.getContext());
                        int thumbWidth = DisplayUtils.dpToPx(36.0f);
                        int thumbHeight = DisplayUtils.dpToPx(36.0f);
                        button.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbHeight));
                        button.setBackgroundResource(R.drawable.translucent_button);
                        button.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.menu, 0, 0, 0);
                        button.setMinHeight(0);
                        button.setMinWidth(0);
                        button.setPadding(DisplayUtils.dpToPx(10.0f), 0, 0, 0);
                        button.setClickable(true);
                        button.setFocusable(true);
                        button.setDuplicateParentStateEnabled(false);
                        button.setOnClickListener(new ItemActionListener(context, uri, itemLayout, f, cameraSettingsController, isVideo));

                        // Select button, built like the menu button but with 9 dp icon padding and
                        // handled by ClickAction with 2.
                        Button button2 = new Button(cameraSettingsController.activity.fileListContainer.getContext());
                        int selWidth = DisplayUtils.dpToPx(36.0f);
                        int selHeight = DisplayUtils.dpToPx(36.0f);
                        button2.setLayoutParams(new LinearLayout.LayoutParams(selWidth, selHeight));
                        button2.setBackgroundResource(R.drawable.translucent_button);
                        button2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                        button2.setMinHeight(0);
                        button2.setMinWidth(0);
                        button2.setPadding(DisplayUtils.dpToPx(9.0f), 0, 0, 0);
                        button2.setClickable(true);
                        button2.setFocusable(true);
                        button2.setDuplicateParentStateEnabled(false);
                        button2.setOnClickListener(new ClickAction(cameraSettingsController, uri, (byte) 2));
                        // Column order top to bottom: select, then share and open for project
                        // archives, then the menu button added last.
                        buttonColumn.addView(button2);
                        if (projectActions) {
                            buttonColumn.addView(cameraSettingsController.createShareButton(
                                    cameraSettingsController.activity.fileListContainer.getContext(), uri, "application/zip"));
                            Button openButton = cameraSettingsController.createOpenButton(
                                    cameraSettingsController.activity.fileListContainer.getContext(), uri, f.getName());
                            // createOpenButton may return null, in which case only the share
                            // button is added.
                            if (openButton != null) {
                                buttonColumn.addView(openButton);
                            }
                        }
                        buttonColumn.addView(button);
                        // Row children in order: button column, thumbnail cell, details column.
                        itemLayout.addView(buttonColumn);
                        // The gray frame holds the image view and sits inside the fixed cell.
                        relative.addView(thumbView);
                        container.addView(relative);
                        itemLayout.addView(container);

                        TextView texts = new TextView(cameraSettingsController.activity.fileListContainer.getContext());
                        texts.setPadding(18, 18, 18, 18);
                        texts.setTextSize(12.0f);
                        texts.setTextColor(ThemeColors.textColor);
                        // Details order top to bottom: modified date, info (size or dimensions),
                        // creation time, extra text, file name.
                        detailsContainer.addView(dateTxt3);
                        detailsContainer.addView(infoTxt);
                        detailsContainer.addView(createdTxt);
                        detailsContainer.addView(texts);
                        detailsContainer.addView(sizeTxt3);
                        itemLayout.addView(detailsContainer);

                        // Re-checked after the views are built, so a cancelled listing skips the
                        // metadata read and both posts for this file.
                        if (cameraSettingsController.active2) {
                            // Key derived from the file path, used to look up cached type-0
                            // metadata and passed to the loader.
                            String cacheKey = DisplayUtils.toCacheKey(f.getPath());
                            String created = null;
                            String extra = null;
                            String height = null;
                            String width = null;
                            String info = null;
                            String rotation = null;
                            // Type 2 shows only the formatted size, with no EXIF read or cache
                            // lookup.
                            if (CameraActivity.mediaType.equals(2)) {
                                info = cameraActivity.formatFileSize(f.length());
                            } else if (CameraActivity.mediaType.equals(1)) {
                                // Type 1 reads dimensions and orientation from EXIF through the
                                // content URI; try-with-resources closes the stream even when
                                // parsing fails.
                                try (InputStream stream = contentResolver.openInputStream(uri)) {
                                    if (stream != null) {
                                        ExifReader exif = new ExifReader(stream);
                                        width = String.valueOf(exif.getAttributeInt(0, "ImageWidth"));
                                        height = String.valueOf(exif.getAttributeInt(0, "ImageLength"));
                                        int orientation = exif.getAttributeInt(1, "Orientation");
                                        // EXIF orientation codes map to degrees: 1 gives "0", 3
                                        // gives "180", 6 gives "90", 8 gives "270"; any other code
                                        // gives null and no dimension swap.
                                        rotation = orientation != 1
                                                ? orientation != 3
                                                ? orientation != 6 ? orientation != 8 ? null : "270" : "90"
                                                : "180" : "0";
                                    }
                                } catch (Exception e) {
                                    // Failures are logged and printed, leaving any value not yet
                                    // read as null, so the info line falls back to what was read
                                    // or to empty.
                                    cameraSettingsController.activity.logError(e, new Pair[0]);
                                    e.printStackTrace();
                                }
                            } else if (CameraActivity.mediaType.equals(0)) {
                                // Type 0 uses a cached array of info, creation time, extra text
                                // and rotation, in that order; without an entry only the file size
                                // is shown.
                                String[] cached = (String[]) cameraSettingsController.metadataByPath.get(cacheKey);
                                if (cached != null) {
                                    info = cached[0];
                                    created = cached[1];
                                    extra = cached[2];
                                    rotation = cached[3];
                                } else {
                                    info = cameraSettingsController.activity.formatFileSize(f.length());
                                }
                            }

                            long createdMillis;
                            if (created != null) {
                                // The cached creation value must parse as a long and is read by
                                // Date as epoch milliseconds.
                                createdMillis = Long.valueOf(created);
                            } else {
                                createdMillis = 0L;
                            }
                            String createdLabel;
                            // Zero or negative, including a missing value, yields an empty label.
                            if (createdMillis > 0L) {
                                createdLabel = cameraSettingsController.activity.dateFormat.format(new Date(createdMillis));
                            } else {
                                createdLabel = "";
                            }
                            // A size or cached info string wins; dimensions are used only when no
                            // info string was produced.
                            if (info == null || info.isEmpty()) {
                                // Both dimensions must be present and non-zero; for example width
                                // "4000" and height "3000" with rotation "90" are swapped and
                                // shown as "3000x4000", while rotation "0" shows "4000x3000".
                                if (width != null && height != null && !width.equals("0") && !height.equals("0")) {
                                    // portrait images report swapped dimensions
                                    if (rotation != null && (rotation.equalsIgnoreCase("90") || rotation.equalsIgnoreCase("270"))) {
                                        String tmp = width;
                                        width = height;
                                        height = tmp;
                                    }
                                    info = Texts.concat(width, "x", height);
                                } else {
                                    info = "";
                                }
                            }
                            // Missing extra text becomes empty so the updater never receives null
                            // for it.
                            String extraLabel = extra != null ? extra : "";
                            Activity hostActivity = cameraSettingsController.activity.hostActivity;
                            // Text is applied on the UI thread, and only while the host activity
                            // is still alive; otherwise the row keeps its empty texts.
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                cameraSettingsController.activity.hostActivity.runOnUiThread(new ItemInfoUpdater(
                                        cameraSettingsController, createdTxt, createdLabel, infoTxt, info, texts, extraLabel, itemLayout));
                            }
                            // The handler runs on the FileListWorker looper, so loaders for
                            // successive files run one after another in post order; a failed post
                            // is ignored and the listing moves on to the next file.
                            Handler handler = cameraSettingsController.uiHandler;
                            if (handler != null) {
                                try {
                                    handler.post(new MediaInfoLoader(cameraSettingsController, f, cacheKey, contentResolver, uri,
                                            infoTxt, texts, createdTxt, context, maxSize, thumbSize, thumbView, rotation));
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    return;
                }

                // Content-URI branch: used with scoped storage, or when tree access is requested
                // for a chosen volume.
                ContentResolver contentResolver2 = context.getContentResolver();
                Uri mediaUri;
                if (z2) {
                    mediaUri = null;
                    // The first persisted grant whose path contains the volume identifier and
                    // allows reading is used, and its children URI lists the tree root's
                    // documents; if none matches, mediaUri stays null and is still passed to
                    // loadMedia.
                    for (UriPermission uriPermission : contentResolver2.getPersistedUriPermissions()) {
                        if (uriPermission.getUri().getPath().toLowerCase().contains(str5.toLowerCase())
                                && uriPermission.isReadPermission()) {
                            mediaUri = DocumentsContract.buildChildDocumentsUriUsingTree(uriPermission.getUri(),
                                    DocumentsContract.getTreeDocumentId(uriPermission.getUri()));
                            break;
                        }
                    }
                } else {
                    String externalVolume = null;
                    if (str5 != null) {
                        // Picks the first MediaStore external volume name that contains the
                        // identifier, compared case-insensitively; a null identifier skips the
                        // search.
                        for (String volumeName : MediaStore.getExternalVolumeNames(cameraSettingsController.activity.context)) {
                            if (volumeName.toLowerCase().contains(str5.toLowerCase())) {
                                externalVolume = volumeName;
                                break;
                            }
                        }
                    }
                    // Media type chooses the collection: 2 all files, 1 images, any other value
                    // videos; without a matching volume the same choice is made on the primary
                    // external volume.
                    if (externalVolume != null) {
                        if (CameraActivity.mediaType.equals(2)) {
                            mediaUri = MediaStore.Files.getContentUri(externalVolume);
                        } else if (CameraActivity.mediaType.equals(1)) {
                            mediaUri = MediaStore.Images.Media.getContentUri(externalVolume);
                        } else {
                            mediaUri = MediaStore.Video.Media.getContentUri(externalVolume);
                        }
                    } else if (CameraActivity.mediaType.equals(2)) {
                        mediaUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    } else if (CameraActivity.mediaType.equals(1)) {
                        mediaUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    } else {
                        mediaUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    }
                }
                // Hands the chosen URI, tree flag and computed sizes to the controller, which
                // performs the listing for this branch.
                cameraSettingsController.loadMedia(context, contentResolver2, mediaUri, z2, maxSize, thumbSize, margin);
                return;
            }
            // Tab setup on the UI thread, reached for action 3 and any other value not handled
            // above.
            default: {
                CameraSettingsController cameraSettingsController = this.controller;
                String str = this.volumeUuid;
                boolean z = this.useTree;
                // Exactly one tab is activated to match the current media type: 1 images, 2 files,
                // anything else videos.
                boolean images = CameraActivity.mediaType.equals(1);
                CameraActivity cameraActivity = cameraSettingsController.activity;
                if (images) {
                    cameraActivity.imageTab.setActivated(true);
                    cameraActivity.videoTab.setActivated(false);
                    cameraActivity.fileTab.setActivated(false);
                } else if (CameraActivity.mediaType.equals(2)) {
                    cameraActivity.fileTab.setActivated(true);
                    cameraActivity.videoTab.setActivated(false);
                    cameraActivity.imageTab.setActivated(false);
                } else {
                    cameraActivity.videoTab.setActivated(true);
                    cameraActivity.imageTab.setActivated(false);
                    cameraActivity.fileTab.setActivated(false);
                }
                // Each tab gets a listener carrying the same volume and tree flag, with byte 0, 1
                // and 2 for the video, image and file tab.
                cameraActivity.videoTab.setOnClickListener(new FileTypeClickListener(cameraSettingsController, str, z, (byte) 0));
                cameraActivity.imageTab.setOnClickListener(new FileTypeClickListener(cameraSettingsController, str, z, (byte) 1));
                cameraActivity.fileTab.setOnClickListener(new FileTypeClickListener(cameraSettingsController, str, z, (byte) 2));
                return;
            }
        }
    }
}
