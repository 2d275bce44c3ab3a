/*
 * Callable that prepares the owner's presenter and returns the result of processing the extras
 * bundle with the app info. Every mode value, 0, 1 or any other, takes these same steps.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
   public final byte mode;
   public final AppInfo request;
   public final Bundle extras;
   public final ActivityHolder owner;

   public ResultCallable(ActivityHolder owner, AppInfo request, Bundle extras, byte mode) {
      this.mode = mode;
      this.request = request;
      this.extras = extras;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      ActivityHolder holder = this.owner;
      Bundle bundle = this.extras;
      AppInfo info = this.request;
      switch (this.mode) {
         case 0:
         default: {
            // The presenter is read from the holder when call runs, not at construction, so any
            // replacement made before then is the one that is used.
            Presenter presenter = holder.presenter;
            presenter.prepare();
            return presenter.process(bundle, info);
         }
         case 1: {
            Presenter presenter = holder.presenter;
            presenter.prepare();
            return presenter.process(bundle, info);
         }
      }
   }
}
