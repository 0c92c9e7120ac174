/*
 * Marks work specs that require charging, and the base class reports them unmet whenever the
 * battery charging tracker's value is false. The base class handles registration and notification,
 * and this class only decides which specs apply and what value blocks them.
 */
package work.constraints.controllers;

import android.content.Context;

import config.WorkSpecConfig;
import constraints.BatteryChargingTracker;
import constraints.TrackerHolder;
import model.WorkSpec;

/**
 * A {@link ConstraintController} for work that requires charging.
 */
public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(
            Context context,
            WorkSpecConfig config
    ) {
        super((BatteryChargingTracker) TrackerHolder.getInstance(context, config).batteryChargingTracker);
    }

    @Override
    public boolean isConstrainedBy(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging;
    }

    @Override
    public boolean isConstrained(Boolean state) {
        // True, meaning charging, satisfies the constraint; a null value never gets here because
        // notifyListener treats null as unmet first.
        return !state;
    }
}
