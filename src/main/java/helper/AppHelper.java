package helper;

import android.app.Application;

/**
 * Application-wide state. Nothing in the app buys ad removal, so adsRemoved stays false.
 */
public class AppHelper {

    public final Application application;
    public boolean adsRemoved = false;

    public AppHelper(Application application) {
        this.application = application;
    }
}
