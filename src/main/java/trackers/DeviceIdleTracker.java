/*
 * Reports whether the device is in doze idle mode. It reads the power service both for the
 * starting value and on each idle-mode-changed broadcast, so the broadcast's own contents are not
 * consulted.
 */
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import executor.TaskExecutor;

/**
 * True while the device is in idle (doze) mode.
 */
public class DeviceIdleTracker extends BroadcastReceiverConstraintTracker<Boolean> {

    public DeviceIdleTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Boolean getInitialState() {
        return ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isDeviceIdleMode();
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
    }

    @Override
    public void onBroadcastReceive(Intent intent) {
        // Re-reads the power service instead of the intent, so the value set here always matches
        // what getInitialState would return at that moment.
        setState(getInitialState());
    }
}
