// Stands in for the activity library's parcel creator of ActivityResult (kind 0).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    public final byte kind;

    public ResultCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        if (kind != 0) {
            throw new IllegalArgumentException("parcel kind " + kind);
        }
        return new ActivityResult(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new ActivityResult[size];
    }
}
