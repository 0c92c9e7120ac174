/*
 * Holds the latest value of some tracked state and notifies registered listeners when it changes.
 * Subclasses supply the initial value and start or stop watching the source. setValue stores a new
 * value under the lock and posts the notification to the executor from WorkSpecConfig.
 * removeListener calls stopTracking when the last listener leaves.
 */
package constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import config.WorkSpecConfig;
import tracking.ConstraintListener;
import work.Logger;

public abstract class ConstraintTracker<T> {

    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    public final Context appContext;
    public final WorkSpecConfig taskExecutor;
    /**
     * Guards the listener set and each write to currentValue.
     */
    public final Object lock = new Object();
    /**
     * LinkedHashSet notifies listeners in the order they were added and holds each listener once.
     */
    public final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();
    public T currentValue;

    public ConstraintTracker(Context context, WorkSpecConfig executor) {
        // Only the application context is kept, so the tracker does not hold on to an Activity.
        appContext = context.getApplicationContext();
        taskExecutor = executor;
    }

    public abstract T getInitialState();

    public void removeListener(ConstraintListener<T> constraintController) {
        synchronized (lock) {
            // Tracking stops only when a registered listener was actually removed and none remain.
            // Removing an unknown listener does nothing.
            if (listeners.remove(constraintController) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public void setValue(final T newValue) {
        synchronized (lock) {
            // Identical or equal values are skipped, so repeating a state notifies no one. The
            // first test also skips null followed by null.
            if (currentValue != newValue && (currentValue == null || !currentValue.equals(newValue))) {
                currentValue = newValue;
                // Listeners are snapshotted, so the set can change while the posted notification
                // runs.
                final List<ConstraintListener<T>> listenersCopy = new ArrayList<>(listeners);
                // Listeners are notified on the executor's thread with the value current at that time
                taskExecutor.executor.execute(new Runnable() {
                    public void run() {
                        for (ConstraintListener<T> listener : listenersCopy) {
                            listener.onConstraintChanged(currentValue);
                        }
                    }
                });
            }
        }
    }
}
