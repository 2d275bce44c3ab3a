/*
 * Connects analytics events to crash-report breadcrumbs and forwards events and bundles to
 * whatever callbacks the shared holder currently points at. handle registers an analytics listener
 * under the origin "clx", then falls back to "crash". On success it replays every event buffered
 * in holder.events into a new breadcrumb source and swaps the holder's result and bundle callbacks
 * to the new pair. After that, onResult and accept dispatch through those holder fields, so later
 * traffic reaches the new targets.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

	public final class AnalyticsListener implements ResultCallback2, BundleCallback, Observer {
		    /**
		     * Shared state holding the buffered events list and the current result and bundle
		     * callbacks. handle replaces them, and the other methods read them.
		     */
		    public final RequestBuilder2 holder;

		    public AnalyticsListener(RequestBuilder2 holder) {
		        this.holder = holder;
		    }

		    @Override // unnamed.Observer
		    public void handle(ValueSource pm) {
		        RequestBuilder2 holder = this.holder;
		        Log.isLoggable("FirebaseCrashlytics", 3);
		        AnalyticsApi api = (AnalyticsApi) pm.get();
		        CompositeHelper logger = new CompositeHelper(api, (byte) 11);
		        SettingsStore listener = new SettingsStore((byte) 11);
		        AnalyticsApiImpl apiImpl = (AnalyticsApiImpl) api;
		        // A null handle means registration under "clx" did not succeed, so the "crash"
		        // origin is tried next, with a warning if only that one works.
		        SignOutTask handle = apiImpl.registerListener(listener, "clx");
		        if (handle == null) {
		            String tag = "FirebaseCrashlytics";
		            Log.isLoggable(tag, 3);
		            handle = apiImpl.registerListener(listener, "crash");
		            if (handle != null) {
		                Log.w(tag, "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
		            }
		        }

		        if (handle != null) {
		            Log.isLoggable("FirebaseCrashlytics", 3);
		            BillingHelper breadcrumbSource = new BillingHelper((byte) 6, false);
		            FileAdapter eventLogger = new FileAdapter(logger);
		            // Replay and the callback swap happen under the holder lock, the same lock
		            // onResult takes. No event can be dispatched while the buffer is being
		            // replayed.
		            synchronized (holder) {
		                ArrayList events = (ArrayList) holder.events;
		                Iterator iterator = events.iterator();

		                while (iterator.hasNext()) {
		                    breadcrumbSource.onResult((Event) iterator.next());
		                }

		                listener.extra = breadcrumbSource;
		                listener.target = eventLogger;
		                holder.resultCallback = breadcrumbSource;
		                holder.bundleCallback = eventLogger;
		                return;
		            }
		        }

		        // Reached only when both registration attempts returned null.
		        Log.w("FirebaseCrashlytics", "Could not register Firebase Analytics listener; a listener is already registered.", null);
		    }

		    @Override
		    public void accept(Bundle bundle) {
		        BundleCallback callback = (BundleCallback) this.holder.bundleCallback;
		        callback.accept(bundle);
		    }

		    @Override 
		    public void onResult(Event event) {
		        RequestBuilder2 holder = this.holder;
		        synchronized (holder) {
		            // While the current callback is still a buffering one, the event is also kept
		            // in holder.events so handle can replay it later.
		            if (holder.resultCallback instanceof BufferingCallback) {
		                ((ArrayList) holder.events).add(event);
		            }
		            ((ResultCallback2) holder.resultCallback).onResult(event);
		        }
		    }
		}
