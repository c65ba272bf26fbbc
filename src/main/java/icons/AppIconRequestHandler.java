package icons;

import android.content.Context;

import com.gartatra.island.ios.notification.entity.AppDetail;

import java.util.HashMap;

/**
 * Serves app icons to the image loader from the listed apps.
 */
public class AppIconRequestHandler {
    public final Context context;
    public final HashMap<String, AppDetail> apps;

    public AppIconRequestHandler(Context context, HashMap<String, AppDetail> apps) {
        this.context = context;
        this.apps = apps;
    }
}
