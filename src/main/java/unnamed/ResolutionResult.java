/*
 * Parcelable result carrying a version, a status code and an optional resolution intent. Method a
 * maps status code 0 to Status.o and any other code to Status.s. writeToParcel writes the three
 * fields as numbered entries between beginHeader and finishHeader.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ResolutionResult extends ParcelBase implements vq0 {
  public final int version;

  public final int statusCode;

  public final Intent resolution;

  public ResolutionResult(int version, int statusCode, Intent resolution) {
    this.version = version;
    this.statusCode = statusCode;
    this.resolution = resolution;
  }

  /** Maps the status code to a Status. */
  @Override
  public final Status a() {
    return this.statusCode == 0 ? Status.o : Status.s;
  }

  public static final Parcelable.Creator<ResolutionResult> CREATOR = new ResultCreator((byte) 25);

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // The position returned by beginHeader is handed to finishHeader after all fields have been
    // written.
    int start = CoroutineExceptions.beginHeader(out, 20293);
    // Each int gets a header with its field number and a size of 4 bytes; field numbers 1, 2 and 3
    // label version, statusCode and resolution.
    CoroutineExceptions.writeHeader(out, 1, 4);
    out.writeInt(this.version);
    CoroutineExceptions.writeHeader(out, 2, 4);
    out.writeInt(this.statusCode);
    CoroutineExceptions.writeParcelable(out, 3, this.resolution, flags);
    CoroutineExceptions.finishHeader(out, start);
  }
}
