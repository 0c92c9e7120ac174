/*
 * Combines seven constraint controllers into one answer per work spec. The constructor builds each
 * controller with the same context and config and sets this tracker as its listener. replace hands
 * every controller the current spec list. areAllConstraintsMet then asks each controller in turn,
 * under lock, whether it holds a given spec back.
 */
package tracking;

import android.content.Context;

import config.WorkSpecConfig;
import model.WorkSpec;
import work.Logger;
import work.constraints.controllers.BatteryChargingController;
import work.constraints.controllers.BatteryNotLowController;
import work.constraints.controllers.ConstraintController;
import work.constraints.controllers.NetworkConnectedController;
import work.constraints.controllers.NetworkMeteredController;
import work.constraints.controllers.NetworkNotRoamingController;
import work.constraints.controllers.NetworkUnmeteredController;
import work.constraints.controllers.StorageNotLowController;

/**
 * Tells its callback which work specs have all their constraints met, and which not, as the
 * device's charging, battery, storage and network state changes
 */
public class WorkConstraintsTracker implements ConstraintController.OnConstraintsStateChangedListener {

    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final Object lock = new Object();
    public final WorkConstraintsCallback callback;
    private final ConstraintController<?>[] controllers;

    public WorkConstraintsTracker(Context context, WorkSpecConfig config, WorkConstraintsCallback callback) {
        this.callback = callback;
        // Array order sets the order of checks in areAllConstraintsMet, and so which controller is
        // named in the debug log when several constrain the same spec.
        controllers = new ConstraintController<?>[] {
                new BatteryChargingController(context, config),
                new BatteryNotLowController(context, config),
                new StorageNotLowController(context, config),
                new NetworkConnectedController(context, config),
                new NetworkUnmeteredController(context, config),
                new NetworkNotRoamingController(context, config),
                new NetworkMeteredController(context, config)
        };
        for (ConstraintController<?> controller : controllers) {
            // Setting the listener links each controller back to this tracker.
            controller.listener = this;
        }
    }

    /**
     * Tracks the given specs in place of those given before; an empty list stops all tracking
     */
    public void replace(Iterable<WorkSpec> workSpecs) {
        // Every controller receives the same list, including controllers whose constraint no spec
        // in it uses.
        for (ConstraintController<?> controller : controllers) {
            controller.updateConstraints(workSpecs);
        }
    }

    public boolean areAllConstraintsMet(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController<?> controller : controllers) {
                // The first constraining controller ends the loop with false, so later controllers
                // are not asked; a spec that no controller tracks passes every check and gets
                // true.
                if (isConstraining(controller, workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId,
                            controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    private static <T> boolean isConstraining(ConstraintController<T> controller, String workSpecId) {
        // All three conditions must hold. A controller with no value yet counts as not
        // constraining, so before any reading arrives the spec passes that check.
        return controller.value != null && controller.isConstrained(controller.value)
                && controller.workSpecIds.contains(workSpecId);
    }
}
