/*
 * Failure listener for the review launch task that only prints the stack trace; the activity
 * argument is not kept.
 */
package app.ui;

import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class ReviewFailureListener implements OnFailureListener {

    public ReviewFailureListener(HomeActivity activity) { }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
    }
}
