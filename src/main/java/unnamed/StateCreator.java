/*
 * Parcelable creator whose kind picks the saved-state type: 0 gives the shared empty
 * BaseSavedState, 1 gives ParcelableSavedState, and any other value gives ExtendedSavedState. The
 * createFromParcel without a loader mirrors the other one and passes a null class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final byte kind;

    public StateCreator(byte b) {
        this.kind = b;
    }

    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                // Kind 0 accepts only a parcel whose nested super state is null, and then returns
                // the single EMPTY_STATE instance. A non-null super state is reported through
                // throwIllegalState.
                Parcelable readParcelable = parcel.readParcelable(classLoader);
                if (readParcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                ServiceFactory.throwIllegalState("superState must be null");
                return null;
            case 1:
                return new ParcelableSavedState(parcel, classLoader);
            default:
                return new ExtendedSavedState(parcel, classLoader);
        }
    }

    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                Parcelable readParcelable = parcel.readParcelable(null);
                if (readParcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                ServiceFactory.throwIllegalState("superState must be null");
                return null;
            case 1:
                return new ParcelableSavedState(parcel, null);
            default:
                return new ExtendedSavedState(parcel, null);
        }
    }

    /**
     * The array element type follows the same kind mapping as createFromParcel.
     */
    public Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new BaseSavedState[i];
            case 1:
                return new ParcelableSavedState[i];
            default:
                return new ExtendedSavedState[i];
        }
    }
}
