/*
 * An immutable value of four network flags, compared field by field so two reads of the same state
 * are equal.
 */
package tracking;

/**
 * The device's network state as the network controllers read it
 */
public class NetworkState {

    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    // The tracker compares states with equals, so an unchanged state notifies nobody
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof NetworkState)) return false;
        NetworkState other = (NetworkState) o;
        return isConnected == other.isConnected && isValidated == other.isValidated
                && isMetered == other.isMetered && isNotRoaming == other.isNotRoaming;
    }

    @Override
    public int hashCode() {
        // Each flag has its own bit, so the sixteen combinations hash to distinct values 0 to 15;
        // for example, connected and metered only gives 1 + 4 = 5.
        return (isConnected ? 1 : 0) + (isValidated ? 2 : 0) + (isMetered ? 4 : 0) + (isNotRoaming ? 8 : 0);
    }

    @Override
    public String toString() {
        // For example, connected and validated only prints [ Connected=true Validated=true
        // Metered=false NotRoaming=false ].
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
                isConnected, isValidated, isMetered, isNotRoaming);
    }
}
