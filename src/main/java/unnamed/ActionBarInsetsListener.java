/*
 * Fits an action bar view to the window insets and passes menu events on to the window callback
 * and the host's panels. applyInsets lets the content parent compute fitted insets into the host's
 * reused rects and copies them onto the action bar's margins. It then creates or resizes a status
 * guard view whose height matches the new top margin. When that guard is in use and overlay mode
 * is off, the top inset is zeroed before the insets go to the view's own handling. canHandle acts
 * only on a root menu, while notifyChanged maps a submenu to its root before finding the panel to
 * close.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

public final class ActionBarInsetsListener implements InsetsListener, ItemCallback {
   /**
    * Holds the views, rects and flags that applyInsets reads and mutates, so every call works on
    * the same shared state.
    */
   public final DelegateOwner host;

   public ActionBarInsetsListener(DelegateOwner host) {
      this.host = host;
   }

   /**
    * Returns the input insets unchanged unless the top inset must be consumed or the view's own
    * handling alters them, in which case a rebuilt or rewrapped queue is returned.
    */
   public TaskQueue applyInsets(View view, TaskQueue insets) {
      TaskQueue result = insets;
      // oldTop and newTop start equal and newTop only ever becomes 0, so the rebuild at the end
      // runs only when a nonzero top is consumed.
      int oldTop = insets.insetsHolder.getInsets().top;
      DelegateOwner host = this.host;
      Context context = host.context;
      int newTop = insets.insetsHolder.getInsets().top;
      // Stays false unless the action bar is shown and a guard exists, so the guard is hidden on
      // every other path.
      boolean guardVisible = false;
      if (host.actionBarView != null && host.actionBarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
         ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)host.actionBarView.getLayoutParams();
         boolean marginsChanged = false;
         if (host.actionBarView.isShown()) {
            // Both rects are allocated together on first use and reused by later calls.
            if (host.tempRect == null) {
               host.tempRect = new Rect();
               host.tempRect2 = new Rect();
            }

            Rect insetsRect = host.tempRect;
            Rect outRect = host.tempRect2;
            insetsRect.set(insets.insetsHolder.getInsets().left, insets.insetsHolder.getInsets().top, insets.insetsHolder.getInsets().right, insets.insetsHolder.getInsets().bottom);
            ViewGroup contentParent = host.contentParent;
            // The margins below are read back from insetsRect after this step; on older versions
            // the reflective lookup of computeFitSystemWindows runs at most once per process.
            if (Build.VERSION.SDK_INT >= 29) {
               boolean initialized = FitSystemWindowsHelper.initialized;
               FitSystemWindowsApi29.computeFitSystemWindows(contentParent, insetsRect, outRect);
            } else {
               // The flag is set before the lookup so a missing method is not searched for again;
               // computeFitMethod then stays null and the call is skipped.
               if (!FitSystemWindowsHelper.initialized) {
                  FitSystemWindowsHelper.initialized = true;

                  try {
                     FitSystemWindowsHelper.computeFitMethod = View.class.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
                     if (!FitSystemWindowsHelper.computeFitMethod.isAccessible()) {
                        FitSystemWindowsHelper.computeFitMethod.setAccessible(true);
                     }
                  } catch (NoSuchMethodException e) {
                  }
               }

               Method computeFitMethod = FitSystemWindowsHelper.computeFitMethod;
               if (computeFitMethod != null) {
                  try {
                     // Invocation failures are swallowed, so insetsRect keeps the raw insets and
                     // those become the margins.
                     computeFitMethod.invoke(contentParent, insetsRect, outRect);
                  } catch (Exception e) {
                  }
               }
            }

            int top = insetsRect.top;
            int left = insetsRect.left;
            int right = insetsRect.right;
            contentParent = host.contentParent;
            WeakHashMap tagMap = ViewHelper.tagMap;
            // The root insets supply only the guard's side margins; without root insets both are
            // 0.
            TaskQueue rootInsets = ViewInsetsCompat.getRootInsets(contentParent);
            int rootLeft;
            if (rootInsets == null) {
               rootLeft = 0;
            } else {
               rootLeft = rootInsets.insetsHolder.getInsets().left;
            }

            int rootRight;
            if (rootInsets == null) {
               rootRight = 0;
            } else {
               rootRight = rootInsets.insetsHolder.getInsets().right;
            }

            // The margins are written only when one of them differs, and marginsChanged defers a
            // single setLayoutParams call to the end; for example, a fitted top of 63 with a
            // previous topMargin of 0 sets 63 and relays out.
            if (lp.topMargin != top || lp.leftMargin != left || lp.rightMargin != right) {
               marginsChanged = true;
               lp.topMargin = top;
               lp.leftMargin = left;
               lp.rightMargin = right;
            }

            // A guard is created only for a nonzero top when none exists, hidden at first and as
            // tall as the top margin; otherwise an existing guard is resized only if its height or
            // side margins differ, which includes shrinking to 0 when top is 0.
            if (top > 0 && host.statusGuard == null) {
               host.statusGuard = new View(context);
               host.statusGuard.setVisibility(8);
               FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(-1, lp.topMargin, 51);
               guardParams.leftMargin = rootLeft;
               guardParams.rightMargin = rootRight;
               host.contentParent.addView(host.statusGuard, -1, guardParams);
            } else {
               View existingGuard = host.statusGuard;
               if (existingGuard != null) {
                  ViewGroup.MarginLayoutParams guardLp = (ViewGroup.MarginLayoutParams)existingGuard.getLayoutParams();
                  if (guardLp.height != lp.topMargin || guardLp.leftMargin != rootLeft || guardLp.rightMargin != rootRight) {
                     guardLp.height = lp.topMargin;
                     guardLp.leftMargin = rootLeft;
                     guardLp.rightMargin = rootRight;
                     host.statusGuard.setLayoutParams(guardLp);
                  }
               }
            }

            // Once a guard exists it counts as visible whenever the action bar is shown, even if
            // its height was just set to 0.
            View guard = host.statusGuard;
            if (guard != null) {
               guardVisible = true;
            } else {
               guardVisible = false;
            }

            // A colour is chosen only when the guard is not yet visible, picking one of two colour
            // resources from a bit in the window's system UI visibility flags.
            if (guardVisible && guard.getVisibility() != 0) {
               guard = host.statusGuard;
               int color;
               if ((guard.getWindowSystemUiVisibility() & 8192) != 0) {
                  color = context.getColor(2131034118);
               } else {
                  color = context.getColor(2131034117);
               }

               guard.setBackgroundColor(color);
            }

            // In non-overlay mode a visible guard takes the top area, so the top inset passed on
            // becomes 0.
            if (!host.overlayMode && guardVisible) {
               newTop = 0;
            }
         } else {
            // A hidden action bar has only its top margin reset; the side margins keep their last
            // values.
            if (lp.topMargin != 0) {
               lp.topMargin = 0;
               marginsChanged = true;
            }
         }

         if (marginsChanged) {
            host.actionBarView.setLayoutParams(lp);
         }
      }

      // This runs on every path, so the guard is hidden when the action bar is null, lacks margin
      // params or is not shown.
      View statusGuard = host.statusGuard;
      if (statusGuard != null) {
         int visibility;
         if (guardVisible) {
            visibility = 0;
         } else {
            visibility = 8;
         }

         statusGuard.setVisibility(visibility);
      }

      // Only the top changes and the other sides are copied, with the builder chosen by API level;
      // for example, (0,63,0,126) in non-overlay mode becomes (0,0,0,126).
      if (oldTop != newTop) {
         int insetLeft = insets.insetsHolder.getInsets().left;
         int insetRight = insets.insetsHolder.getInsets().right;
         int insetBottom = insets.insetsHolder.getInsets().bottom;
         WindowInsetsBuilder builder;
         if (Build.VERSION.SDK_INT >= 30) {
            builder = new WindowInsetsBuilderApi30(insets);
         } else if (Build.VERSION.SDK_INT >= 29) {
            builder = new WindowInsetsBuilderApi29(insets);
         } else {
            builder = new WindowInsetsBuilderApi20(insets);
         }

         builder.dequeue(Task2.of(insetLeft, newTop, insetRight, insetBottom));
         result = builder.createQueue();
      }

      WeakHashMap tagMap = ViewHelper.tagMap;
      // The view's own inset handling runs here, and the result is rewrapped only when that
      // handling returns different insets.
      WindowInsets windowInsets = result.getWindowInsets();
      if (windowInsets != null) {
         WindowInsets applied = ViewInsetsHelper.applyInsets(view, windowInsets);
         if (!applied.equals(windowInsets)) {
            result = TaskQueue.wrapInsets(applied, view);
         }
      }

      return result;
   }

   /**
    * Only the root menu notifies the callback, and only when the host has a window action bar and
    * callbacks are not suppressed; the method returns true in every case.
    */
   @Override
   public boolean canHandle(ApiResult menu) {
      if (menu == menu.getRootMenu()) {
         DelegateOwner host = this.host;
         if (host.hasWindowActionBar) {
            Window.Callback callback = host.window.getCallback();
            if (callback != null && !host.callbacksSuppressed) {
               callback.onMenuOpened(108, menu);
            }
         }
      }

      return true;
   }

   @Override
   public void notifyChanged(ApiResult menu, boolean allMenusClosing) {
      // A submenu is replaced by its root so the panel lookup compares against root menus.
      ApiResult rootMenu = menu.getRootMenu();
      final boolean isSubMenu = rootMenu != menu;
      if (isSubMenu) {
         menu = rootMenu;
      }

      DelegateOwner delegate = this.host;
      final PanelState[] panels = delegate.panels;
      int length;
      // A null panels array counts as empty, so no panel is found and nothing closes.
      if (panels != null) {
         length = panels.length;
      } else {
         length = 0;
      }

      int index = 0;

      PanelState panel;
      // Linear search for the first non-null panel whose menu is the (root) menu; panel is null if
      // none matches.
      while(true) {
         if (index >= length) {
            panel = null;
            break;
         }

         panel = panels[index];
         if (panel != null && panel.menu == menu) {
            break;
         }

         ++index;
      }

      if (panel != null) {
         // For a submenu, the panel is reopened with the root menu and then closed with true; for
         // a root menu, allMenusClosing is passed through unchanged.
         if (isSubMenu) {
            delegate.reopenPanel(panel.featureId, panel, rootMenu);
            delegate.closePanel(panel, true);
         } else {
            delegate.closePanel(panel, allMenusClosing);
         }
      }
   }
}
