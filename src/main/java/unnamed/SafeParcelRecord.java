/*
 * Flattens a record into a Parcel as a sequence of numbered fields: an id, an optional byte
 * payload, a tag, a Bundle of extras, an int of flags, a timestamp and a name. The whole record is
 * enclosed by a header opened with beginHeader and closed by finishHeader at its start position.
 * CREATOR supplies the reverse direction.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelRecord extends ParcelBase {
   public static final Parcelable.Creator<SafeParcelRecord> CREATOR = new ParcelableCreator((byte)22);
   public final long id;
   public byte[] payload;
   public final String tag;
   public final Bundle extras;
   public final int flags;
   public final long timestamp;
   public String name;

   public SafeParcelRecord(long id, byte[] payload, String tag, Bundle extras, int flags, long timestamp, String name) {
      this.id = id;
      this.payload = payload;
      this.tag = tag;
      this.extras = extras;
      this.flags = flags;
      this.timestamp = timestamp;
      this.name = name;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int headerStart = CoroutineExceptions.beginHeader(dest, 20293);
      // Fixed-size fields get a header with their field number and byte size, 8 for a long and 4
      // for an int, and their value follows.
      CoroutineExceptions.writeHeader(dest, 1, 8);
      dest.writeLong(this.id);
      byte[] payload = this.payload;
      // Field 2 is written only when payload is not null, so a reader finds no entry for a missing
      // payload.
      if (payload != null) {
         // The byte array has its own bracketing header, since its length varies.
         int payloadStart = CoroutineExceptions.beginHeader(dest, 2);
         dest.writeByteArray(payload);
         CoroutineExceptions.finishHeader(dest, payloadStart);
      }

      // Strings and the Bundle go through helpers that write their own field numbers 3, 4 and 7.
      CoroutineExceptions.writeString(dest, 3, this.tag);
      CoroutineExceptions.writeBundle(dest, 4, this.extras);
      CoroutineExceptions.writeHeader(dest, 5, 4);
      dest.writeInt(this.flags);
      CoroutineExceptions.writeHeader(dest, 6, 8);
      dest.writeLong(this.timestamp);
      CoroutineExceptions.writeString(dest, 7, this.name);
      CoroutineExceptions.finishHeader(dest, headerStart);
   }
}
