package constraints;

import android.content.Context;
import android.util.SparseArray;

/**
 * Process-wide holder of the trackers, created once by getInstance
 */
public class TrackerHolder {

    public static TrackerHolder instance;
    public Object batteryTracker;
    public Object locationTracker;
    public Object storageTracker;
    public Object networkTracker;

    public TrackerHolder() {
        locationTracker = new p.a_2<>();
        batteryTracker = new SparseArray<>();
        networkTracker = new p.d<>(10);
        storageTracker = new p.a_2<>();
    }

    /**
     * All trackers get the application context, so the long-lived instance keeps no reference to
     * the caller's Activity
     */
    public TrackerHolder(Context context, x1.a_2 taskExecutor) {
        Context appContext = context.getApplicationContext();
        locationTracker = new s1.a_2(appContext, taskExecutor);
        batteryTracker = new s1.b_2(appContext, taskExecutor);
        networkTracker = new s1.e_2(appContext, taskExecutor);
        storageTracker = new s1.f_2(appContext, taskExecutor);
    }


    /**
     * Only the first call's context and executor are used. Later calls return the same instance
     * and ignore their arguments
     */
    public static synchronized TrackerHolder getInstance(Context context, x1.a_2 taskExecutor) {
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
