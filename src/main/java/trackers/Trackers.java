/*
 * Builds the four device-state trackers together on one context and executor. It keeps a lazily
 * created process-wide instance of the set.
 */
package trackers;

import android.content.Context;

import executor.TaskExecutor;

/**
 * The one set of device-state trackers that all constraint controllers share.
 */
public class Trackers {
    /**
     * Public and writable, so it can be reset to null; the next getInstance call then builds a
     * fresh set.
     */
    public static Trackers instance;

    public final BatteryNotLowTracker batteryNotLowTracker;
    public final DeviceIdleTracker deviceIdleTracker;
    public final NetworkStateTracker networkStateTracker;
    public final StorageNotLowTracker storageNotLowTracker;

    public Trackers(Context context, TaskExecutor taskExecutor) {
        batteryNotLowTracker = new BatteryNotLowTracker(context, taskExecutor);
        deviceIdleTracker = new DeviceIdleTracker(context, taskExecutor);
        networkStateTracker = new NetworkStateTracker(context, taskExecutor);
        storageNotLowTracker = new StorageNotLowTracker(context, taskExecutor);
    }

    /**
     * Synchronized so that concurrent first calls create a single set. Once the instance exists,
     * the arguments of later calls are ignored.
     */
    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new Trackers(context, taskExecutor);
        }
        return instance;
    }
}
