/*
 * Collects work specs that require storage not to be low and reports them blocked while the
 * storage-not-low tracker gives false.
 */
package work.constraints.controllers;

import android.content.Context;

import config.WorkSpecConfig;
import constraints.StorageNotLowTracker;
import constraints.TrackerHolder;
import model.WorkSpec;

public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(
            Context context,
            WorkSpecConfig config
    ) {
        super((StorageNotLowTracker) TrackerHolder.getInstance(context, config).storageNotLowTracker);
    }

    @Override
    public boolean isConstrainedBy(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow;
    }

    @Override
    public boolean isConstrained(Boolean lowStorageState) {
        // Despite the parameter name, true satisfies the constraint and false blocks it; a null
        // value is treated as unmet by notifyListener before this runs.
        return !lowStorageState;
    }
}
