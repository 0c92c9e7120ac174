package constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import config.WorkSpecConfig;

/**
 * Tracks whether the battery is not low: above 15% at the start, then as the system's battery
 * low and okay broadcasts tell
 */
public class BatteryNotLowTracker extends ConstraintTracker<Boolean> {

    public static final float BATTERY_LOW_THRESHOLD = 0.15f;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setValue(Intent.ACTION_BATTERY_OKAY.equals(intent.getAction()));
        }
    };

    public BatteryNotLowTracker(Context context, WorkSpecConfig executor) {
        super(context, executor);
    }

    @Override
    public Boolean getInitialState() {
        Intent intent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no battery state known, the battery is not taken for low
        if (intent == null) return true;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN || level / (float) scale > BATTERY_LOW_THRESHOLD;
    }

    @Override
    public void startTracking() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        appContext.registerReceiver(receiver, filter);
    }

    @Override
    public void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }
}
