package app.constraints;

import android.content.Context;

import b2.p_2;

import s1.o_2;

import app.constraints.c_2;

import constraint.controllers.e_2;
import constraint.controllers.f_2;
import constraint.controllers.g_2;
import constraint.controllers.h_2;

/**
 * Fans one listener out over a fixed set of controllers. All public operations hold mLock, so
 * scheduling checks never see a half-replaced set.
 */
public class WorkConstraintsTracker implements y1.c_2.a {

    public static final String TAG = o_2.e("WorkConstraintsTracker");

    public final Object mLock;
    public final c_2 mListener;
    public final y1.c_2<?>[] mControllers;

    public WorkConstraintsTracker(Context context, e2.a taskExecutor,
                                  c_2 workConstraintsListener) {
        // Only the application context reaches the controllers, so they never keep the caller's
        // context alive.
        context = context.getApplicationContext();
        mListener = workConstraintsListener;
        // The array order sets which controller is reported first when several would constrain the
        // same work.
        mControllers = new y1.c_2<?>[] {
                new y1.a(context, taskExecutor),
                new y1.b_2(context, taskExecutor),
                new h_2(context, taskExecutor),
                new y1.d_2(context, taskExecutor),
                new g_2(context, taskExecutor),
                new f_2(context, taskExecutor),
                new e_2(context, taskExecutor)
        };
        mLock = new Object();
    }

    /**
     * Returns true when no controller constrains the id. Only the first constraining controller in
     * array order is logged.
     */
    public boolean canSchedule(String workSpecId) {
        synchronized (mLock) {
            for (y1.c_2 controller : mControllers) {
                // Constrained when a current value exists, it fails the controller and the work is tracked
                Object currentValue = controller.b;
                if (currentValue != null && controller.c(currentValue) && controller.a.contains(workSpecId)) {
                    o_2.c().a(TAG,
                            String.format("Work %s constrained by %s", workSpecId,
                                    controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The three passes must run in this order: detach, swap the specs, then reattach. This keeps
     * notifications from pairing this tracker with a mix of old and new specs.
     */
    public void replaceWorkSpecs(Iterable<p_2> workSpecs) {
        synchronized (mLock) {
            // 1. Reset the callbacks: so we don't receive state changes for the
            // old WorkSpecs.
            for (y1.c_2 controller : mControllers) {
                if (controller.d != null) {
                    controller.d = null;
                    controller.e(null, controller.b);
                }
            }

            // 2. Replace the WorkSpecs.
            for (y1.c_2<?> controller : mControllers) {
                controller.d(workSpecs);
            }

            // 3. Set the new callbacks
            for (y1.c_2 controller : mControllers) {
                // The reference is compared first, so repeated calls do not re-run e for
                // controllers already pointing here.
                if (controller.d != this) {
                    controller.d = this;
                    controller.e(this, controller.b);
                }
            }
        }
    }

    /**
     * Only controllers with a non-empty set are cleared and passed to c.b. Empty ones are left
     * untouched.
     */
    public void reset() {
        synchronized (mLock) {
            for (y1.c_2 controller : mControllers) {
                if (!controller.a.isEmpty()) {
                    controller.a.clear();
                    controller.c.b(controller);
                }
            }
        }
    }
}
