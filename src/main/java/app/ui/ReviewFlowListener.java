package app.ui;

import android.content.Intent;

import com.gartatra.island.ios.notification.activites.HomeActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import j5.r_2;

import prefs.AdPrefs;

import java.util.concurrent.Executor;

public final class ReviewFlowListener implements j5.a {
    public final HomeActivity activity;
    public final h5.d_2 playCoreHelper;
    public final AdPrefs preferences;

    public ReviewFlowListener(HomeActivity activity, h5.d_2 playCoreHelper, AdPrefs preferences) {
        this.activity = activity;
        this.playCoreHelper = playCoreHelper;
        this.preferences = preferences;
    }

    /**
     * Nothing is launched when task.g() is false.
     */
    @Override
    public final void a(r_2 task) {
        HomeActivity activity = this.activity;
        h5.d_2 playCoreHelper= this.playCoreHelper;
        AdPrefs preferences = this.preferences;

        if (task.g()) {
            h5.a reviewInfo = (h5.a) task.f();
            // The review flow runs through PlayCoreDialogWrapperActivity. Its outcome comes back
            // through the completion source created here, not through this task.
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.j());
            j5.n_2 taskCompletionSource = new j5.n_2();
            intent.putExtra("result_receiver", new h5.c_2(playCoreHelper.b, taskCompletionSource));
            activity.startActivity(intent);
            r_2 task1 = taskCompletionSource.a;
            Executor executor = j5.e_2.a;
            // All three listeners share one executor. Success records the rating and failure only
            // logs.
            task1.b.a(new j5.g_2<>(executor, OnCompleteNoOp.INSTANCE));
            task1.e();
            task1.d(executor, new ReviewSuccessListener(activity, preferences));
            task1.c(executor, new ReviewFailureListener(activity));
        }
    }
}
