// Stands in for the measurement library's SafeParcel readers: kind 8 rebuilds a SyncEntry from the field headers that its writeToParcel wrote.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    public final byte kind;

    public ParcelCreator(byte kind) {
        this.kind = kind;
    }

    /** The size of the field whose header was just read, with its long form for 0xFFFF. */
    public static int fieldSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // This stub checks neither the object header's field id nor the end against the parcel's
        // size. Play services' SafeParcelReader.validateObjectHeader throws a ParseException for
        // either.
        int end = fieldSize(parcel, parcel.readInt()) + parcel.dataPosition();
        String packageName = null, label = null, description = null;
        EventParcel type = null;
        OriginParams primary = null, secondary = null, tertiary = null;
        long timestamp = 0L, updatedAt = 0L, id = 0L;
        boolean enabled = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int size = fieldSize(parcel, header);
            int start = parcel.dataPosition();
            switch (header & 0xFFFF) {
                case 2: packageName = parcel.readString(); break;
                case 3: label = parcel.readString(); break;
                case 4: type = (EventParcel) EventParcel.CREATOR.createFromParcel(parcel); break;
                case 5: timestamp = parcel.readLong(); break;
                case 6: enabled = parcel.readInt() != 0; break;
                case 7: description = parcel.readString(); break;
                case 8: primary = OriginParams.CREATOR.createFromParcel(parcel); break;
                case 9: updatedAt = parcel.readLong(); break;
                case 10: secondary = OriginParams.CREATOR.createFromParcel(parcel); break;
                case 11: id = parcel.readLong(); break;
                case 12: tertiary = OriginParams.CREATOR.createFromParcel(parcel); break;
                default: break;
            }
            // Unknown fields are skipped by their size.
            parcel.setDataPosition(start + size);
        }
        // If the last field reads past the end, this stub silently moves back to the end. Play
        // services' generated readers call SafeParcelReader.ensureAtEnd, which throws a
        // ParseException when the position is not exactly at the end.
        parcel.setDataPosition(end);
        return new SyncEntry(packageName, label, type, timestamp, enabled, description, primary, updatedAt, secondary, id, tertiary);
    }

    @Override
    public Object[] newArray(int size) {
        return new SyncEntry[size];
    }
}
