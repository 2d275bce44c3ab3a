package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The file list's thumbnails by path or folder key, the least recently used dropped first once they
 * take an eighth of the heap. A missing thumbnail is not kept.
 */
public final class ThumbnailCache {
    public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    public boolean contains(String key) {
        return cache.get(key) != null;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
