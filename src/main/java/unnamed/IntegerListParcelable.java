/*
 * A Parcelable holding a list of Integers, written in a nested header format through
 * CoroutineExceptions.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class IntegerListParcelable extends ParcelBase {
  public static final Parcelable.Creator<IntegerListParcelable> CREATOR = new ParcelableCreator((byte) 23);
  public final List values;

  public IntegerListParcelable(ArrayList arrayList) {
    this.values = arrayList;
  }

  /**
   * Uses only the first argument and ignores any others. Passing no arguments throws
   * ArrayIndexOutOfBoundsException.
   */
  public static IntegerListParcelable fromArgs(IntHolder... args) {
    ArrayList arrayList = new ArrayList(1);
    arrayList.add(Integer.valueOf(args[0].value));
    return new IntegerListParcelable(arrayList);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // The outer section is opened with 20293 and closed last. The list goes into field 1 as its
    // size followed by each int.
    int headerStart = CoroutineExceptions.beginHeader(parcel, 20293);
    List list = this.values;
    // A null list leaves field 1 out entirely. A null element would fail when it is unboxed.
    if (list != null) {
      int fieldStart = CoroutineExceptions.beginHeader(parcel, 1);
      int size = list.size();
      parcel.writeInt(size);
      for (int i2 = 0; i2 < size; i2++) {
        parcel.writeInt((Integer) list.get(i2));
      }
      CoroutineExceptions.endHeader(parcel, fieldStart);
    }
    CoroutineExceptions.endHeader(parcel, headerStart);
  }
}
