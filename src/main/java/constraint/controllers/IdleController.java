/*
 * Marks work that needs an idle device: a spec matches when its constraints request device idle,
 * and the Boolean state of the device idle tracker blocks it while false.
 */
package constraint.controllers;

import android.content.Context;

import executor.TaskExecutor;
import model.WorkSpec;
import trackers.Trackers;

/**
 * A {@link ConstraintController} for {@link WorkSpec}s that require the device to be idle.
 */
public class IdleController extends ConstraintController<Boolean> {

    public IdleController(
            Context context,
            TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).deviceIdleTracker);
    }

    @Override
    public boolean matchesSpec(WorkSpec workSpec) {
        return workSpec.constraints.requiresDeviceIdle;
    }

    @Override
    public boolean isConstrained(Boolean isIdle) {
        // For example, a state of true gives false here, so the base class goes on to ask whether
        // every other constraint of each matching id is met.
        return !isIdle;
    }
}
