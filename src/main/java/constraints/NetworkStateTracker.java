/*
 * Builds a NetworkState snapshot of the active network and passes a fresh one to setValue whenever
 * the system reports a change. startTracking and stopTracking pick their mechanism by the same SDK
 * check, so each stop undoes the matching start. Every callback ignores its arguments and re-reads
 * the whole state.
 */
package constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import config.WorkSpecConfig;
import tracking.NetworkState;

/**
 * Tracks the active network: connected, validated, metered and not roaming. From API 24 it follows
 * the default network's callbacks; below that, the connectivity broadcast
 */
public class NetworkStateTracker extends ConstraintTracker<NetworkState> {

    public final ConnectivityManager connectivityManager;

    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            // The network and capabilities passed in are not used. The state is read again from
            // the manager, so it describes the active network as it is now.
            setValue(getActiveNetworkState());
        }

        @Override
        public void onLost(Network network) {
            setValue(getActiveNetworkState());
        }
    };

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setValue(getActiveNetworkState());
        }
    };

    public NetworkStateTracker(Context context, WorkSpecConfig executor) {
        super(context, executor);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public NetworkState getInitialState() {
        return getActiveNetworkState();
    }

    @Override
    public void startTracking() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void stopTracking() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            appContext.unregisterReceiver(receiver);
        }
    }

    public NetworkState getActiveNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetwork exists only from API 23. Below that, network and capabilities stay
        // null, and the flags fall back to NetworkInfo and isActiveNetworkMetered.
        Network network = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? connectivityManager.getActiveNetwork() : null;
        NetworkCapabilities capabilities = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
        boolean isConnected = info != null && info.isConnected();
        // Without capabilities, validated is false even on a connected network.
        boolean isValidated = capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The network counts as metered unless it has NOT_METERED or, from API 30,
        // TEMPORARILY_NOT_METERED. For example, a network with NOT_METERED gives false, and one
        // with neither capability gives true.
        boolean isMetered = capabilities != null
                ? !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                        && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && capabilities.hasCapability(
                                NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED))
                : connectivityManager.isActiveNetworkMetered();
        // The && binds tighter than the ternary. With capabilities on API 28 or later, NOT_ROAMING
        // is read; otherwise NetworkInfo.isRoaming is negated. A null info gives false.
        boolean isNotRoaming = capabilities != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
                : info != null && !info.isRoaming();
        return new NetworkState(isConnected, isValidated, isMetered, isNotRoaming);
    }
}
