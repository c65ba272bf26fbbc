/*
 * Success listener for the review launch task that saves a flag in the AdPrefs it was given and
 * shows a short thank-you toast.
 */
package app.ui;

import android.widget.Toast;

import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import prefs.AdPrefs;

public class ReviewSuccessListener implements OnSuccessListener<Void> {
    public final HomeActivity activity;
    public final AdPrefs preferences;

    public ReviewSuccessListener(HomeActivity activity, AdPrefs preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(Void unused) {
        // Stores "1" under USER_ALREADY_RATED.
        preferences.saveString("USER_ALREADY_RATED", "1");
        // This runs on the main thread, as ReviewFlowListener registers it with
        // TaskExecutors.MAIN_THREAD.
        Toast.makeText(activity, "Thank you for feedback", Toast.LENGTH_SHORT).show();
    }
}
