package constraint.controllers;

import android.content.Context;
import android.os.Build;

import app.constraints.NetworkState;
import executor.TaskExecutor;
import model.WorkSpec;
import trackers.Trackers;
import work.NetworkType;

/**
 * Tracks {@link WorkSpec}s that require an unmetered network, and from API 30 on also those
 * that accept a temporarily unmetered one.
 */
public class NetworkUnmeteredController
        extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(
            Context context,
            TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean matchesSpec(WorkSpec spec) {
        // TEMPORARILY_UNMETERED specs are handled here only on API 30 and later. On earlier levels
        // this controller ignores them.
        return spec.constraints.requiredNetworkType == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && spec.constraints.requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    /**
     * Blocked when there is no connection or the network is metered.
     */
    @Override
    public boolean isConstrained(NetworkState value) {
        return !value.connected || value.metered;
    }
}
