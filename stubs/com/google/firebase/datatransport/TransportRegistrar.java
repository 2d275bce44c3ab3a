// Stands in for Firebase's transport registrar: its component factories hand out the transport factory registered in the component container.
package com.google.firebase.datatransport;

import unnamed.RequestContext;

public final class TransportRegistrar {
    /** The transport factory of the default backend. */
    public static Object a(RequestContext container) {
        return container.get(TransportRegistrar.class);
    }

    /** The transport factory of the legacy backend: the same registered factory. */
    public static Object b(RequestContext container) {
        return container.get(TransportRegistrar.class);
    }

    /** The transport factory of the backend the container names: the same registered factory. */
    public static Object c(RequestContext container) {
        return container.get(TransportRegistrar.class);
    }
}
