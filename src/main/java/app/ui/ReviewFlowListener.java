package app.ui;

import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import prefs.AdPrefs;

import java.util.concurrent.Executor;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final HomeActivity activity;
    public final ReviewManager playCoreHelper;
    public final AdPrefs preferences;

    public ReviewFlowListener(HomeActivity activity, ReviewManager playCoreHelper, AdPrefs preferences) {
        this.activity = activity;
        this.playCoreHelper = playCoreHelper;
        this.preferences = preferences;
    }

    /**
     * Nothing is launched when the request task did not succeed.
     */
    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        HomeActivity activity = this.activity;
        ReviewManager playCoreHelper= this.playCoreHelper;
        AdPrefs preferences = this.preferences;

        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            // The review flow runs through PlayCoreDialogWrapperActivity. Its outcome comes back
            // through the task that launchReviewFlow returns, not through this task.
            Task<Void> task1 = playCoreHelper.launchReviewFlow(activity, reviewInfo);
            Executor executor = TaskExecutors.MAIN_THREAD;
            // All three listeners share one executor. Success records the rating and failure only
            // logs.
            task1.addOnCompleteListener(executor, OnCompleteNoOp.INSTANCE);
            task1.addOnSuccessListener(executor, new ReviewSuccessListener(activity, preferences));
            task1.addOnFailureListener(executor, new ReviewFailureListener(activity));
        }
    }
}
