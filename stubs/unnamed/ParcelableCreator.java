// Stands in for Play services' SafeParcelable creators, merged under one name: kind picks the class a parcel is read back into.
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableCreator implements Parcelable.Creator {
    public final byte kind;

    public ParcelableCreator(byte kind) {
        this.kind = kind;
    }

    /** Writes an OriginParams in the field layout that createFromParcel reads for kind 13. */
    public static void write(OriginParams value, Parcel out, int flags) {
        int start = CoroutineExceptions.beginObjectHeader(out, 20293);
        CoroutineExceptions.writeString(out, 2, value.name);
        CoroutineExceptions.writeBundle(out, 3, value.params == null ? null : value.params.bundle);
        CoroutineExceptions.writeString(out, 4, value.origin);
        CoroutineExceptions.writeHeader(out, 5, 8);
        out.writeLong(value.timestamp);
        CoroutineExceptions.finishObjectHeader(out, start);
    }

    // SafeParcel layout: each field starts with an int holding (size << 16) | id; a size of 0xFFFF
    // means the size is in the next int. The object itself is one such field, id 20293.

    public static int fieldSize(Parcel in, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : (header >>> 16) & 0xFFFF;
    }

    /** Reads the object header and returns where the object's fields end. */
    public static int objectEnd(Parcel in) {
        int header = in.readInt();
        if ((header & 0xFFFF) != 20293) throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        int size = fieldSize(in, header);
        int start = in.dataPosition();
        int end = start + size;
        if (end < start || end > in.dataSize()) throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        return end;
    }

    /** A parcelable written without its class name, read back through the CREATOR of type. */
    public static Object readParcelable(Parcel in, Class<?> type) {
        try {
            return ((Parcelable.Creator) type.getField("CREATOR").get(null)).createFromParcel(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no CREATOR in " + type.getName(), e);
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        int end = objectEnd(in);
        // Field values by id; a field that is not present keeps its default.
        Object[] fields = new Object[13];
        while (in.dataPosition() < end) {
            int header = in.readInt();
            int id = header & 0xFFFF;
            int size = fieldSize(in, header);
            int next = in.dataPosition() + size;
            // Every id below 13 is read with this kind's layout, even an id that layout does not
            // define, where a generated SafeParcelable creator skips ids it does not know. The
            // position is still reset to the field's end, so the next header is read from the
            // right place.
            if (id < fields.length) fields[id] = readField(in, id, size);
            in.setDataPosition(next);
        }
        if (in.dataPosition() != end) throw new IllegalArgumentException("Overread allowed size end=" + end);
        switch (kind) {
            case 7:
                return new TrackTimestamps(intOf(fields[2]), longOf(fields[1]), longOf(fields[3]));
            case 9:
                return new BundleHolder((Bundle) fields[1]);
            case 13:
                return new OriginParams((String) fields[2], fields[3] == null ? null : new ParamBundle((Bundle) fields[3]),
                        (String) fields[4], longOf(fields[5]));
            case 19:
                return new RequestParcel((TaskSpec) fields[1], intOf(fields[2]) != 0, intOf(fields[3]) != 0,
                        (int[]) fields[4], intOf(fields[5]), (int[]) fields[6]);
            case 22:
                return new SafeParcelRecord(longOf(fields[1]), (byte[]) fields[2], (String) fields[3], (Bundle) fields[4],
                        intOf(fields[5]), longOf(fields[6]), (String) fields[7]);
            default:
                return new IntegerListParcelable((ArrayList) fields[1]);
        }
    }

    /** Reads one field of this kind's layout. */
    public Object readField(Parcel in, int id, int size) {
        switch (kind) {
            case 7:
                return id == 2 ? (Object) in.readInt() : (Object) in.readLong();
            case 9:
                return in.readBundle(getClass().getClassLoader());
            case 13:
                if (id == 5) return in.readLong();
                return id == 3 ? in.readBundle(getClass().getClassLoader()) : in.readString();
            case 19:
                if (id == 1) return readParcelable(in, TaskSpec.class);
                return id == 4 || id == 6 ? in.createIntArray() : (Object) in.readInt();
            case 22:
                if (id == 1 || id == 6) return in.readLong();
                if (id == 2) return in.createByteArray();
                if (id == 4) return in.readBundle(getClass().getClassLoader());
                return id == 5 ? (Object) in.readInt() : in.readString();
            default: {
                int count = in.readInt();
                ArrayList<Integer> values = new ArrayList<>(count);
                for (int i = 0; i < count; i++) values.add(in.readInt());
                return values;
            }
        }
    }

    public static int intOf(Object value) {
        return value == null ? 0 : (Integer) value;
    }

    public static long longOf(Object value) {
        return value == null ? 0L : (Long) value;
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 7:
                return new TrackTimestamps[size];
            case 9:
                return new BundleHolder[size];
            case 13:
                return new OriginParams[size];
            case 19:
                return new RequestParcel[size];
            case 22:
                return new SafeParcelRecord[size];
            default:
                return new IntegerListParcelable[size];
        }
    }
}
