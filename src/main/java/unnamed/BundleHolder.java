/*
 * Parcelable wrapper around one Bundle, written as field 1 inside a header that beginHeader opens
 * and finishHeader closes.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleHolder extends ParcelBase
{
    public static final Parcelable.Creator<BundleHolder> CREATOR;
    public final Bundle bundle;

    static {
        CREATOR = new ParcelableCreator((byte)9);
    }

    public BundleHolder(final Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * finishHeader needs the position that beginHeader returned, so the field write must sit
     * between the two calls.
     */
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int headerStart = CoroutineExceptions.beginHeader(parcel, 20293);
        CoroutineExceptions.writeBundle(parcel, 1, this.bundle);
        CoroutineExceptions.finishHeader(parcel, headerStart);
    }
}
