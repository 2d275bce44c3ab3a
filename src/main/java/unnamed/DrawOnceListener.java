/*
 * Runs an action on a view's next pre-draw pass and then unregisters itself. One listener is
 * hooked both to the view's tree observer and to its attach state. A pre-draw removes both hooks
 * and runs the action, while a detach removes both without running it. Attaching re-reads the
 * observer so that removal targets the current one.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawOnceListener
  implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener
{
  public final Runnable action;
  public ViewTreeObserver observer;
  public final View view;
 
  public static void runWhenDrawn(View view1, Runnable runnable)
  {
    if (view1 != null)
    {
      DrawOnceListener oDrawOnceListener = new DrawOnceListener(view1, runnable);
      view1.getViewTreeObserver().addOnPreDrawListener(oDrawOnceListener);
      view1.addOnAttachStateChangeListener(oDrawOnceListener);
      return;
    }
    // A null view is never registered; the helper raises the error instead.
    EventTransportHelper.throwNullPointer("view == null");
  }
  
  @Override
  public final boolean onPreDraw()
  {
    // An observer that is no longer alive can't be changed, so removal goes through the view's
    // current observer instead.
    if (this.observer.isAlive()) {
    	this.observer.removeOnPreDrawListener(this);
    } else {
    	this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    this.view.removeOnAttachStateChangeListener(this);
    this.action.run();
    return true;
  }
  
  @Override
  public final void onViewAttachedToWindow(View view)
  {
    this.observer = view.getViewTreeObserver();
  }
  
  @Override
  public final void onViewDetachedFromWindow(View view)
  {
    if (this.observer.isAlive()) {
    	this.observer.removeOnPreDrawListener(this);
    } else {
    	this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    this.view.removeOnAttachStateChangeListener(this);
  }

	public DrawOnceListener(View paramView, Runnable paramRunnable) {
		this.view = paramView;
		this.observer = paramView.getViewTreeObserver();
		this.action = paramRunnable;
	}
}
