// Stand-in for Google Play services' Status (a result code with an optional message).
package com.google.android.gms.common.api;

public final class Status {
    public static final Status o = new Status(0, null);
    public static final Status r = new Status(15, "timeout");
    public static final Status s = new Status(8, "internal error");

    public final int k;
    public final String message;

    public Status(int code, String message) {
        this.k = code;
        this.message = message;
    }

    public int getStatusCode() {
        return k;
    }

    public String getStatusMessage() {
        return message;
    }
}
