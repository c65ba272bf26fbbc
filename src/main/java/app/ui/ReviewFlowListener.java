/*
 * Handles the result of an in-app review info request. On success it launches the review flow on
 * the activity and attaches a no-op completion listener, ReviewSuccessListener and
 * ReviewFailureListener to the launch task, all run on the main thread.
 */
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
    public final ReviewManager reviewManager;
    public final AdPrefs preferences;

    public ReviewFlowListener(HomeActivity activity, ReviewManager reviewManager, AdPrefs preferences) {
        this.activity = activity;
        this.reviewManager = reviewManager;
        this.preferences = preferences;
    }

    /**
     * Nothing is launched when the request task did not succeed.
     */
    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, since on a failed task it would throw.
            ReviewInfo reviewInfo = task.getResult();
            // The review flow runs through PlayCoreDialogWrapperActivity. Its outcome comes back
            // through the task that launchReviewFlow returns, not through this task.
            Task<Void> launchTask = reviewManager.launchReviewFlow(activity, reviewInfo);
            // The main-thread executor is needed because ReviewSuccessListener shows a Toast on
            // the activity.
            Executor executor = TaskExecutors.MAIN_THREAD;
            launchTask.addOnCompleteListener(executor, OnCompleteNoOp.INSTANCE);
            launchTask.addOnSuccessListener(executor, new ReviewSuccessListener(activity, preferences));
            launchTask.addOnFailureListener(executor, new ReviewFailureListener(activity));
        }
    }
}
