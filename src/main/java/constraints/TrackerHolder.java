/*
 * Gives the process one shared TrackerHolder, created lazily by getInstance. It holds
 * battery-charging, battery-not-low, network-state and storage-not-low trackers built from the
 * application context and one WorkSpecConfig. The fields are typed Object, so callers cast them to
 * the tracker they need.
 */
package constraints;

import android.content.Context;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

import config.WorkSpecConfig;

public class TrackerHolder {

    public static TrackerHolder instance;
    public Object batteryNotLowTracker;
    public Object batteryChargingTracker;
    public Object storageNotLowTracker;
    public Object networkStateTracker;

    /**
     * This form fills the four fields with empty collections, not trackers.
     */
    public TrackerHolder() {
        batteryChargingTracker = new ArrayMap<>();
        batteryNotLowTracker = new SparseArray<>();
        networkStateTracker = new LongSparseArray<>(10);
        storageNotLowTracker = new ArrayMap<>();
    }

    public TrackerHolder(Context context, WorkSpecConfig taskExecutor) {
        // All four trackers share the application context and the same executor configuration.
        Context appContext = context.getApplicationContext();
        batteryChargingTracker = new BatteryChargingTracker(appContext, taskExecutor);
        batteryNotLowTracker = new BatteryNotLowTracker(appContext, taskExecutor);
        networkStateTracker = new NetworkStateTracker(appContext, taskExecutor);
        storageNotLowTracker = new StorageNotLowTracker(appContext, taskExecutor);
    }


    /**
     * The first call builds the holder; later calls return it and ignore their arguments. The
     * static synchronized method and the inner block both lock TrackerHolder.class.
     */
    public static synchronized TrackerHolder getInstance(Context context, WorkSpecConfig taskExecutor) {
        TrackerHolder trackerHolder;
        synchronized (TrackerHolder.class) {
            if (instance == null) {
                instance = new TrackerHolder(context, taskExecutor);
            }
            trackerHolder = instance;
        }
        return trackerHolder;
    }
}
