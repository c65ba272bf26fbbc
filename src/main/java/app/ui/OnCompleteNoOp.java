package app.ui;

import com.gartatra.island.ios.notification.activites.HomeActivity;

import j5.r_2;

/**
 * Stateless, so one shared instance serves every registration.
 */
public final class OnCompleteNoOp implements j5.a {
    public static final OnCompleteNoOp INSTANCE = new OnCompleteNoOp();

    @Override
    public final void a(r_2 task) {
        // Only reads the static field; the value is not used
        int code = HomeActivity.defaultCode;
    }
}
