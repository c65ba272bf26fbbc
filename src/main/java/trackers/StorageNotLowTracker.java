/*
 * Reports whether storage is not low, using the storage OK and LOW broadcasts. Its starting value
 * comes from the last sticky broadcast that matches the same filter.
 */
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import executor.TaskExecutor;

/**
 * True unless the last storage broadcast said storage is low.
 */
public class StorageNotLowTracker extends BroadcastReceiverConstraintTracker<Boolean> {

    public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Boolean getInitialState() {
        // Registering a null receiver returns the current sticky intent without subscribing. A
        // null result, meaning no storage broadcast yet, counts as not low.
        Intent storage = appContext.registerReceiver(null, getIntentFilter());
        return storage == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(storage.getAction());
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    public void onBroadcastReceive(Intent intent) {
        // Under this filter, any action other than STORAGE_OK is STORAGE_LOW, which sets false.
        setState(Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction()));
    }
}
