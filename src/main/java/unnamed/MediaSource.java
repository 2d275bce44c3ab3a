/*
 * Plain holder of a media item's URIs, name, alternative names, type, metadata and selected flag.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public final class MediaSource {
    public Uri uri;
    public EncodeOptions meta;
    public String name;
    public List altNames;
    public boolean selected = false;
    public String type;
    public Uri videoUri;
}
