package constraint.controllers;

import android.content.Context;

import executor.TaskExecutor;
import model.WorkSpec;
import trackers.Trackers;

/**
 * A {@link ConstraintController} for {@link WorkSpec}s that require the battery not to be low.
 */
public class BatteryNotLowController extends ConstraintController<Boolean> {

    /**
     * Takes the battery-not-low tracker from the shared Trackers instance built for this context
     * and executor.
     */
    public BatteryNotLowController(
            Context context,
            TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).batteryNotLowTracker);
    }

    @Override
    public boolean matchesSpec(WorkSpec spec) {
        return spec.constraints.requiresBatteryNotLow;
    }

    /**
     * Returns true when the constraint is blocked, that is when the tracker reports the battery is
     * low.
     */
    @Override
    public boolean isConstrained(Boolean isBatteryNotLow) {
        return !isBatteryNotLow;
    }
}
