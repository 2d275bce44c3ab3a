/*
 * Mutable holder for one media item's details; boxed numeric fields stay null until set, while
 * name and path start non-null.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageOptions {
    public Integer width;
    public Integer height;
    public Float frameRate;
    public Float aspectRatio;
    public Long duration;
    public Long size;
    public Long timestamp;
    public int orientation;
    public Bitmap thumbnail;
    public boolean selected;
    public String name = "";
    public String path = "";

    public ImageOptions() {
    }
}
