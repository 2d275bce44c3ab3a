// Stands in for the measurement SDK's monitoring-log task: keeps a warning or error, in compact form, for the service's monitoring upload.
package unnamed;

import java.util.ArrayList;

public final class RemoteLogTask implements Runnable {
    /** The monitoring entries kept; no measurement service is here to upload them. */
    public static final ArrayList<String> monitoringLog = new ArrayList<>();
    public final LogHelper helper;
    public final int level;
    public final String message;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public RemoteLogTask(LogHelper helper, int level, String message, Object arg1, Object arg2, Object arg3) {
        this.helper = helper;
        this.level = level;
        this.message = message;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void run() {
        String entry = "01VDIWEA?".charAt(level) + LogHelper.formatMessage(true, message, arg1, arg2, arg3);
        synchronized (monitoringLog) {
            monitoringLog.add(entry);
        }
    }
}
