// Stands in for the measurement library's user attribute parcel: a named value.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventParcel implements Parcelable {
    public final String payload;
    public final Object value;

    public EventParcel(String payload, Object value) {
        this.payload = payload;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payload);
        dest.writeValue(this.value);
    }

    public static final Parcelable.Creator<EventParcel> CREATOR = new Parcelable.Creator<EventParcel>() {
        @Override
        public EventParcel createFromParcel(Parcel source) {
            return new EventParcel(source.readString(), source.readValue(EventParcel.class.getClassLoader()));
        }

        @Override
        public EventParcel[] newArray(int size) {
            return new EventParcel[size];
        }
    };
}
