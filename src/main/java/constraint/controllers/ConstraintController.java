package constraint.controllers;

import java.util.ArrayList;
import java.util.List;

import app.constraints.ConstraintListener;
import app.constraints.WorkConstraintsCallback;
import app.constraints.WorkConstraintsTracker;
import model.WorkSpec;
import trackers.ConstraintTracker;
import work.Logger;

/**
 * A controller tracks the current state with a {@link ConstraintTracker} and reports which of the
 * matching work specs have their constraints met.
 * @param <T> The type of the data of the {@link ConstraintTracker}
 *
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {

     public ConstraintTracker<T> tracker;

     /**
      * Last value pushed by the tracker. It stays null until the first state arrives, and
      * notifyCallback treats null as not met.
      */
     public T state;


     /**
      * Ids of the watched specs that need this constraint. It is rebuilt by each replaceSpecs
      * call.
      */
     public final List<String> matchingIds = new ArrayList<>();

     public ConstraintController.Callback callback;

    public ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * Keeps the new state before notifying, so replaceSpecs' final notify sees the same value.
     */
    @Override
    public void onStateChanged(T newState) {
        state = newState;
        notifyCallback(callback, state);
    }

    /**
     * Replaces the {@link WorkSpec}s that are watched.
     *
     * @param workSpecs The new {@link WorkSpec}s to watch
     */
    public void replaceSpecs(Iterable<WorkSpec> workSpecs) {
        // Specs that no longer match drop out here, so no stale ids are reported.
        matchingIds.clear();
        for (WorkSpec spec : workSpecs) {
            if (matchesSpec(spec)) {
                matchingIds.add(spec.id);
            }
        }

        // With nothing to watch, the controller stops listening rather than receiving updates for
        // no spec.
        if (matchingIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            // Register with the tracker; the first listener reads the initial state and starts tracking.
            ConstraintTracker<T> constraintTracker = tracker;
            synchronized (constraintTracker.lock) {
                // Only a newly added listener gets the initial push below, so repeated calls do
                // not re-read the state.
                if (constraintTracker.listeners.add(this)) {
                    // The first listener reads the initial state before startTracking, so
                    // currentState is set before any change arrives.
                    if (constraintTracker.listeners.size() == 1) {
                        constraintTracker.currentState = constraintTracker.getInitialState();
                        Logger.get().debug(ConstraintTracker.TAG,
                                String.format("%s: initial state = %s",
                                        constraintTracker.getClass().getSimpleName(),
                                        constraintTracker.currentState));
                        constraintTracker.startTracking();
                    }
                    onStateChanged(constraintTracker.currentState);
                }
            }
        }
        // Reports again after the id list changes, even when no new state was pushed.
        notifyCallback(callback, state);
    }



    /**
     * Subclasses need to implement this method to filter out the constraints it listens.
     *
     * @param spec the {@link WorkSpec} that needs to be checked
     * @return {@code true} if the constraint controller should track this
     * {@link WorkSpec}
     */
    public abstract boolean matchesSpec(WorkSpec spec);

    /**
     * @param value The current data of {@link #tracker}
     * @return {@code true} if the current data does not allow the constraint of this controller
     */
    public abstract boolean isConstrained(T value);

    /**
     * Reports to the callback whether the constraints of the matching work specs are met.
     */

    public final void notifyCallback(ConstraintController.Callback callback, T value) {
        // Without ids or a callback there is nobody to report to.
        if (matchingIds.isEmpty() || callback == null) {
            return;
        }
        // A null state counts as not met, so specs stay blocked until the tracker reports a real
        // value.
        if (value == null || isConstrained(value)) {
            List<String> ids = matchingIds;
            // The callback must be a WorkConstraintsTracker or this cast throws
            // ClassCastException.
            WorkConstraintsTracker workConstraintsTracker = (WorkConstraintsTracker) callback;
            synchronized (workConstraintsTracker.lock) {
                WorkConstraintsCallback constraintsCallback = workConstraintsTracker.callback;
                if (constraintsCallback != null) {
                    constraintsCallback.onAllConstraintsNotMet(ids);
                }
            }
        } else {
            List<String> ids = matchingIds;
            WorkConstraintsTracker workConstraintsTracker = (WorkConstraintsTracker) callback;
            synchronized (workConstraintsTracker.lock) {
                ArrayList<String> metIds = new ArrayList<>();
                for (String id : ids) {
                    // Only ids whose other constraints are also met are passed on, not every id
                    // that matches this controller.
                    if (workConstraintsTracker.areAllConstraintsMet(id)) {
                        Logger.get().debug(WorkConstraintsTracker.TAG,
                                String.format("Constraints met for %s", id));
                        metIds.add(id);
                    }
                }
                WorkConstraintsCallback constraintsCallback = workConstraintsTracker.callback;
                if (constraintsCallback != null) {
                    constraintsCallback.onAllConstraintsMet(metIds);
                }
            }
        }

    }

    public interface Callback {
    }
}
