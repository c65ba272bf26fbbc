package app.ui;

import com.gartatra.island.ios.notification.activites.HomeActivity;

/**
 * The activity argument is not kept. Failures are only logged.
 */
public class ReviewFailureListener implements j5.b_2 {

    public ReviewFailureListener(HomeActivity activity) { }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
    }
}
