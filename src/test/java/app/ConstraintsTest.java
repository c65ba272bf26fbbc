/*
 * Robolectric tests for WorkConstraintsTracker driven by the real device trackers. Battery,
 * storage, idle and network changes must move work ids between the met and not-met callbacks.
 * setUp resets the shared Trackers instance and supplies Runnable::run as the executor, so tracker
 * work runs inline on the calling thread. broadcast clears both lists, sends an intent and idles
 * the main looper, so each assertion sees only what that one broadcast caused.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import app.constraints.NetworkState;
import app.constraints.WorkConstraintsCallback;
import app.constraints.WorkConstraintsTracker;
import model.WorkSpec;
import trackers.Trackers;
import work.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsTest {
    final List<String> met = new ArrayList<>();
    final List<String> notMet = new ArrayList<>();
    Context app;
    WorkConstraintsTracker tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Trackers.instance = null;
        tracker = new WorkConstraintsTracker(app, () -> Runnable::run, new WorkConstraintsCallback() {
            public void onAllConstraintsMet(List<String> ids) { met.addAll(ids); }
            public void onAllConstraintsNotMet(List<String> ids) { notMet.addAll(ids); }
        });
    }

    static WorkSpec spec(String id) {
        return new WorkSpec(id);
    }

    void broadcast(String action) {
        met.clear();
        notMet.clear();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryStorageAndIdleFollowTheDevice() {
        WorkSpec battery = spec("battery");
        battery.constraints.requiresBatteryNotLow = true;
        WorkSpec storage = spec("storage");
        storage.constraints.requiresStorageNotLow = true;
        WorkSpec idle = spec("idle");
        idle.constraints.requiresDeviceIdle = true;
        tracker.replaceWorkSpecs(List.of(battery, storage, idle));
        // replaceWorkSpecs reports each spec against the current device state: storage starts not
        // low, while battery and idle start unmet.
        assertTrue(notMet.containsAll(List.of("battery", "idle")));
        assertTrue(met.contains("storage"));

        // BATTERY_OKAY reports only the battery spec as met; specs whose state did not change are
        // not reported.
        broadcast(Intent.ACTION_BATTERY_OKAY);
        assertEquals(List.of("battery"), met);
        broadcast(Intent.ACTION_DEVICE_STORAGE_LOW);
        assertEquals(List.of("storage"), notMet);
        // The idle tracker rereads the power service on the broadcast, so the shadow must be set
        // before sending it.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsDeviceIdleMode(true);
        broadcast(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        assertEquals(List.of("idle"), met);

        broadcast(Intent.ACTION_BATTERY_LOW);
        assertEquals(List.of("battery"), notMet);
        // A blocked spec is logged under WorkConstraintsTracker.TAG with its id and the controller
        // that blocks it.
        assertFalse(tracker.areAllConstraintsMet("battery"));
        assertTrue(ShadowLog.getLogsForTag(WorkConstraintsTracker.TAG).stream()
                .anyMatch(log -> log.msg.equals("Work battery constrained by BatteryNotLowController")));
        assertTrue(tracker.areAllConstraintsMet("idle"));

        // After reset, broadcasts no longer reach the callback.
        tracker.reset();
        broadcast(Intent.ACTION_BATTERY_OKAY);
        assertTrue(met.isEmpty() && notMet.isEmpty());
    }

    /**
     * Starts from an empty capabilities object, so the result holds exactly the listed
     * capabilities.
     */
    static NetworkCapabilities capabilities(int... capabilities) {
        NetworkCapabilities result = ShadowNetworkCapabilities.newInstance();
        for (int capability : capabilities) {
            shadowOf(result).addCapability(capability);
        }
        return result;
    }

    @Test
    public void networkTypesFollowTheDefaultNetwork() {
        NetworkType[] types = {NetworkType.CONNECTED, NetworkType.UNMETERED, NetworkType.NOT_ROAMING, NetworkType.METERED};
        List<WorkSpec> specs = new ArrayList<>();
        for (NetworkType type : types) {
            WorkSpec spec = spec(type.name());
            spec.constraints.requiredNetworkType = type;
            specs.add(spec);
        }
        tracker.replaceWorkSpecs(specs);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the registered network callback and calls it directly, instead of changing the
        // shadow's connectivity.
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();

        met.clear();
        // VALIDATED and NOT_ROAMING without NOT_METERED map to validated, metered and not roaming.
        // So CONNECTED, NOT_ROAMING and METERED are met, and UNMETERED is not.
        callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
        assertEquals(List.of("CONNECTED", "NOT_ROAMING", "METERED"), met);

        met.clear();
        notMet.clear();
        // NOT_METERED alone gives not validated, unmetered and roaming. UNMETERED becomes met, and
        // the other three become unmet, CONNECTED included, even though the callback always passes
        // connected as true.
        callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        assertEquals(List.of("UNMETERED"), met);
        assertEquals(List.of("CONNECTED", "NOT_ROAMING", "METERED"), notMet);

        notMet.clear();
        // onLost clears every flag, so all four specs are reported unmet, UNMETERED included.
        callback.onLost(ShadowNetwork.newInstance(1));
        assertEquals(List.of("CONNECTED", "UNMETERED", "NOT_ROAMING", "METERED"), notMet);
    }

    @Test
    public void networkStatesAreEqualExactlyWhenAllFlagsMatch() {
        // Equality covers all four flags: flipping validated breaks equals, and flipping metered
        // changes hashCode.
        NetworkState state = new NetworkState(true, true, false, true);
        assertEquals(new NetworkState(true, true, false, true), state);
        assertEquals(new NetworkState(true, true, false, true).hashCode(), state.hashCode());
        assertNotEquals(new NetworkState(true, false, false, true), state);
        assertNotEquals(new NetworkState(true, true, true, true).hashCode(), state.hashCode());
    }
}
