/*
 * Only stores the parts it is given: the fields are final and the class has no methods, so no
 * request moves through these parts. Each Dispatcher keeps the parts it was built with.
 */
package imageloader;

import android.content.Context;
import android.os.Handler;

/**
 * Hands image requests to the loader's executor and their results to the main thread.
 */
public class Dispatcher {
    public final Context context;
    public final LoaderExecutorService service;
    public final Handler mainThreadHandler;
    public final Downloader downloader;
    public final MemoryCache cache;
    public final Stats stats;

    public Dispatcher(Context context, LoaderExecutorService service, Handler mainThreadHandler,
                      Downloader downloader, MemoryCache cache, Stats stats) {
        this.context = context;
        this.service = service;
        this.mainThreadHandler = mainThreadHandler;
        this.downloader = downloader;
        this.cache = cache;
        this.stats = stats;
    }
}
