/*
 * Tests WorkConstraintsTracker under Robolectric by driving a simulated device through sticky
 * battery and storage broadcasts and direct network-callback calls. Each test gives specs
 * constraints, hands them to replace, changes the device, then checks two things: the reports
 * recorded in heard, and areAllConstraintsMet. The last test checks which network callbacks and
 * broadcast receivers the tracker holds as its spec list shrinks. TrackerHolder.instance is shared
 * across the process and is cleared before every test.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import config.WorkSpecConfig;
import constraints.TrackerHolder;
import model.WorkSpec;
import work.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Calls handed to the config's executor when a test asks for queueing; they run only when the
     * test runs them.
     */
    private final List<Runnable> queued = new ArrayList<>();
    /** Each report as "met [ids]" or "not met [ids]", in order. */
    private final List<String> heard = new ArrayList<>();
    private final WorkConstraintsCallback callback = new WorkConstraintsCallback() {
        public void onAllConstraintsMet(List<String> ids) { heard.add("met " + ids); }
        public void onAllConstraintsNotMet(List<String> ids) { heard.add("not met " + ids); }
    };

    @Before
    public void freshHolder() {
        TrackerHolder.instance = null; // the holder is process-wide; each test has its own device
    }

    /**
     * With queueing, listener calls wait in queued until run by hand; otherwise Runnable::run
     * makes them happen inline, before the triggering broadcast helper returns.
     */
    private WorkConstraintsTracker tracker(boolean queueListenerCalls) {
        return new WorkConstraintsTracker(app, new WorkSpecConfig(queueListenerCalls ? queued::add : Runnable::run), callback);
    }

    /**
     * The broadcast is sticky, so a receiver registered later still gets the last battery state;
     * with scale 100, level reads as a percentage.
     */
    private void battery(int status, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling the main looper delivers pending broadcasts to registered receivers before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        app.sendStickyBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes wifi (unmetered) or mobile (metered) the validated default network and tells the callbacks. */
    private void network(boolean wifi) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        if (wifi) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        // The active network comes from the network info set above, so the capabilities attach to
        // the network the callbacks are told about.
        Network network = cm.getActiveNetwork();
        shadowOf(cm).setNetworkCapabilities(network, caps);
        // Iterates over a copy, so a callback that registers or unregisters during the loop cannot
        // disturb it.
        for (ConnectivityManager.NetworkCallback c : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            c.onCapabilitiesChanged(network, caps);
        }
    }

    @Test
    public void tellsWhichSpecsMeetTheirConstraintsAsTheDeviceChanges() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 80);
        network(false);
        WorkSpec charge = new WorkSpec("charge");
        charge.constraints.requiresCharging = true;
        WorkSpec wifi = new WorkSpec("wifi");
        wifi.constraints.requiredNetworkType = NetworkType.UNMETERED;
        WorkConstraintsTracker tracker = tracker(false);

        // Charge and wifi start unmet (discharging, metered mobile), so each gets its own not-met
        // report; plain has no constraints and never appears in a report.
        tracker.replace(Arrays.asList(charge, wifi, new WorkSpec("plain")));
        assertTrue(heard.contains("not met [charge]"));
        assertTrue(heard.contains("not met [wifi]"));
        assertFalse(tracker.areAllConstraintsMet("charge"));
        assertFalse(heard.toString().contains("plain"));

        heard.clear();
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 80);
        // FULL still counts as charging, and the repeated wifi call changes nothing, so each spec
        // is reported met exactly once.
        battery(BatteryManager.BATTERY_STATUS_FULL, 100);
        network(true);
        network(true);
        assertEquals(Arrays.asList("met [charge]", "met [wifi]"), heard);
        assertTrue(tracker.areAllConstraintsMet("charge"));

        heard.clear();
        // Going back to metered mobile affects only the unmetered spec; charge stays met and is
        // not reported again.
        network(false);
        assertEquals(Collections.singletonList("not met [wifi]"), heard);
        assertFalse(tracker.areAllConstraintsMet("wifi"));
        // "plain" needs nothing: no controller holds it
        assertTrue(tracker.areAllConstraintsMet("plain"));
    }

    @Test
    public void eachControllerReadsItsOwnTracker() {
        // Charging at level 10 meets the charging constraint but not battery-not-low, as the
        // assertions below expect; storage starts low.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 10);
        broadcast(Intent.ACTION_DEVICE_STORAGE_LOW);
        WorkSpec charge = new WorkSpec("charge");
        charge.constraints.requiresCharging = true;
        WorkSpec disk = new WorkSpec("disk");
        disk.constraints.requiresStorageNotLow = true;
        WorkSpec power = new WorkSpec("power");
        power.constraints.requiresBatteryNotLow = true;
        WorkConstraintsTracker tracker = tracker(false);

        tracker.replace(Arrays.asList(charge, disk, power));
        assertTrue(tracker.areAllConstraintsMet("charge"));
        assertFalse(tracker.areAllConstraintsMet("disk"));
        assertFalse(tracker.areAllConstraintsMet("power"));

        // ACTION_BATTERY_OKAY alone makes power met, while charge is still decided by the charging
        // status.
        broadcast(Intent.ACTION_BATTERY_OKAY);
        assertTrue(tracker.areAllConstraintsMet("power"));
        // Discharging at 90 makes charge unmet, showing that each controller reads only its own
        // tracker's state.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 90);
        assertFalse(tracker.areAllConstraintsMet("charge"));
        assertTrue(heard.contains("not met [disk]"));
    }

    @Test
    public void listenersHearOnlyChangesAndOnTheConfigsExecutor() {
        // Storage is already fine before tracking starts, so disk starts met.
        broadcast(Intent.ACTION_DEVICE_STORAGE_OK);
        WorkSpec disk = new WorkSpec("disk");
        disk.constraints.requiresStorageNotLow = true;
        WorkConstraintsTracker tracker = tracker(true);
        tracker.replace(Collections.singletonList(disk));
        heard.clear();

        // A second OK is no change, so nothing reaches the executor.
        broadcast(Intent.ACTION_DEVICE_STORAGE_OK);
        assertTrue(queued.isEmpty());

        // LOW is a change: one call is queued, but nobody hears it until the queued runnable runs.
        broadcast(Intent.ACTION_DEVICE_STORAGE_LOW);
        assertEquals(1, queued.size());
        assertTrue(heard.isEmpty());
        queued.get(0).run();
        assertEquals(Collections.singletonList("not met [disk]"), heard);
    }

    @Test
    public void firstListenerStartsTrackingAndTheLastStopsIt() {
        network(true);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 50);
        WorkSpec connected = new WorkSpec("connected");
        connected.constraints.requiredNetworkType = NetworkType.CONNECTED;
        WorkSpec unmetered = new WorkSpec("unmetered");
        unmetered.constraints.requiredNetworkType = NetworkType.UNMETERED;
        WorkSpec charge = new WorkSpec("charge");
        charge.constraints.requiresCharging = true;
        WorkConstraintsTracker tracker = tracker(false);
        Intent batteryChanged = new Intent(Intent.ACTION_BATTERY_CHANGED);

        // Two specs with network constraints share a single network callback, and the charging
        // spec brings one battery receiver.
        tracker.replace(Arrays.asList(connected, unmetered, charge));
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        assertEquals(1, shadowOf(app).getReceiversForIntent(batteryChanged).size());

        // Dropping the charging spec unregisters the battery receiver; the network callback stays
        // for the remaining spec.
        tracker.replace(Collections.singletonList(connected));
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        assertEquals(0, shadowOf(app).getReceiversForIntent(batteryChanged).size());

        // With no specs left, every receiver and network callback is released.
        tracker.replace(Collections.<WorkSpec>emptyList());
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
