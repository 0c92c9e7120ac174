package constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import config.WorkSpecConfig;

/**
 * Tracks whether the device's storage is not low, from the system's storage low and ok broadcasts
 */
public class StorageNotLowTracker extends ConstraintTracker<Boolean> {

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setValue(Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction()));
        }
    };

    public StorageNotLowTracker(Context context, WorkSpecConfig executor) {
        super(context, executor);
    }

    @Override
    public Boolean getInitialState() {
        // The low broadcast is sticky while storage is low; with none, storage is not low
        Intent intent = appContext.registerReceiver(null, filter());
        return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
    }

    @Override
    public void startTracking() {
        appContext.registerReceiver(receiver, filter());
    }

    @Override
    public void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }

    static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }
}
