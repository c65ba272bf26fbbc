/*
 * getInitialState reads the current battery broadcast once. After that, only the LOW and OKAY
 * broadcasts change the state through setState.
 */
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import executor.TaskExecutor;

/**
 * True while the battery is not low: charging, or above 15%.
 */
public class BatteryNotLowTracker extends BroadcastReceiverConstraintTracker<Boolean> {

    public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Boolean getInitialState() {
        // Registering a null receiver only returns the last sticky battery broadcast; nothing
        // stays registered.
        Intent battery = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Level 12 of scale 100 gives 0.12, which is not above 0.15, so the result is true only
        // while charging. A missing level gives -0.01.
        float level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || level > 0.15f;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        return filter;
    }

    @Override
    public void onBroadcastReceive(Intent intent) {
        // The filter passes only OKAY and LOW, so OKAY sets true and LOW sets false.
        setState(Intent.ACTION_BATTERY_OKAY.equals(intent.getAction()));
    }
}
