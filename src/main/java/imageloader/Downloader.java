package imageloader;

import android.content.Context;

/**
 * A part that AppsAdapter builds into its ImageLoader; nothing fetches through it.
 */
public class Downloader {
    public final Context context;

    public Downloader(Context context) {
        this.context = context;
    }
}
