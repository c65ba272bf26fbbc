/*
 * Gates work whose required network type is CONNECTED on the NetworkState held by the network
 * state tracker.
 */
package constraint.controllers;

import android.content.Context;
import android.os.Build;

import app.constraints.NetworkState;
import executor.TaskExecutor;
import model.WorkSpec;
import trackers.Trackers;
import work.NetworkType;

/**
 * Tracks {@link WorkSpec}s that require a connected network.
 */
public class NetworkConnectedController
        extends ConstraintController<NetworkState> {


    public NetworkConnectedController(
            Context context,
            TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean matchesSpec(WorkSpec spec) {
        return spec.constraints.requiredNetworkType == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        // From API 26 (O) on, a connection only counts if it is also validated, so connected but
        // not validated returns true and matching specs are reported unmet. Older versions check
        // the connection alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(value.connected && value.validated);
        } else {
            return !value.connected;
        }
    }
}
