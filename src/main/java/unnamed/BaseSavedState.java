/*
 * Parcelable base for saved view state that carries an optional parent superState, which is
 * written first into the parcel and read back with a caller-given class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable {
    public static final Parcelable.Creator<BaseSavedState> CREATOR = new StateCreator((byte) 0);
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public final Parcelable superState;

    public BaseSavedState() {
        this.superState = null;
    }

    public BaseSavedState(Parcel in, ClassLoader loader) {
        Parcelable superState = in.readParcelable(loader);
        // A missing parent state is read back as EMPTY_STATE, so an instance restored from a
        // parcel never holds null here.
        this.superState = superState == null ? EMPTY_STATE : superState;
    }

    public BaseSavedState(Parcelable superState) {
        if (superState == null) {
            ServiceFactory.throwIllegalArgumentMessage("superState must not be null");
            throw null;
        }
        // This is the reverse mapping: passing EMPTY_STATE stores null, so wrapping a restored
        // empty state does not nest the marker.
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }
}
