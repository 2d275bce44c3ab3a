/*
 * Abstract contract for a toolbar-style bar: title and subtitle from text or resource ids, a
 * custom view, collapse and dismiss, plus access to a callback handle and a controller. The
 * visible and tag fields are state left to subclasses and callers.
 */
package unnamed;

import android.view.View;

public abstract class ToolbarController {
   public boolean visible;
   public Object tag;

   public abstract void setHomeEnabled(boolean enabled);

   public abstract boolean isExpanded();

   public abstract CallbackHandle getCallback();

   public abstract CharSequence getTitle();

   public abstract CharSequence getSubtitle();

   public abstract ApiResult getController();

   public abstract View getActionView();

   public abstract void setTitle(CharSequence title);

   public abstract void setSubtitle(CharSequence subtitle);

   public abstract void setTitleRes(int resId);

   public abstract void setSubtitleRes(int resId);

   public abstract void collapse();

   public abstract void setCustomView(View view);

   public abstract void dismiss();
}
