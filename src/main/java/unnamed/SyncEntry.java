/*
 * Parcelable record of a package name, label, event, timestamps, a flag, a description, an id and
 * three OriginParams, with a copy constructor and a writer that tags each field with a number.
 * CREATOR is the ParcelCreator made with byte 8.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SyncEntry extends ParcelBase {

  public static final Parcelable.Creator<SyncEntry> CREATOR = new ParcelCreator((byte) 8);
  public final long id;
  public final OriginParams primary;
  public String packageName;
  public String label;
  public long timestamp;
  public boolean enabled;
  public String description;
  public EventParcel type;
  public long updatedAt;
  public OriginParams secondary;
  public final OriginParams tertiary;
  
  public SyncEntry(String paramString1, String paramString2, EventParcel paramEventParcel, long paramLong1, boolean paramBoolean, String paramString3, OriginParams paramOriginParams1, long paramLong2, OriginParams paramOriginParams2, long paramLong3, OriginParams paramOriginParams3) {
    this.packageName = paramString1;
    this.label = paramString2;
    this.type = paramEventParcel;
    this.timestamp = paramLong1;
    this.enabled = paramBoolean;
    this.description = paramString3;
    this.primary = paramOriginParams1;
    this.updatedAt = paramLong2;
    this.secondary = paramOriginParams2;
    this.id = paramLong3;
    this.tertiary = paramOriginParams3;
  }
  
  /**
   * Fields are assigned by reference, so the copy shares its EventParcel and OriginParams objects
   * with the source.
   */
  public SyncEntry(SyncEntry paramSyncEntry) {
    ConstraintWidgetHelper.checkNotNull(paramSyncEntry);
    this.packageName = paramSyncEntry.packageName;
    this.label = paramSyncEntry.label;
    this.type = paramSyncEntry.type;
    this.timestamp = paramSyncEntry.timestamp;
    this.enabled = paramSyncEntry.enabled;
    this.description = paramSyncEntry.description;
    this.primary = paramSyncEntry.primary;
    this.updatedAt = paramSyncEntry.updatedAt;
    this.secondary = paramSyncEntry.secondary;
    this.id = paramSyncEntry.id;
    this.tertiary = paramSyncEntry.tertiary;
  }
  
  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt) {
    // The position returned here is needed by finishObjectHeader at the end, so every field write
    // must come between the two calls.
    int i = CoroutineExceptions.beginObjectHeader(paramParcel, 20293);
    // Fields are written in ascending number from 2 to 12, each paired with its own field number.
    CoroutineExceptions.writeString(paramParcel, 2, this.packageName);
    CoroutineExceptions.writeString(paramParcel, 3, this.label);
    CoroutineExceptions.writeParcelable(paramParcel, 4, this.type, paramInt);
    long l1 = this.timestamp;
    // Primitive fields get a header carrying the field number and a size, 8 for each long and 4
    // for the int, before the raw value.
    CoroutineExceptions.writeHeader(paramParcel, 5, 8);
    paramParcel.writeLong(l1);
    // The boolean is stored as the int 1 or 0.
    int enabledFlag = this.enabled ? 1 : 0;
    CoroutineExceptions.writeHeader(paramParcel, 6, 4);
    paramParcel.writeInt(enabledFlag);
    CoroutineExceptions.writeString(paramParcel, 7, this.description);
    CoroutineExceptions.writeParcelable(paramParcel, 8, this.primary, paramInt);
    long l2 = this.updatedAt;
    CoroutineExceptions.writeHeader(paramParcel, 9, 8);
    paramParcel.writeLong(l2);
    CoroutineExceptions.writeParcelable(paramParcel, 10, this.secondary, paramInt);
    l2 = this.id;
    CoroutineExceptions.writeHeader(paramParcel, 11, 8);
    paramParcel.writeLong(l2);
    CoroutineExceptions.writeParcelable(paramParcel, 12, this.tertiary, paramInt);
    CoroutineExceptions.finishObjectHeader(paramParcel, i);
  }
}
