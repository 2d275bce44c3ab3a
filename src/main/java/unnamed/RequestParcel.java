/*
 * Writes a request with a TaskSpec, two flags, two id arrays and a count into a parcel.
 * writeToParcel opens an outer header, writes each value under its own header with field ids 1 to
 * 6, and closes the outer header at the end. Reading back is left to the shared creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestParcel extends ParcelBase {
    public static final Parcelable.Creator<RequestParcel> CREATOR = new ParcelableCreator((byte) 19);
    public final TaskSpec config;
    public final boolean primaryEnabled;
    public final boolean secondaryEnabled;

    public final int[] ids;
    public final int count;
    public final int[] extraIds;

    public RequestParcel(TaskSpec config, boolean primaryEnabled, boolean secondaryEnabled, int[] ids, int count, int[] extraIds) {
        this.config = config;
        this.primaryEnabled = primaryEnabled;
        this.secondaryEnabled = secondaryEnabled;
        this.ids = ids;
        this.count = count;
        this.extraIds = extraIds;
    }
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = CoroutineExceptions.beginHeader(dest, 20293);
        CoroutineExceptions.writeParcelable(dest, 1, this.config, flags);
        // Each fixed-size field gets a header with size 4 followed by its int, and booleans are
        // written as 1 or 0.
        CoroutineExceptions.writeHeader(dest, 2, 4);
        dest.writeInt(this.primaryEnabled ? 1 : 0);
        CoroutineExceptions.writeHeader(dest, 3, 4);
        dest.writeInt(this.secondaryEnabled ? 1 : 0);
        int[] ids = this.ids;
        // A null array is skipped entirely, so field 4 or 6 is absent from the parcel rather than
        // written empty.
        if (ids != null) {
            int offset2 = CoroutineExceptions.beginHeader(dest, 4);
            dest.writeIntArray(ids);
            CoroutineExceptions.finishHeader(dest, offset2);
        }
        CoroutineExceptions.writeHeader(dest, 5, 4);
        dest.writeInt(this.count);
        int[] extraIds = this.extraIds;
        if (extraIds != null) {
            int offset3 = CoroutineExceptions.beginHeader(dest, 6);
            dest.writeIntArray(extraIds);
            CoroutineExceptions.finishHeader(dest, offset3);
        }
        // Must run last: it closes the header opened at the start, after every field is written.
        CoroutineExceptions.finishHeader(dest, start);
    }

}
