/*
 * Saved view state that adds a checked flag after the parent's state; writeToParcel stores it as
 * one byte, 1 for true and 0 for false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {

    public static final Creator<CheckedSavedState> CREATOR = new ResultCreator((byte) 1);
    public boolean checked;

    public CheckedSavedState(Parcelable superState) {
        super(superState);
    }

    public CheckedSavedState(Parcel in) {
        super(in);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte((byte) (checked ? 1 : 0));
    }
}
