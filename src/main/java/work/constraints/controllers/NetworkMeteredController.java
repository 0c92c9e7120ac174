/*
 * Applies to work specs that require a metered network and reports them blocked until the network
 * state tracker shows a connection that is also metered. Before API 26 (O) the metered flag is
 * ignored and only connectivity is checked.
 */
package work.constraints.controllers;

import android.content.Context;
import android.os.Build;

import config.WorkSpecConfig;
import constraints.NetworkStateTracker;
import constraints.TrackerHolder;
import model.WorkSpec;
import tracking.NetworkState;
import work.Logger;
import work.NetworkType;

/**
 * A {@link ConstraintController} for monitoring metered network state.
 */
public class NetworkMeteredController extends ConstraintController<NetworkState> {

    /**
     * Log tag for the note written when the metered check is skipped on older versions.
     */
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(
            Context context,
            WorkSpecConfig config
    ) {
        super((NetworkStateTracker) TrackerHolder.getInstance(context, config).networkStateTracker);
    }

    @Override
    public boolean isConstrainedBy(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        // Below API 26 the debug line is logged on every evaluation, and any connected network
        // passes, metered or not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(TAG,
                    "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.isConnected;
        }
        // Example: a connected unmetered network returns true here, so a spec that needs metered
        // networking stays blocked.
        return !state.isConnected || !state.isMetered;
    }
}
