// Stands in for Firebase's sessions registrar: its component factories hand out the session services registered in the component container.
package com.google.firebase.sessions;

import unnamed.RequestContext;

public final class FirebaseSessionsRegistrar {
    /** The sessions service. */
    public static Object a(RequestContext container) {
        return container.get(FirebaseSessionsRegistrar.class);
    }

    /** The session settings, registered under their own key. */
    public static Object b(RequestContext container) {
        return container.components.get("sessions-settings");
    }
}
