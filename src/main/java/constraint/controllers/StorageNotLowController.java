/*
 * Gates work that requires storage not to be low on the Boolean state of the storage tracker: a
 * matching spec is reported unmet while that state is false.
 */
package constraint.controllers;

import android.content.Context;

import executor.TaskExecutor;
import model.WorkSpec;
import trackers.Trackers;

/**
 * A {@link ConstraintController} for {@link WorkSpec}s that require storage not to be low.
 */
public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(
            Context context,
            TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).storageNotLowTracker);
    }

    @Override
    public boolean matchesSpec(WorkSpec spec) {
        return spec.constraints.requiresStorageNotLow;
    }

    @Override
    public boolean isConstrained(Boolean isStorageNotLow) {
        // A true state (storage fine) yields false, so the base class goes on to check the other
        // constraints of each matching id.
        return !isStorageNotLow;
    }
}
