// Stands in for the event transport scheduler's settings: its clock and the config of each priority.
package unnamed;

import java.util.Map;

public final class SchedulerSettings {
    public final RemoteConfig clock;
    public final Map configs;

    public SchedulerSettings(RemoteConfig clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }

}
