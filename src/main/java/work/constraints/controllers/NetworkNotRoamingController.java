/*
 * Applies to work specs whose required network type is NOT_ROAMING, blocking them while the device
 * is offline or roaming. Before API 24 (N) roaming is not checked, and any connection passes.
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
 * A {@link ConstraintController} for monitoring not roaming network state.
 */
public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    /**
     * Log tag for the note written when the roaming check is skipped on older versions.
     */
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(
            Context context,
            WorkSpecConfig config
    ) {
        super((NetworkStateTracker) TrackerHolder.getInstance(context, config).networkStateTracker);
    }

    @Override
    public boolean isConstrainedBy(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        // Below API 24 each evaluation logs this note and checks only that a connection exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().debug(TAG,
                    "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !state.isConnected;
        }
        // Example: connected while roaming gives isNotRoaming false, so the result is true and the
        // spec stays blocked.
        return !state.isConnected || !state.isNotRoaming;
    }
}
