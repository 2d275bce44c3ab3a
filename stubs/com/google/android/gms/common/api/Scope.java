// Stand-in for Google Play services' Scope (an OAuth scope named by a string): not signed in, no service behind it.
package com.google.android.gms.common.api;

public final class Scope {
    public final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && name.equals(((Scope) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
