/*
 * Click listener on a splash dialog that opens its URL in whatever app handles ACTION_VIEW, then
 * dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartatra.island.ios.notification.activites.ActivitySplash;

public class OpenUrlClickListener implements View.OnClickListener {
    public final ActivitySplash splash;
    public final String url;
    public final Dialog dialog;

    public OpenUrlClickListener(ActivitySplash splash, String url, Dialog dialog) {
        this.splash = splash;
        this.url = url;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the viewer as a separate document task that is not kept in the history
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            splash.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity accepts the flagged intent, a plain ACTION_VIEW is tried; this call
            // is outside the try, so its failure skips dismiss.
            splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        dialog.dismiss();
    }
}
