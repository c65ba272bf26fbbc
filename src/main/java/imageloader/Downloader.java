package imageloader;

import android.content.Context;

/**
 * Fetches what no request handler serves.
 */
public class Downloader {
    public final Context context;

    public Downloader(Context context) {
        this.context = context;
    }
}
