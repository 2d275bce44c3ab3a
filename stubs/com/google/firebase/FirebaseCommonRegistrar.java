// Stands in for Firebase's common registrar: turns a value such as the installer's package name into a safe library-version entry.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replaceAll("[\\s/]", "_");
    }
}
