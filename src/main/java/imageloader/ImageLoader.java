/*
 * The constructor stores every argument unchanged, and no method reads them back. Builder starts
 * with only the context set; its other parts are left for the caller to fill in.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * A part that AppsAdapter builds; nothing loads through it (the adapter sets the icons itself).
 */
public class ImageLoader {

    /**
     * Shared by all loaders and created when the class loads; posts run on the main thread.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public final Context context;
    public final Dispatcher dispatcher;
    public final MemoryCache cache;
    public final Object listener;
    public final RequestTransformer transformer;
    public final List<Object> requestHandlers;
    public final Stats stats;
    public final Bitmap.Config defaultBitmapConfig;
    public final boolean indicatorsEnabled;
    public final boolean loggingEnabled;

    public ImageLoader(Context context, Dispatcher dispatcher, MemoryCache cache, Object listener,
                       RequestTransformer transformer, List<Object> requestHandlers, Stats stats,
                       Bitmap.Config defaultBitmapConfig, boolean indicatorsEnabled, boolean loggingEnabled) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.cache = cache;
        this.listener = listener;
        this.transformer = transformer;
        this.requestHandlers = requestHandlers;
        this.stats = stats;
        this.defaultBitmapConfig = defaultBitmapConfig;
        this.indicatorsEnabled = indicatorsEnabled;
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * IDENTITY returns each URI unchanged, for loaders that need no rewriting.
     */
    public interface RequestTransformer {
        RequestTransformer IDENTITY = uri -> uri;

        Uri transformRequest(Uri uri);
    }

    public static class Builder {
        public final Context context;
        public List<Object> requestHandlers;
        public Downloader downloader;
        public MemoryCache cache;
        public LoaderExecutorService service;
        public RequestTransformer transformer;

        public Builder(Context context) {
            // The application context is kept so that a Builder made from an activity does not
            // hold that activity alive.
            this.context = context.getApplicationContext();
        }
    }
}
