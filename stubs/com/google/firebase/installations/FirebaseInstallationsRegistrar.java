// Stands in for Firebase's installations registrar: its component factory hands out the installation id service registered in the component container.
package com.google.firebase.installations;

import unnamed.RequestContext;

public final class FirebaseInstallationsRegistrar {
    public static Object a(RequestContext container) {
        return container.get(FirebaseInstallationsRegistrar.class);
    }
}
