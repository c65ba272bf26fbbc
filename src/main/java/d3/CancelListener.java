/*
 * Cancelling, as by Back or a touch outside a cancelable dialog, finishes the splash held by the
 * listener.
 */
package d3;

import android.content.DialogInterface;

import app.ui.SplashListener;

/**
 * A cancelled offline dialog closes the splash.
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final SplashListener listener;

    public CancelListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.splash.finish();
    }
}
