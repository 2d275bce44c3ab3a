/*
 * Gives a Fragment's lifecycle, saved-state registry and view-model store through one object. The
 * lifecycle registry and the LensCalibration controller are created together and lazily by
 * ensureInitialized, which getLifecycle, getSource and getDelegate call first.
 * handleLifecycleEvent does not call it, so one of those getters must have run before an event is
 * handled. getDefaultViewModelCreationExtras fills a CreationExtras map from the fragment's
 * Application, the fragment, this object and the fragment's arguments.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LifecycleOwnerDelegate implements LifecycleOwner, SourceProvider2, Holder
{
    public final ViewModelStore viewModelStore;
    public androidx.lifecycle.a lifecycleRegistry;
    public final Fragment host;
    public LensCalibration savedStateController;

	public LifecycleOwnerDelegate(final Fragment host, final ViewModelStore viewModelStore) {
		super();
        lifecycleRegistry = null;
        savedStateController = null;
		this.host = host;
		this.viewModelStore = viewModelStore;
	}

    @Override
    public SavedStateRegistry getSource()
    {
        this.ensureInitialized();
        return savedStateController.savedStateRegistry;
    }

    public void handleLifecycleEvent(final EventType event) {
		lifecycleRegistry.d(event);
	}

    @Override
    public CreationExtras getDefaultViewModelCreationExtras()
    {
        final Fragment fragment = host;
        Context context = fragment.requireContext().getApplicationContext();
        Application application;
        // walk the wrapper chain until an Application is found
        while(true) {
            // A context that is not a ContextWrapper ends the search with no Application, and the
            // APPLICATION_KEY entry is then left out.
            if (!(context instanceof ContextWrapper)) {
                application = null;
                break;
            }
            if (!(context instanceof Application)) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                application = (Application) context;
                break;
            }
        }
        final CreationExtras creationExtras = new CreationExtras();
        final Map extras = ((LinkedHashMap) creationExtras.map);
        if (application != null) {
            extras.put(SignOutTask.APPLICATION_KEY, (Object) application);
        }
        extras.put(DrawableResources.SAVED_STATE_OWNER_KEY, (Object) fragment);
        extras.put(DrawableResources.VIEW_MODEL_STORE_OWNER_KEY, (Object) this);
        Bundle b = fragment.arguments;
        // Arguments are added only when the fragment has some; a null Bundle leaves
        // DEFAULT_ARGS_KEY absent.
        if (b != null) {
            extras.put(DrawableResources.DEFAULT_ARGS_KEY, (Object) b);
        }
        return creationExtras;
    }

    public void ensureInitialized() {
        // The null check makes repeat calls do nothing, so both objects are created at most once
        // per delegate, and attach runs only after the controller is stored.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new androidx.lifecycle.a(this);
            LensCalibration controller = new LensCalibration(this);
            savedStateController = controller;
            controller.attach();
        }
    }

    @Override
    public ViewModelStore getDelegate()
    {
        this.ensureInitialized();
        return viewModelStore;
    }

    @Override
    public androidx.lifecycle.a getLifecycle()
    {
        this.ensureInitialized();
        return lifecycleRegistry;
    }
}
