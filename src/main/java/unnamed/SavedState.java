/*
 * Parcelable snapshot of string lists, an item array, a count, a title and typed lists.
 * writeToParcel writes them in a fixed order: names, tags, items, count, title, labels,
 * typedItems, extras. Anything reading the parcel back must follow that same order, or the fields
 * shift.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SavedState implements Parcelable
{
    public final static Creator<SavedState> CREATOR = new ResultCreator((byte) 5);
    public ArrayList names;
    public ArrayList tags;
    public BackStackState[] items;
    public int count;
    public String title;
    public ArrayList labels;
    public ArrayList typedItems;
    public ArrayList extras;

    @Override
    public final int describeContents()
    {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeStringList(this.names);
        parcel.writeStringList(this.tags);
        parcel.writeTypedArray(this.items, i);
        parcel.writeInt(this.count);
        parcel.writeString(this.title);
        parcel.writeStringList(this.labels);
        parcel.writeTypedList(this.typedItems);
        parcel.writeTypedList(this.extras);
    }
}
