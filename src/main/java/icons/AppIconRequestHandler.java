package icons;

import android.content.Context;

import com.gartatra.island.ios.notification.entity.AppDetail;

import java.util.HashMap;

/**
 * A part that AppsAdapter builds for its ImageLoader; it serves nothing (the adapter sets the icons itself).
 */
public class AppIconRequestHandler {
    public final Context context;
    public final HashMap<String, AppDetail> apps;

    public AppIconRequestHandler(Context context, HashMap<String, AppDetail> apps) {
        this.context = context;
        this.apps = apps;
    }
}
