/*
 * startTracking registers the single receiver for the subclass's filter, stopTracking unregisters
 * it, and every broadcast it gets goes to onBroadcastReceive. BatteryNotLowTracker turns that into
 * setState.
 */
package trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import executor.TaskExecutor;

/**
 * A tracker whose state follows broadcasts while it has listeners.
 */
public abstract class BroadcastReceiverConstraintTracker<T> extends ConstraintTracker<T> {

    /**
     * One instance per tracker, so the same object is registered and later unregistered.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceive(intent);
        }
    };

    public BroadcastReceiverConstraintTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    public abstract IntentFilter getIntentFilter();

    public abstract void onBroadcastReceive(Intent intent);

    @Override
    public void startTracking() {
        // Registered on the application context. Starts and stops must pair, since unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        appContext.registerReceiver(receiver, getIntentFilter());
    }

    @Override
    public void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }
}
