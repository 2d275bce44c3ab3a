// Stands in for Crashlytics' CrashlyticsController: the worker whose queue crash reports are written on, and the reports kept.
package unnamed;

import java.util.ArrayList;

public class CrashController {
    public final Worker worker = new Worker();
    public final ArrayList<String> reports = new ArrayList<>();

    public static final class Worker {
        public final Object queue = new TaskQueue();
    }
}
