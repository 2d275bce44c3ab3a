package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.TransformationMethod;

import lv.brivirio.entitlements.EntitlementManager;
import lv.brivirio.rawplayer.RawPlayerConfig;

/**
 * The licence surface's entry points: the store holder that carries the entitlement manager to
 * the purchase offers, and whether an offer is made on this device. As a base class it is the emoji
 * text helper that leaves a TextView as it is.
 */
public class LicenseVerifier {
    public static SettingsStore store;

    /** Active where purchases are offered: the store holder then exists. */
    public static boolean isActive(Context context) {
        return create(context) != null;
    }

    /**
     * The one holder of the entitlement manager, or null when purchases are not offered on this
     * device.
     */
    public static synchronized SettingsStore create(Context context) {
        if (!RawPlayerConfig.premiumOffered) {
            return null;
        }
        if (store == null) {
            // Kind 30: the licence store, its target the entitlement manager.
            store = new SettingsStore(EntitlementManager.getInstance(context), null, (byte) 30);
        }
        return store;
    }

    public static SettingsStore getStore(Context context) {
        return create(context);
    }

    public static SettingsStore obtain(Context context) {
        return create(context);
    }

    public static SettingsStore getInstance(Context context) {
        return create(context);
    }

    /** 1 when the purchase window can be opened, else 0. */
    public static int checkStatus(Context context) {
        return isActive(context) ? 1 : 0;
    }

    public void updateTransformation(boolean rewrap) {
    }

    public void setEnabled(boolean enabled) {
    }

    public TransformationMethod wrapTransformation(TransformationMethod method) {
        return method;
    }

    public InputFilter[] wrapFilters(InputFilter[] filters) {
        return filters;
    }

    public boolean isEnabled() {
        return false;
    }
}
