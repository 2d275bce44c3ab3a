// Stands in for Play services' AbstractSafeParcelable: the base of parcelables written in the SafeParcel layout.
package unnamed;

import android.os.Parcelable;

public abstract class ParcelBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
