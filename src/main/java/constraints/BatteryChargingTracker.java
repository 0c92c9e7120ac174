/*
 * Feeds a Boolean charging flag to ConstraintTracker. getInitialState reads the current battery
 * state once, and between startTracking and stopTracking the receiver passes each battery
 * broadcast to setValue. Both paths use isCharging, so they apply one rule.
 */
package constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import config.WorkSpecConfig;

/**
 * Tracks whether the device is charging: the battery's status is charging or full
 */
public class BatteryChargingTracker extends ConstraintTracker<Boolean> {

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setValue(isCharging(intent));
        }
    };

    public BatteryChargingTracker(Context context, WorkSpecConfig executor) {
        super(context, executor);
    }

    @Override
    public Boolean getInitialState() {
        // Registering a null receiver only returns the sticky battery intent without subscribing,
        // so there is nothing to unregister.
        return isCharging(appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    public void startTracking() {
        appContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }

    static boolean isCharging(Intent batteryChanged) {
        // No sticky intent counts as not charging. A missing status extra becomes -1, which
        // matches neither charging nor full.
        if (batteryChanged == null) return false;
        int status = batteryChanged.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
