package d3;

import android.content.DialogInterface;

import app.ui.SplashListener;

/**
 * RETRY on the offline dialog: runs the splash's connection check again.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {
    public final SplashListener listener;

    public RetryClickListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.splash.recreate();
    }
}
