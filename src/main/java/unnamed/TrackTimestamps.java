/*
 * Parcelable record of a track id with a timestamp and a duration, written as numbered fields
 * inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TrackTimestamps extends ParcelBase {
    public static final Parcelable.Creator<TrackTimestamps> CREATOR = new ParcelableCreator((byte) 7);
    public final long timestampUs;
    public final long durationUs;
    public final int trackId;

    public TrackTimestamps(int trackId, long timestampUs, long durationUs) {
        this.timestampUs = timestampUs;
        this.trackId = trackId;
        this.durationUs = durationUs;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each field gets a header with its number and byte width, 8 for the longs and 4 for the
        // int; the value from beginObjectHeader is passed back to finishObjectHeader after the
        // last field.
        int header = CoroutineExceptions.beginObjectHeader(dest, 20293);
        CoroutineExceptions.writeHeader(dest, 1, 8);
        dest.writeLong(this.timestampUs);
        CoroutineExceptions.writeHeader(dest, 2, 4);
        dest.writeInt(this.trackId);
        CoroutineExceptions.writeHeader(dest, 3, 8);
        dest.writeLong(this.durationUs);
        CoroutineExceptions.finishObjectHeader(dest, header);
    }
}
