/*
 * Fills a fixed set of fields from a label and a PendingIntent. These are a fixed drawable icon,
 * plus its resource id when the icon proves to be resource-backed. The label passes through
 * LabelText, extras start as an empty Bundle, and enabled and autoCancel are set to true.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ShortcutBuilder {
    public boolean autoCancel;
    public IconCompat icon;
    public int iconResId;
    public final CharSequence label;
    public final PendingIntent intent;
    public final Bundle extras;
    public final boolean enabled;

    public ShortcutBuilder(String str, PendingIntent pendingIntent) {
        IconCompat iconCompat = IconCompat.a(2131165347);
        Bundle bundle = new Bundle();
        this.autoCancel = true;
        this.icon = iconCompat;
        int iconType = iconCompat.a;
        // An unknown type is resolved from the wrapped platform icon.
        if (iconType == -1) {
            Object obj = iconCompat.b;
            // Android 9 (API 28) and later use the helper; older releases look getType up by
            // reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                iconType = CameraMetadataUtils.getIconType(obj);
            } else {
                try {
                    Method method = obj.getClass().getMethod("getType", null);
                    iconType = (Integer) method.invoke(obj, null);
                } catch (IllegalAccessException e) {
                    Log.e("IconCompat", "Unable to get icon type " + obj, e);
                    // Any reflection failure is logged and leaves the type unknown, so iconResId
                    // stays 0.
                    iconType = -1;
                } catch (InvocationTargetException e2) {
                    Log.e("IconCompat", "Unable to get icon type " + obj, e2);
                    iconType = -1;
                } catch (NoSuchMethodException e3) {
                    Log.e("IconCompat", "Unable to get icon type " + obj, e3);
                    iconType = -1;
                }
            }
        }
        // 2 is the platform Icon resource type; for every other type iconResId keeps its default
        // 0.
        if (iconType == 2) {
            this.iconResId = iconCompat.b();
        }
        this.label = LabelText.of(str);
        this.intent = pendingIntent;
        this.extras = bundle;
        this.enabled = true;
        // autoCancel is assigned true a second time, so it ends true whatever ran in between.
        this.autoCancel = true;
    }
}
