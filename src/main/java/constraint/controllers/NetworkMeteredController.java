/*
 * Gates work whose required network type is METERED against the network state, reporting it unmet
 * unless the network is a connected metered one.
 */
package constraint.controllers;

import android.content.Context;
import android.os.Build;

import app.constraints.NetworkState;
import executor.TaskExecutor;
import model.WorkSpec;
import trackers.Trackers;
import work.Logger;
import work.NetworkType;

/**
 * Tracks {@link WorkSpec}s that require a metered network.
 */
public class NetworkMeteredController
        extends ConstraintController<NetworkState> {
    /**
     * Tag for the debug line written on API levels below 26.
     */
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(
            Context context,
            TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean matchesSpec(WorkSpec spec) {
        return spec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        // From API 26 on, both connected and metered must hold, so connected and unmetered returns
        // true. Below 26 the metered flag is ignored, and a debug line is logged on every check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(value.connected && value.metered);
        } else {
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !value.connected;
        }
    }
}
