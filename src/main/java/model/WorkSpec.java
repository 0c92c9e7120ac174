package model;

import work.NetworkType;

/**
 * One piece of work, known by its id, and the device state it waits for
 */
public class WorkSpec {

    public final String id;
    public final Constraints constraints = new Constraints();

    public WorkSpec(String id) {
        this.id = id;
    }

    /**
     * What the work needs; by default nothing
     */
    public static class Constraints {
        public boolean requiresCharging;
        public boolean requiresBatteryNotLow;
        public boolean requiresStorageNotLow;
        public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
    }
}
