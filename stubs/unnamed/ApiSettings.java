// Stand-in for Google Play services' GoogleApi.Settings (exception mapper and looper of a client).
package unnamed;

import android.os.Looper;

public final class ApiSettings {
    public final ExceptionMapper mapper;
    public final Looper looper;

    public ApiSettings(ExceptionMapper mapper, Looper looper) {
        this.mapper = mapper;
        this.looper = looper;
    }
}
