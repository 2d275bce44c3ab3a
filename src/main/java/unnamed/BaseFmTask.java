/*
 * Runs the settings' session after checking it; subclasses cannot override execute.
 */
package unnamed;

public abstract class BaseFmTask extends TaskBase {

    public BaseFmTask(AppSettings c) { super(c); }
    @Override
    public final void execute() {
        FmSession x = ((AppSettings) settings).session;
        AppSettings.checkSession(x);
        x.run();
    }
}
