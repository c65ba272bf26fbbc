/*
 * Gates work whose required network type is NOT_ROAMING, reading the same NetworkState as the
 * other network controllers.
 */
package constraint.controllers;

import android.content.Context;

import app.constraints.NetworkState;
import executor.TaskExecutor;
import model.WorkSpec;
import trackers.Trackers;
import work.Logger;
import work.NetworkType;

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(
            Context context,
            TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean matchesSpec(WorkSpec spec) {
        return spec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState value) {
        // There is no API level branch here: the network must be connected and not roaming. For
        // example, connected while roaming returns true, so matching work is reported unmet.
        return !(value.connected && value.notRoaming);
    }
}
