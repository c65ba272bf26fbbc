/*
 * Singleton wrapper over Android's Log that writes debug messages and builds tags by prefixing
 * WC-.
 */
package work;

import android.util.Log;

public class Logger {
    public static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        return "WC-" + tag;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
