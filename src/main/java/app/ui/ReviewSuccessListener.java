package app.ui;

import android.widget.Toast;

import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import prefs.AdPrefs;

/**
 * Runs when the review result succeeds.
 */
public class ReviewSuccessListener implements OnSuccessListener<Void> {
    public final HomeActivity activity;
    public final AdPrefs preferences;

    public ReviewSuccessListener(HomeActivity activity, AdPrefs preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(Void unused) {
        HomeActivity activity = this.activity;
        AdPrefs preferences = this.preferences;

        // Stores "1" under USER_ALREADY_RATED. A toast duration of 0 is Toast.LENGTH_SHORT.
        preferences.saveString("USER_ALREADY_RATED", "1");
        Toast.makeText(activity, "Thank you for feedback", 0).show();
    }
}
