/*
 * A Runnable that hands one listed file's details to a ThumbnailLoader and runs it straight away
 * on the same thread. To the resolver, uri, views, size and rotation it was built with, it adds
 * the two values taken from the File itself: its current length and its name.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Loads a listed file's media info and thumbnail on the file-list worker: the file's length and
 * path go to ThumbnailLoader's first variant, which fills the row's info, extra and created texts
 * and its thumbnail.
 */
public final class MediaInfoLoader implements Runnable {
    public final CameraSettingsController controller;
    public final File file;
    public final String cacheKey;
    public final ContentResolver resolver;
    public final Uri uri;
    public final TextView infoView;
    public final TextView extraView;
    public final TextView createdView;
    public final Context context;
    public final int width;
    public final int height;
    public final ImageView thumbView;
    public final String rotation;

    public MediaInfoLoader(CameraSettingsController controller, File file, String cacheKey, ContentResolver resolver,
                           Uri uri, TextView infoView, TextView extraView, TextView createdView, Context context,
                           int width, int height, ImageView thumbView, String rotation) {
        this.controller = controller;
        this.file = file;
        this.cacheKey = cacheKey;
        this.resolver = resolver;
        this.uri = uri;
        this.infoView = infoView;
        this.extraView = extraView;
        this.createdView = createdView;
        this.context = context;
        this.width = width;
        this.height = height;
        this.thumbView = thumbView;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        // The length is read when run starts, not when the loader is built, so a file that is
        // still growing is measured at that moment, and File.length gives 0 for a missing file.
        // ThumbnailLoader.run is called directly, so its work happens on whatever thread runs this
        // one.
        new ThumbnailLoader(controller, file.length(), cacheKey, resolver, uri, infoView, extraView, createdView,
                file.getName(), context, width, height, rotation, thumbView).run();
    }
}
