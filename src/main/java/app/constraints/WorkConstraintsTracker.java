package app.constraints;

import android.content.Context;

import constraint.controllers.BatteryNotLowController;
import constraint.controllers.ConstraintController;
import constraint.controllers.IdleController;
import constraint.controllers.NetworkConnectedController;
import constraint.controllers.NetworkMeteredController;
import constraint.controllers.NetworkNotRoamingController;
import constraint.controllers.NetworkUnmeteredController;
import constraint.controllers.StorageNotLowController;
import executor.TaskExecutor;
import model.WorkSpec;
import work.Logger;

/**
 * Fans one listener out over a fixed set of controllers. All public operations hold lock, so
 * scheduling checks never see a half-replaced set.
 */
public class WorkConstraintsTracker implements ConstraintController.Callback {

    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final Object lock;
    public final WorkConstraintsCallback callback;
    public final ConstraintController<?>[] mControllers;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor,
                                  WorkConstraintsCallback workConstraintsListener) {
        // Only the application context reaches the controllers, so they never keep the caller's
        // context alive.
        context = context.getApplicationContext();
        callback = workConstraintsListener;
        // The array order sets which controller is reported first when several would constrain the
        // same work.
        mControllers = new ConstraintController<?>[] {
                new IdleController(context, taskExecutor),
                new BatteryNotLowController(context, taskExecutor),
                new StorageNotLowController(context, taskExecutor),
                new NetworkConnectedController(context, taskExecutor),
                new NetworkUnmeteredController(context, taskExecutor),
                new NetworkNotRoamingController(context, taskExecutor),
                new NetworkMeteredController(context, taskExecutor)
        };
        lock = new Object();
    }

    /**
     * Returns true when no controller constrains the id. Only the first constraining controller in
     * array order is logged.
     */
    public boolean areAllConstraintsMet(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController controller : mControllers) {
                // Constrained when a current value exists, it fails the controller and the work is tracked
                Object currentValue = controller.state;
                if (currentValue != null && controller.isConstrained(currentValue) && controller.matchingIds.contains(workSpecId)) {
                    Logger.get().debug(TAG,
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
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            // 1. Reset the callbacks: so we don't receive state changes for the
            // old WorkSpecs.
            for (ConstraintController controller : mControllers) {
                if (controller.callback != null) {
                    controller.callback = null;
                    controller.notifyCallback(null, controller.state);
                }
            }

            // 2. Replace the WorkSpecs.
            for (ConstraintController<?> controller : mControllers) {
                controller.replaceSpecs(workSpecs);
            }

            // 3. Set the new callbacks
            for (ConstraintController controller : mControllers) {
                // The reference is compared first, so repeated calls do not re-run notifyCallback
                // for controllers already pointing here.
                if (controller.callback != this) {
                    controller.callback = this;
                    controller.notifyCallback(this, controller.state);
                }
            }
        }
    }

    /**
     * Only controllers with a non-empty set are cleared and removed from their tracker. Empty ones
     * are left untouched.
     */
    public void reset() {
        synchronized (lock) {
            for (ConstraintController controller : mControllers) {
                if (!controller.matchingIds.isEmpty()) {
                    controller.matchingIds.clear();
                    controller.tracker.removeListener(controller);
                }
            }
        }
    }
}
