/*
 * The which argument is ignored, so any button wired to this finishes the splash held by the
 * listener.
 */
package d3;

import android.content.DialogInterface;

import app.ui.SplashListener;

/**
 * CANCEL on the offline dialog: closes the splash.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final SplashListener listener;

    public CancelClickListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.splash.finish();
    }
}
