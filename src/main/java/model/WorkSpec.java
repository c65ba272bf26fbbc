package model;

import work.NetworkType;

/**
 * A piece of work and the device states it needs.
 */
public class WorkSpec {
    public final String id;
    public final Constraints constraints = new Constraints();

    public WorkSpec(String id) {
        this.id = id;
    }

    public static class Constraints {
        public boolean requiresBatteryNotLow;
        public boolean requiresDeviceIdle;
        public boolean requiresStorageNotLow;
        public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
    }
}
