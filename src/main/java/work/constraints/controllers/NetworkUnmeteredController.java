/*
 * Blocks work specs that need an unmetered network until the network state tracker reports a
 * connection that is not metered. Specs asking for TEMPORARILY_UNMETERED are included only on API
 * 30 (R) and later.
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
 * A {@link ConstraintController} for monitoring unmetered network state.
 */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(
            Context context,
            WorkSpecConfig config
    ) {
        super((NetworkStateTracker) TrackerHolder.getInstance(context, config).networkStateTracker);
    }

    @Override
    public boolean isConstrainedBy(WorkSpec workSpec) {
        final NetworkType require = workSpec.constraints.requiredNetworkType;

        // On devices older than API 30, a TEMPORARILY_UNMETERED spec does not match here, so this
        // controller never blocks it.
        return require == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && require == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        // No version check: a metered connection blocks the spec on every API level, as does
        // having no connection.
        return !state.isConnected || state.isMetered;
    }
}
