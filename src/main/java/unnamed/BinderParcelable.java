/*
 * Writes itself into a parcel as a binder. The first write creates one BinderStub2 wrapping this
 * object and keeps it in binder, so every later write sends the same binder.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {
  public static final Parcelable.Creator<BinderParcelable> CREATOR = new ResultCreator((byte) 20);

  public BinderInterface binder;

  @Override
  public final int describeContents() {
    return 0;
  }

  public void onBundleReceived(int i, Bundle bundle) {
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // The lock keeps two concurrent writes from each creating their own stub.
    synchronized (this) {
      BinderInterface binderInterface = this.binder;
      if (binderInterface == null) {
        binderInterface = new BinderStub2(this);
        this.binder = binderInterface;
      }
      parcel.writeStrongBinder(binderInterface.asBinder());
    }
  }
}
