/*
 * Base service client that takes its scope set from the RequestContext at construction and reports
 * it through ClientScopeProvider. The constructor passes BaseServiceClient the shared
 * ServiceManager, default settings and client name, along with both listeners, each null-checked
 * and wrapped. getScopesForConnection hands out the scopes only when requiresSignIn is true and an
 * empty set otherwise, while getAccount always returns null.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public abstract class ScopedGoogleApiClient extends BaseServiceClient implements ClientScopeProvider {
    public final Set scopes;

    public ScopedGoogleApiClient(Context context, Looper looper, int serviceId, RequestContext requestContext, ConnectedListener connectedListener, FailedListener onConnectionFailedListener) {
        super(context, looper, ServiceManager.getInstance(context), DefaultSettings.INSTANCE, serviceId, new BillingHelper((ConnectedListener) ConstraintWidgetHelper.checkNotNull(connectedListener), (byte) 27), new FailedListenerWrapper((FailedListener) ConstraintWidgetHelper.checkNotNull(onConnectionFailedListener), (byte) 3), (String) requestContext.clientName);
        Set set = (Set) requestContext.scopes;
        Iterator it = set.iterator();
        while (it.hasNext()) {
            if (!set.contains((Scope) it.next())) {
                ServiceFactory.throwIllegalState("Expanding scopes is not permitted, use implied scopes instead");
                throw null;
            }
        }
        // The set is stored by reference, so later changes to the RequestContext's set show here
        // too.
        this.scopes = set;
    }

    @Override
    public final Set getScopesForConnection() {
        return requiresSignIn() ? this.scopes : Collections.EMPTY_SET;
    }

    @Override
    public final Account getAccount() {
        return null;
    }

    @Override
    public final Set getScopes() {
        return this.scopes;
    }
}
