package constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import l1.h_2;

/**
 * Holds one tracked value of type T and the listeners told about its changes. Reads and writes of
 * the value and the listener set happen under lock
 */
public abstract class ConstraintTracker<T> {

    public static final String TAG = h_2.e("ConstraintTracker");

    public final Context appContext;
    public final x1.a_2 taskExecutor;
    public final Object lock = new Object();
    public final Set<q1.a_2<T>> listeners = new LinkedHashSet<>();
    public T currentValue;

    public ConstraintTracker(Context context, x1.a_2 executor) {
        appContext = context.getApplicationContext();
        taskExecutor = executor;
    }

    public abstract T getInitialState();

    /**
     * Tracking stops only when this call removed the last listener. Removing a listener that was
     * never added changes nothing
     */
    public void removeListener(q1.a_2<T> constraintController) {
        synchronized (lock) {
            if (listeners.remove(constraintController) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public void setValue(final T newValue) {
        synchronized (lock) {
            // A value equal to the current one, by reference or equals(), notifies nobody. Two
            // nulls count as equal, while null to non-null and back both count as changes
            if (currentValue != newValue && (currentValue == null || !currentValue.equals(newValue))) {
                currentValue = newValue;
                // The snapshot keeps listeners added or removed after this point out of this round
                // of notifications
                final List<q1.a_2<T>> listenersCopy = new ArrayList<>(listeners);
                // Listeners are notified on the executor's thread with the value current at that time
                ((x1.b_2) taskExecutor).c.execute(new Runnable() {
                    public void run() {
                        for (q1.a_2<T> listener : listenersCopy) {
                            listener.a(currentValue);
                        }
                    }
                });
            }
        }
    }
}
