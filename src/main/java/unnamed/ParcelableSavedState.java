/*
 * Saved view state that carries one extra Parcelable after the base state. writeToParcel and the
 * Parcel constructor must keep the same order, base state first, or reading will go out of step.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSavedState extends BaseSavedState {
   public static final Parcelable.Creator<ParcelableSavedState> CREATOR = new StateCreator((byte)1);
   public Parcelable state;

   public ParcelableSavedState(Parcelable superState) {
      super(superState);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeParcelable(this.state, 0);
   }

   public ParcelableSavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      ClassLoader classLoader = loader;
      // With no loader given, the class loader of ClassLoaderHolder reads the nested Parcelable so
      // its class can be found.
      if (loader == null) {
         classLoader = ClassLoaderHolder.class.getClassLoader();
      }

      this.state = parcel.readParcelable(classLoader);
   }
}
