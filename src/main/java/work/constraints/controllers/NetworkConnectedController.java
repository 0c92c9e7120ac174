/*
 * Applies to work specs whose required network type is CONNECTED and blocks them until the shared
 * network state tracker reports a usable connection. On API 26 (O) and later the connection must
 * also be validated; before that, being connected is enough.
 */
package work.constraints.controllers;

import android.content.Context;
import android.os.Build;

import config.WorkSpecConfig;
import constraints.NetworkStateTracker;
import constraints.TrackerHolder;
import model.WorkSpec;
import tracking.NetworkState;
import work.NetworkType;

/**
 * A {@link ConstraintController} for monitoring connected network state.
 */
public class NetworkConnectedController extends ConstraintController<NetworkState> {

    public NetworkConnectedController(
            Context context,
            WorkSpecConfig config
    ) {
        super((NetworkStateTracker) TrackerHolder.getInstance(context, config).networkStateTracker);
    }

    @Override
    public boolean isConstrainedBy(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        // Example: connected but not validated gives true (blocked) on API 26 and later, but false
        // (allowed) on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? !state.isConnected || !state.isValidated
                : !state.isConnected;
    }
}
