// Stands in for the measurement library's upload state component: when uploads were first set up, kept in shared preferences.
package unnamed;

import android.content.Context;

public final class Uploader2 {
    public final Presenter presenter;
    public LongPreference initTime;

    public Uploader2(Presenter presenter) {
        this.presenter = presenter;
        presenter.registeredCount++;
    }

    public void initialize() {
        Context context = ((AppSettings) presenter.scope).context;
        initTime = new LongPreference(context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE), "first_open_time");
        presenter.initializedCount++;
    }
}
