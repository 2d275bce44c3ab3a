// Stands in for the event transport scheduler's job flags: conditions a scheduled upload waits for.
package unnamed;

public enum JobFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
