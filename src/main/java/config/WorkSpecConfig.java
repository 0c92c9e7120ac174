package config;

import java.util.concurrent.Executor;

/**
 * What the constraint controllers and trackers are made with: the executor on which trackers tell
 * their listeners about a changed value
 */
public class WorkSpecConfig {

    public final Executor executor;

    public WorkSpecConfig(Executor executor) {
        this.executor = executor;
    }
}
