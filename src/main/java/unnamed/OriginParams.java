/*
 * Carries a named event with its parameter bundle, origin and creation timestamp. Parcel writing
 * is delegated to ParcelableCreator.write, and CREATOR is a ParcelableCreator built with byte 13.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class OriginParams extends ParcelBase {

    public static final Parcelable.Creator<OriginParams> CREATOR = new ParcelableCreator((byte) 13);

    public final long timestamp;
    public final ParamBundle params;
    public final String name;
    public final String origin;

    public OriginParams(String eventName, ParamBundle eventParams, String origin, long creationTimestamp) {
        this.name = eventName;
        this.params = eventParams;
        this.origin = origin;
        timestamp = creationTimestamp;
    }

    /**
     * Keeps the source's name, params and origin references and replaces only the timestamp. The
     * source goes through checkNotNull before any of its fields is read.
     */
    public OriginParams(OriginParams eventParams, long timestamp) {
        ConstraintWidgetHelper.checkNotNull(eventParams);
        this.name = eventParams.name;
        this.params = eventParams.params;
        this.origin = eventParams.origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        // String.valueOf turns a null bundle into the text null, so length() below cannot fail on
        // it.
        String paramsText = String.valueOf(this.params);
        String origin = this.origin;
        String str = this.name;
        // Capacity is sized up front: 13 covers origin= (7 characters) plus ,name= (6), and 8
        // covers ,params=. String.valueOf makes a null origin or name count as the four characters
        // that append writes for it.
        return MathUtils.appendAndBuild(
                        new StringBuilder(
                                        String.valueOf(origin).length()
                                                + 13
                                                + String.valueOf(str).length()
                                                + 8
                                                + paramsText.length())
                                .append("origin=")
                                .append(origin)
                                .append(",name=")
                                .append(str),
                        ",params=",
                        paramsText);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        ParcelableCreator.write(this, out, flags);
    }
}
