package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps loaded images in memory, up to an eighth of the heap.
 */
public class MemoryCache extends LruCache<String, Bitmap> {

    public MemoryCache(Context context) {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
