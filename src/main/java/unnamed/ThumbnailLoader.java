/*
 * Collects a media item's details and a thumbnail bitmap, then posts them to the given views
 * through the host activity's runOnUiThread. The two constructors set kind to 0 or 1, and run()
 * chooses its branch on that value. Kind 0 takes a Long duration and an fps string, and kind 1
 * takes a DismissCallback entry and an extra TextView. Both branches share
 * controller.metadataByPath and activity.thumbnailCache, so an item already probed or decoded
 * skips the costly native and retriever work. Between stages each branch re-checks
 * controller.active2 and returns without posting once it is false.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Date;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.NativeMuxer;

/**
 * The same fields serve both kinds: source holds a Long or a DismissCallback, and extra holds a
 * String or a TextView, so run() casts them according to kind.
 */
public final class ThumbnailLoader implements Runnable {
  public final CameraSettingsController host;
  public final Object source;
  public final String path;
  public final ContentResolver resolver;
  public final Uri uri;
  public final TextView titleView;
  public final TextView dateView;
  public final TextView durationView;
  public final String folderId;
  public final Context context;
  public final int width;
  public final int height;
  public final Object extra;
  public final ImageView thumbView;
  /**
   * The first constructor sets 0 and the second sets 1; run() treats any value other than 0 as the
   * second layout.
   */
  public final byte kind;

  public ThumbnailLoader(
      CameraSettingsController host,
      Long source,
      String path,
      ContentResolver resolver,
      Uri uri,
      TextView titleView,
      TextView dateView,
      TextView durationView,
      String folderId,
      Context context,
      int width,
      int height,
      String extra,
      ImageView thumbView) {
    kind = 0;
    this.host = host;
    this.source = source;
    this.path = path;
    this.resolver = resolver;
    this.uri = uri;
    this.titleView = titleView;
    this.dateView = dateView;
    this.durationView = durationView;
    this.folderId = folderId;
    this.context = context;
    this.width = width;
    this.height = height;
    this.extra = extra;
    this.thumbView = thumbView;
  }

  /**
   * The arguments come in a different order than in the first constructor, so callers must match
   * them by name and not by position.
   */
  public ThumbnailLoader(
      CameraSettingsController host,
      DismissCallback source,
      Context context,
      ContentResolver resolver,
      Uri uri,
      int width,
      int height,
      String path,
      TextView titleView,
      TextView dateView,
      String folderId,
      TextView durationView,
      TextView extra,
      ImageView thumbView) {
    kind = 1;
    this.host = host;
    this.source = source;
    this.context = context;
    this.resolver = resolver;
    this.uri = uri;
    this.width = width;
    this.height = height;
    this.path = path;
    this.titleView = titleView;
    this.dateView = dateView;
    this.folderId = folderId;
    this.durationView = durationView;
    this.extra = extra;
    this.thumbView = thumbView;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        CameraSettingsController controller = this.host;
        Long duration = (Long) this.source;
        String path = this.path;
        ContentResolver contentResolver = this.resolver;
        Uri uri = this.uri;
        TextView titleView = this.titleView;
        TextView dateView = this.dateView;
        TextView durationView = this.durationView;
        String folderId = this.folderId;
        Context context = this.context;
        int width = this.width;
        int height = this.height;
        String fps = (String) this.extra;
        ImageView thumbView = this.thumbView;
        // Media type 2 selects the combined cache key and the raw-thumbnail path below.
        int i = 2;
        if (!controller.active2) {
          return;
        }
        // The native probe runs only for media type 0 with a positive duration and a path not yet
        // in metadataByPath, so a path already stored there is not probed again.
        if (controller.active2 && CameraActivity.mediaType.equals(0) && duration > 0 &&
            !controller.metadataByPath.containsKey(path)) {
          try {
            ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "r");
            if (pfd != null) {
              // detachFd hands the raw descriptor to native code, and the ParcelFileDescriptor no
              // longer owns it.
              long[] info = NativeMuxer.getMediaInfo(pfd.detachFd());
              String[] streamInfo = controller.buildStreamInfo(duration, info);
              if (streamInfo != null) {
                // The array is stored before it is used, so the other branch can read it later by
                // path. That branch reads index 0 as size, 1 as timestamp, 2 as fps and 3 as
                // orientation.
                controller.metadataByPath.put(path, streamInfo);
                long timestamp = 0;
                // An unparseable timestamp leaves 0, so dateStr stays null and no date text is
                // built.
                try { timestamp = Long.parseLong(streamInfo[1]); } catch (Exception ignored) {}
                String sizeStr = streamInfo[0];
                String fpsStr = streamInfo[2];
                String dateStr = null;
                if (timestamp > 0) {
                  dateStr = controller.activity.dateFormat.format(new Date(timestamp));
                }
                // Nothing is posted when the host activity is missing or finishing.
                if (controller.activity.hostActivity != null && !controller.activity.hostActivity.isFinishing()) {
                  controller.activity.hostActivity.runOnUiThread(new DeferredUiTask(sizeStr, titleView, fpsStr, dateView, dateStr, durationView, (byte) 1));
                }
              }
            }
          } catch (Exception e) {
            Log.w("MCPro24FPS", "getMediaInfo failed", e);
          }
        }
        if (!controller.active2) {
          return;
        }
        // For media type 2 the key combines folderId and path. Every other type is keyed by path
        // alone, so the puts under type 0 and 1 below use the same key.
        String cacheKey = CameraActivity.mediaType.equals(i) ?
            CameraSettingsController.buildCacheKey(folderId, path) : path;
        ImageOptions options = null;
        if (CameraActivity.mediaType.equals(i) && duration > 0) {
          // The fourth argument is true only when cacheKey is not in the cache yet.
          options = controller.loadRawThumbnail(context, new UriDescriptorSource(contentResolver, uri, (byte) 0),
              folderId, !controller.activity.thumbnailCache.contains(cacheKey), width, height, -1);
          controller.cacheThumbnail(options, cacheKey);
          String size = controller.formatStreamInfo(options, duration);
          // A null timestamp gives empty date text rather than the epoch.
          String date = options.timestamp != null ?
              controller.activity.dateFormat.format(new Date(options.timestamp)) : "";
          String fpsTxt = controller.formatResolutionDesc(options, fps);
          if (controller.activity.hostActivity != null && !controller.activity.hostActivity.isFinishing()) {
            controller.activity.hostActivity.runOnUiThread(new InfoUpdater(
                controller, titleView, size, durationView, date, dateView, fpsTxt, (byte) 1));
          }
        }
        if (!controller.active2) {
          return;
        }
        // A freshly loaded options.thumbnail wins over the cache, and options is null for every
        // type except 2.
        Bitmap thumb = options != null && options.thumbnail != null ? options.thumbnail : controller.activity.thumbnailCache.get(cacheKey);
        if (thumb == null) {
          // For type 0 on API 27 and later, MediaMetadataRetriever is tried first. Any failure is
          // reported and leaves thumb null, so the native fallback below still runs.
          if (CameraActivity.mediaType.equals(0) && Build.VERSION.SDK_INT >= 27) {
            try {
              MediaMetadataRetriever retriever = new MediaMetadataRetriever();
              retriever.setDataSource(context, uri);
              thumb = VideoFrameExtractor.extractFrame(retriever, width, height);
              controller.activity.thumbnailCache.put(path, thumb);
              // Release has its own try, so a failure there does not throw away the frame already
              // extracted.
              try {
                retriever.release();
              } catch (Exception ex) {
                controller.activity.reportError(ex, new Pair[0]);
                ex.printStackTrace();
              }
            } catch (Exception ex) {
              controller.activity.reportError(ex, new Pair[0]);
              ex.printStackTrace();
            }
            if (!controller.active2) {
              return;
            }
            // Fall back to the first frame decoded natively
            if (thumb == null) {
              try {
                ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "r");
                if (pfd != null) {
                  byte[] data = NativeMuxer.getFirstVideoFrame(pfd.detachFd());
                  if (data != null) {
                    thumb = controller.decodeNativeFrame(data, width, height);
                    if (thumb != null) controller.activity.thumbnailCache.put(path, thumb);
                  }
                }
              } catch (Exception ex) {
                Log.w("MCPro24FPS", "native frame extraction failed", ex);
              }
            }
          } else if (CameraActivity.mediaType.equals(0) || CameraActivity.mediaType.equals(1)) {
            try {
              thumb = ViewUtils.loadThumbnail(contentResolver, uri, new Size(width, height));
              controller.activity.thumbnailCache.put(path, thumb);
            } catch (Exception ex) {
              controller.activity.reportError(ex, new Pair[0]);
              ex.printStackTrace();
            }
          }
        }
        // The thumbnail update is posted even when thumb is null.
        if (controller.activity.hostActivity != null && !controller.activity.hostActivity.isFinishing()) {
          controller.activity.hostActivity.runOnUiThread(new ThumbnailUpdater2(controller, thumb, thumbView, fps, (byte) 1));
        }
        return;
      }
      // Handles kind 1 and any other value.
      default: {
        CameraSettingsController controller = this.host;
        DismissCallback entry = (DismissCallback) this.source;
        Context context = this.context;
        ContentResolver cr = this.resolver;
        Uri uri = this.uri;
        int width = this.width;
        int height = this.height;
        String path = this.path;
        TextView titleView = this.titleView;
        TextView dateView = this.dateView;
        String folderId = this.folderId;
        TextView durationView = this.durationView;
        TextView fpsView = (TextView) this.extra;
        ImageView thumbView = this.thumbView;
        if (!controller.active2) {
          return;
        }
        // The cache key and metadata key come from the entry's normalized URI path, not the path
        // field. The path field only serves as fallback text at the end.
        String localPath = DisplayUtils.normalizePath(entry.getUri().getPath());
        String cacheKey = CameraActivity.mediaType.equals(2) ?
            CameraSettingsController.buildCacheKey(entry.getName(), localPath) : localPath;
        // The cache is checked first, and each later step runs only while thumb is still null.
        Bitmap thumb = controller.activity.thumbnailCache.get(cacheKey);
        String size = "";
        String date = null;
        String fps = "";
        String orientation = null;
        String width_s = null;
        String height_s = null;
        if (CameraActivity.mediaType.equals(2) && entry.getDuration() > 0) {
          // The fourth argument asks for a thumbnail only when none was cached, and the last
          // argument is 8 here against -1 in the other branch.
          ImageOptions options = controller.loadRawThumbnail(context,
              new UriDescriptorSource(cr, uri, (byte) 1), entry.getName(),
              thumb == null, width, height, 8);
          size = controller.formatStreamInfo(options, entry.getDuration());
          fps = controller.formatResolutionDesc(options, "");
          Long ts = options.timestamp;
          // The timestamp is kept as text so it goes through the same parsing below as metaArr[1].
          date = ts == null ? null : String.valueOf(ts);
          if (thumb == null && options.thumbnail != null) {
            thumb = options.thumbnail;
            controller.cacheThumbnail(options, cacheKey);
          }
        } else if (CameraActivity.mediaType.equals(1)) {
          try (InputStream is = cr.openInputStream(entry.getUri())) {
            if (is != null) {
              ExifReader reader = new ExifReader(is);
              width_s = String.valueOf(reader.getAttributeInt(0, "ImageWidth"));
              height_s = String.valueOf(reader.getAttributeInt(0, "ImageLength"));
              int rot = reader.getAttributeInt(1, "Orientation");
              // These are EXIF orientation codes: 6 gives 90, 3 gives 180, 8 gives 270 and 1 gives
              // 0. Any other value leaves orientation null, so no swap happens below.
              switch (rot) {
                case 6: orientation = "90"; break;
                case 3: orientation = "180"; break;
                case 8: orientation = "270"; break;
                case 1: orientation = "0"; break;
              }
            }
          } catch (Exception ex) {
            controller.activity.reportError(ex, new Pair[0]);
            ex.printStackTrace();
          }
          if (thumb == null) {
            // A second stream is opened because the EXIF reader consumed the first one. A failed
            // decode is ignored and leaves thumb as it was.
            try (InputStream is = cr.openInputStream(entry.getUri())) {
              thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(is), width, height);
            } catch (Exception ignored) {}
          }
        } else if (CameraActivity.mediaType.equals(0)) {
          if (!controller.active2) {
            return;
          }
          if (entry.getDuration() > 0) {
            // Reuses the array stored by an earlier probe for this localPath. This skips the
            // native call and gives all four fields at once.
            String[] metaArr = (String[]) controller.metadataByPath.get(localPath);
            if (metaArr != null) {
              size = metaArr[0];
              date = metaArr[1];
              fps = metaArr[2];
              orientation = metaArr[3];
            } else {
              try {
                ParcelFileDescriptor pfd = cr.openFileDescriptor(entry.getUri(), "r");
                if (pfd != null) {
                  long[] info = NativeMuxer.getMediaInfo(pfd.detachFd());
                  metaArr = controller.buildStreamInfo(entry.getDuration(), info);
                  if (metaArr != null) {
                    size = metaArr[0];
                    date = metaArr[1];
                    fps = metaArr[2];
                    orientation = metaArr[3];
                    controller.metadataByPath.put(localPath, metaArr);
                  }
                }
              } catch (Exception ex) {
                Log.w("MCPro24FPS", "getMediaInfo failed: " + entry.getName(), ex);
              }
            }
          }
          if (!controller.active2) {
            return;
          }
          if (thumb == null && entry.getDuration() > 0) {
            try {
              MediaMetadataRetriever retriever = new MediaMetadataRetriever();
              retriever.setDataSource(DisplayUtils.openDescriptor(context, entry.getUri(), "rw"));
              if (Build.VERSION.SDK_INT >= 27) {
                thumb = VideoFrameExtractor.extractThumbnailFrame(retriever, width, height);
              } else {
                // Below API 27 the frame at 33 microseconds is taken and scaled without filtering.
                Bitmap frame = retriever.getFrameAtTime(33L);
                if (frame != null) thumb = Bitmap.createScaledBitmap(frame, width, height, false);
              }
              if (thumb != null) controller.activity.thumbnailCache.put(localPath, thumb);
              retriever.release();
            } catch (Exception ignored) {}
          }
          if (!controller.active2) {
            return;
          }
          // This is the last resort for type 0: the first frame is decoded by the native muxer and
          // cached under localPath.
          if (thumb == null && entry.getDuration() > 0) {
            try {
              ParcelFileDescriptor pfd = cr.openFileDescriptor(entry.getUri(), "r");
              byte[] data = pfd != null ? NativeMuxer.getFirstVideoFrame(pfd.detachFd()) : null;
              if (data != null) {
                thumb = controller.decodeNativeFrame(data, width, height);
                if (thumb != null) controller.activity.thumbnailCache.put(localPath, thumb);
              }
            } catch (Exception ex) {
              Log.w("MCPro24FPS", "native frame extraction failed", ex);
            }
          }
        }
        // An empty size means no stream info was found, so it is built from the EXIF size and the
        // entry's file size (its "duration", as formatStreamInfo takes it above). For example, 4000
        // and 3000 with orientation "90" give "3000x4000   " followed by the file size. Without
        // EXIF data, only the spaces and the file size remain.
        if (size.isEmpty()) {
          if (width_s != null && height_s != null) {
            // Swap dimensions for portrait orientations
            if (orientation != null && (orientation.equalsIgnoreCase("90") || orientation.equalsIgnoreCase("270"))) {
              String tmp = height_s;
              height_s = width_s;
              width_s = tmp;
            }
            size = size + width_s + "x" + height_s;
          }
          size = size + "   " + controller.activity.formatFileSize(entry.getDuration());
        }
        String dateText;
        if (date != null) {
          // date holds milliseconds as text. A value of zero or below, such as "0", gives empty
          // date text.
          long ts = Long.valueOf(date);
          dateText = ts <= 0 ? "" : controller.activity.dateFormat.format(new Date(ts));
        } else {
          dateText = "";
        }
        // When no fps text was found, the path field is shown in its place.
        String fpsFinal = fps.isEmpty() ? path : fps;
        if (controller.activity.hostActivity != null && !controller.activity.hostActivity.isFinishing()) {
          // DetailsUpdater receives both the raw date and the formatted dateText.
          controller.activity.hostActivity.runOnUiThread(new DetailsUpdater(
              titleView, size, dateView, folderId, date,
              durationView, dateText, fpsView, fpsFinal));
        }
        // The thumbnail is posted separately from the details and may be null.
        if (controller.activity.hostActivity != null && !controller.activity.hostActivity.isFinishing()) {
          controller.activity.hostActivity.runOnUiThread(new ViewUpdateTask2(thumb, thumbView, (byte) 0));
        }
        return;
      }
    }
  }
}
