package d3;

import android.content.Context;
import android.provider.Settings;

public class PermissionChecker {

    /**
     * Whether the app may draw the island over other apps.
     */
    public static boolean hasAccess(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
