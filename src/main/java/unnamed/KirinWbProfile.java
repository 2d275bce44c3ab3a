/*
 * An immutable value built by FrameSource; the constructor derives active from stub, and serialize
 * writes every other field in a fixed order.
 */
package unnamed;

import java.util.Locale;

/**
 * The white balance profile measured on a Kirin/Huawei camera, stored per camera as
 * "v2;stub=..;ryyb=..;k=..;cls=..;src=..;kobs=..;approx=..". A stub only records that the
 * camera was measured without a usable result; ryyb marks an RYYB sensor whose k corrects the
 * shared colour matrix.
 */
public final class KirinWbProfile {
    public final boolean stub;
    public final boolean ryyb;
    public final double k;
    public final boolean approx;
    public final double kobs;
    public final String src;
    public final String cls;
    /** A profile with a result is applied; a stub is not. */
    public final boolean active;

    public KirinWbProfile(boolean stub, boolean ryyb, double k, boolean approx, double kobs, String src, String cls) {
        this.stub = stub;
        this.ryyb = ryyb;
        this.k = k;
        this.approx = approx;
        this.kobs = kobs;
        this.src = src;
        this.cls = cls;
        this.active = !stub;
    }

    public String serialize() {
        // Semicolons inside cls and src become commas so they cannot split the record, and a NaN k
        // or kobs is written as "NaN". Example:
        // v2;stub=0;ryyb=1;k=0.75;cls=1920x1080;src=gains;kobs=NaN;approx=1.
        return String.format(Locale.US, "v2;stub=%d;ryyb=%d;k=%s;cls=%s;src=%s;kobs=%s;approx=%d", stub ? 1 : 0, ryyb ? 1 : 0,
                Double.toString(k), cls.replace(";", ","), src.replace(";", ","), Double.toString(kobs), approx ? 1 : 0);
    }
}
