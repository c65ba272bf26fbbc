/*
 * Subclasses supply the initial state and start and stop tracking. setState drops repeated values
 * and sends changes to a snapshot of the listeners. removeListener stops tracking once the last
 * listener is gone. Listener changes and state updates share one lock.
 */
package trackers;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.constraints.ConstraintListener;
import executor.TaskExecutor;
import work.Logger;

/**
 * Follows one device state while it has listeners, and hands each change to them on the task
 * executor's main-thread executor.
 */
public abstract class ConstraintTracker<T> {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    public final Context appContext;
    public final TaskExecutor taskExecutor;
    /**
     * Guards listeners and currentState, so removals and updates from different threads don't
     * interleave.
     */
    public final Object lock = new Object();
    public final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();
    /**
     * Null until the first setState, so the first non-null state is always delivered.
     */
    public T currentState;

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public abstract T getInitialState();

    public abstract void startTracking();

    public abstract void stopTracking();

    public void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Tracking stops only when a listener that was present is removed and none are left;
            // removing an unknown listener does nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public void setState(T newState) {
        synchronized (lock) {
            // Objects.equals treats two nulls as equal, so a repeated value, null included,
            // notifies nobody.
            if (Objects.equals(currentState, newState)) {
                return;
            }
            currentState = newState;
            // The snapshot fixes who hears this change; listeners added or removed afterwards
            // don't affect this delivery.
            List<ConstraintListener<T>> targets = new ArrayList<>(listeners);
            // Delivery runs on whatever the main-thread executor does, and each listener gets the
            // value set in this call.
            taskExecutor.getMainThreadExecutor().execute(() -> {
                for (ConstraintListener<T> listener : targets) {
                    listener.onStateChanged(newState);
                }
            });
        }
    }
}
