/*
 * Tracks the default network as a four-flag NetworkState holding connected, validated, metered and
 * not-roaming. getInitialState polls the connectivity service once. After startTracking registers
 * the default-network callback, capability changes and loss push new states through setState until
 * stopTracking unregisters that same callback object. toState is the mapping from capabilities to
 * flags, shared by the poll and the capability callback.
 */
package trackers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import app.constraints.NetworkState;
import executor.TaskExecutor;

/**
 * Follows the connectivity manager's default network.
 */
public class NetworkStateTracker extends ConstraintTracker<NetworkState> {

    public final ConnectivityManager connectivityManager;

    /**
     * Kept in a field so stopTracking unregisters the very instance that startTracking registered.
     */
    public final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            setState(toState(true, capabilities));
        }

        @Override
        public void onLost(Network network) {
            // Loss clears all four flags, metered included. This differs from toState(false,
            // null), which gives (false, false, true, false).
            setState(new NetworkState(false, false, false, false));
        }
    };

    public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Null capabilities count as metered, while validated and not-roaming default to false. For
     * example, VALIDATED plus NOT_ROAMING without NOT_METERED gives (connected, true, true, true).
     */
    public static NetworkState toState(boolean connected, NetworkCapabilities capabilities) {
        return new NetworkState(connected,
                capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
                capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
    }

    @Override
    public NetworkState getInitialState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        Network network = connectivityManager.getActiveNetwork();
        // Connectivity comes from the legacy NetworkInfo, but the flags come from the active
        // network's capabilities. With no active network, toState receives null.
        return toState(info != null && info.isConnected(),
                network == null ? null : connectivityManager.getNetworkCapabilities(network));
    }

    @Override
    public void startTracking() {
        connectivityManager.registerDefaultNetworkCallback(callback);
    }

    @Override
    public void stopTracking() {
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
