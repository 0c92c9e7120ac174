package work.constraints.controllers;

import java.util.ArrayList;
import java.util.List;

import constraints.ConstraintTracker;
import model.WorkSpec;
import tracking.ConstraintListener;
import tracking.WorkConstraintsCallback;
import tracking.WorkConstraintsTracker;
import work.Logger;

/**
 * A base class for objects that can apply work constraints from {@link WorkConstraintsTracker}.
 *
 * @param <T> The type of data that the classes are held to.
 */

public abstract class ConstraintController<T> implements ConstraintListener<T> {
    /**
     * Ids of the given specs this controller applies to; rebuilt on every updateConstraints call.
     */
    public final List<String> workSpecIds = new ArrayList<>();
    public ConstraintTracker<T> tracker;
    public OnConstraintsStateChangedListener listener;
    public T value;

    public ConstraintController(
            ConstraintTracker<T> tracker
    ) {
        this.tracker = tracker;
    }

    /**
     * @return {@code true} if the constraints specified by the given {@link WorkSpec}
     *         applies to this controller.
     */
    public abstract boolean isConstrainedBy(WorkSpec spec);

    /**
     * @return {@code true} if the {@code value} does not satisfy the constraint ruleset of
     *      this controller.
     */
    public abstract boolean isConstrained(T value);

    /**
     * Called when owner keeps track of the given collection of {@link WorkSpec}s.
     *
     * @param workSpecs The constrains to be examined.
     */
    public void updateConstraints(Iterable<WorkSpec> workSpecs) {
        // Cleared first so specs dropped from the new collection stop being reported.
        workSpecIds.clear();

        for (WorkSpec spec: workSpecs) {
            if (isConstrainedBy(spec)) {
                workSpecIds.add(spec.id);
            }
        }

        // With no matching specs the controller detaches from the tracker, and the notifyListener
        // call below returns at once.
        if (workSpecIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            // Registers with the tracker; the first listener reads the initial state and starts tracking.
            ConstraintTracker<T> constraintTracker = tracker;
            synchronized (constraintTracker.lock) {
                // Only a newly added listener gets the current state; the first one also makes the
                // tracker read its initial state and start tracking.
                if (constraintTracker.listeners.add(this)) {
                    if (constraintTracker.listeners.size() == 1) {
                        constraintTracker.currentValue = constraintTracker.getInitialState();
                        Logger.get().debug(ConstraintTracker.TAG, String.format("%s: initial state = %s",
                                constraintTracker.getClass().getSimpleName(), constraintTracker.currentValue));
                        constraintTracker.startTracking();
                    }
                    // Hands the tracker's current state to this controller while the tracker lock
                    // is still held.
                    onConstraintChanged(constraintTracker.currentValue);
                }
            }
        }

        // Reports the stored value again, so the listener is updated even when this controller was
        // already registered.
        notifyListener(listener, value);
    }

    /**
     * Stores the new value and notifies the listener of the resulting constraint state.
     *
     * @param value The new tracked value.
     */
    @Override
    public void onConstraintChanged(final T value) {
        // Stored before notifying so later re-reports use the same value.
        this.value = value;
        notifyListener(listener, value);
    }

    /**
     * Notify the given listener of the new state of tracked constraints.
     *
     * @param listener The listener to notify.
     * @param value The new state.
     */
    public final void notifyListener(
            OnConstraintsStateChangedListener listener,
            T value
    ) {
        // Nothing is reported while no spec depends on this controller.
        if (workSpecIds.isEmpty()) return;

        if (listener == null) return;

        // A null value counts as unmet, so every tracked id is reported as blocked.
        if (value == null || isConstrained(value)) {
            // The listener must be a WorkConstraintsTracker; any other implementation fails with
            // ClassCastException.
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            synchronized (constraintsTracker.lock) {
                WorkConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onAllConstraintsNotMet(workSpecIds);
                }
            }
        } else {
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            synchronized (constraintsTracker.lock) {
                ArrayList<String> metIds = new ArrayList<>();
                for (String id : workSpecIds) {
                    // Only ids whose other constraints are all met are passed on. The met list may
                    // be empty and is still delivered.
                    if (constraintsTracker.areAllConstraintsMet(id)) {
                        Logger.get().debug(WorkConstraintsTracker.TAG, String.format("Constraints met for %s", id));
                        metIds.add(id);
                    }
                }
                WorkConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onAllConstraintsMet(metIds);
                }
            }
        }
    }

    /**
     * Receiver of constraint state changes; implemented by {@link WorkConstraintsTracker}.
     */
    public interface OnConstraintsStateChangedListener {}
}
