/*
 * Collects work specs that need the battery not to be low and reports them blocked while the
 * battery-not-low tracker gives false. Registration with the tracker and the met or unmet
 * callbacks come from the base class.
 */
package work.constraints.controllers;

import android.content.Context;

import config.WorkSpecConfig;
import constraints.BatteryNotLowTracker;
import constraints.TrackerHolder;
import model.WorkSpec;

/**
 * A {@link ConstraintController} for monitoring battery state.
 */
public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(
            Context context,
            WorkSpecConfig config
    ) {
        super((BatteryNotLowTracker) TrackerHolder.getInstance(context, config).batteryNotLowTracker);
    }

    @Override
    public boolean isConstrainedBy(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow;
    }

    @Override
    public boolean isConstrained(Boolean lowBatteryState) {
        // Despite the parameter name, true from this tracker satisfies the constraint and false
        // blocks it; null is handled earlier by notifyListener.
        return !lowBatteryState;
    }
}
