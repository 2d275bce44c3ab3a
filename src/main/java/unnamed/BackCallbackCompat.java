/*
 * Static helpers for the platform predictive-back API: get an activity's OnBackInvokedDispatcher,
 * wrap a DelegateOwner in a BackCallback and register it, and later unregister that same callback.
 * Dispatcher and callback are passed as Object and cast to their platform types where they are
 * used.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

	public abstract class BackCallbackCompat {

		public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
			return activity.getOnBackInvokedDispatcher();
		}

		public static OnBackInvokedCallback registerBackCallback(Object dispatcher, DelegateOwner owner) 
		{
			Objects.requireNonNull(owner);
			BackCallback onBackInvokedCallback = new BackCallback(owner, (byte) 0);
			SurfaceConfigHelper.register((OnBackInvokedDispatcher) dispatcher, onBackInvokedCallback);
			return onBackInvokedCallback;
		}

		public static void unregisterBackCallback( 
				                        Object dispatcher,
							    Object callback) {

			((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(((OnBackInvokedCallback) callback));
		}
		
	}
