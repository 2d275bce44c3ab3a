// Stands in for Play services' RootTelemetryConfiguration: the telemetry settings a service connection reports with.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaskSpec implements Parcelable {
    /** Reads the SafeParcel layout that writeToParcel writes; a field that is not present keeps 0. */
    public static final Parcelable.Creator<TaskSpec> CREATOR = new Parcelable.Creator<TaskSpec>() {
        @Override
        public TaskSpec createFromParcel(Parcel in) {
            int[] values = new int[6];
            // The object header's id is read but never checked here, unlike
            // SafeParcelReader.validateObjectHeader, which throws when it is not 20293.
            int end = fieldEnd(in, in.readInt());
            while (in.dataPosition() < end) {
                int header = in.readInt();
                int next = fieldEnd(in, header);
                if ((header & 0xFFFF) < values.length) values[header & 0xFFFF] = in.readInt();
                in.setDataPosition(next);
            }
            return new TaskSpec(values[1], values[2] != 0, values[3] != 0, values[4], values[5]);
        }

        @Override
        public TaskSpec[] newArray(int size) {
            return new TaskSpec[size];
        }
    };
    public final int version;
    public final boolean methodInvocationTelemetryEnabled;
    public final boolean methodTimingTelemetryEnabled;
    public final int batchPeriodMillis;
    public final int maxMethodInvocationsInBatch;

    public TaskSpec(int version, boolean methodInvocationTelemetryEnabled, boolean methodTimingTelemetryEnabled,
            int batchPeriodMillis, int maxMethodInvocationsInBatch) {
        this.version = version;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxMethodInvocationsInBatch = maxMethodInvocationsInBatch;
    }

    /** Where the field whose header was just read ends: a size of 0xFFFF means the size is in the next int. */
    public static int fieldEnd(Parcel in, int header) {
        int size = (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : header >>> 16;
        return in.dataPosition() + size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The object header (id 20293, its size filled in last), then fields 1 to 5, each a 4-byte int. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(0xFFFF0000 | 20293);
        dest.writeInt(0);
        int start = dest.dataPosition();
        int[] values = {version, methodInvocationTelemetryEnabled ? 1 : 0, methodTimingTelemetryEnabled ? 1 : 0, batchPeriodMillis, maxMethodInvocationsInBatch};
        for (int i = 0; i < values.length; i++) {
            dest.writeInt((4 << 16) | (i + 1));
            dest.writeInt(values[i]);
        }
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }
}
