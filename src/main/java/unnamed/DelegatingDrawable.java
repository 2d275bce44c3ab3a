/*
 * Wraps another Drawable and forwards nearly every query and setting to it, while the active flag
 * decides whether drawing, hotspot, state and visibility calls reach it. Size, padding, opacity,
 * tint, alpha and color filter pass through whether or not it is active, so layout sees the
 * delegate's metrics even while nothing is drawn. As a Drawable.Callback, it re-raises
 * invalidation and scheduling requests as its own, so whatever holds this drawable is notified
 * when the delegate reports to it. The delegate field must be set before any forwarding method
 * runs, since each one dereferences it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public final class DelegatingDrawable extends Drawable implements Drawable.Callback {
  public Drawable delegate;
  /**
   * When false, draw does nothing, and setHotspot, setHotspotBounds, setState and setVisible are
   * dropped; the last two return false.
   */
  public boolean active;

  public DelegatingDrawable() {}

  public final void drawDelegate(Canvas canvas) {
    delegate.draw(canvas);
  }

  public final void applyHotspot(float x, float y) {
    delegate.setHotspot(x, y);
  }

  public final void applyHotspotBounds(int left, int top, int right, int bottom) {
    delegate.setHotspotBounds(left, top, right, bottom);
  }

  public final boolean applyVisible(boolean visible, boolean restart) {
    // Returns true if either this drawable or the delegate reports a visibility change.
    return super.setVisible(visible, restart) || delegate.setVisible(visible, restart);
  }

  public final void invalidateDrawable(Drawable drawable) {
    // Forwards a redraw request from the delegate upward as this drawable's own, whatever the
    // drawable argument is.
    invalidateSelf();
  }

  public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
    scheduleSelf(runnable, when);
  }

  public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
    unscheduleSelf(runnable);
  }

  @Override
  public final void draw(Canvas canvas) {
    if (active) {
      drawDelegate(canvas);
    }
  }

  @Override
  public final int getChangingConfigurations() {
    return delegate.getChangingConfigurations();
  }

  @Override
  public final Drawable getCurrent() {
    // Returns the delegate's current drawable, not this wrapper.
    return delegate.getCurrent();
  }

  @Override
  public final int getIntrinsicHeight() {
    return delegate.getIntrinsicHeight();
  }

  @Override
  public final int getIntrinsicWidth() {
    return delegate.getIntrinsicWidth();
  }

  @Override
  public final int getMinimumHeight() {
    return delegate.getMinimumHeight();
  }

  @Override
  public final int getMinimumWidth() {
    return delegate.getMinimumWidth();
  }

  @Override
  public final int getOpacity() {
    return delegate.getOpacity();
  }

  @Override
  public final boolean getPadding(Rect padding) {
    return delegate.getPadding(padding);
  }

  @Override
  public final int[] getState() {
    return delegate.getState();
  }

  @Override
  public final Region getTransparentRegion() {
    return delegate.getTransparentRegion();
  }

  @Override
  public final boolean isAutoMirrored() {
    return delegate.isAutoMirrored();
  }

  @Override
  public final boolean isStateful() {
    return delegate.isStateful();
  }

  @Override
  public final void jumpToCurrentState() {
    delegate.jumpToCurrentState();
  }

  @Override
  public final void onBoundsChange(Rect bounds) {
    // Keeps the delegate's bounds equal to this drawable's, so it draws in the same rectangle.
    delegate.setBounds(bounds);
  }

  @Override
  public final boolean onLevelChange(int level) {
    // Level changes reach the delegate even while inactive, and its result tells whether a redraw
    // is needed.
    return delegate.setLevel(level);
  }

  @Override
  public final void setAlpha(int alpha) {
    delegate.setAlpha(alpha);
  }

  @Override
  public final void setAutoMirrored(boolean autoMirrored) {
    delegate.setAutoMirrored(autoMirrored);
  }

  @Override
  public final void setChangingConfigurations(int configurations) {
    delegate.setChangingConfigurations(configurations);
  }

  @Override
  public final void setColorFilter(ColorFilter filter) {
    delegate.setColorFilter(filter);
  }

  @Override
  public final void setDither(boolean dither) {
    delegate.setDither(dither);
  }

  @Override
  public final void setFilterBitmap(boolean filtered) {
    delegate.setFilterBitmap(filtered);
  }

  @Override
  public final void setHotspot(float x, float y) {
    if (active) {
      applyHotspot(x, y);
    }
  }

  @Override
  public final void setHotspotBounds(int left, int top, int right, int bottom) {
    if (active) {
      applyHotspotBounds(left, top, right, bottom);
    }
  }

  @Override
  public final boolean setState(int[] stateSet) {
    // While inactive, the state is not passed on, and false reports no visual change.
    return active ? delegate.setState(stateSet) : false;
  }

  @Override
  public final void setTint(int tint) {
    delegate.setTint(tint);
  }

  @Override
  public final void setTintList(ColorStateList tint) {
    delegate.setTintList(tint);
  }

  @Override
  public final void setTintMode(PorterDuff.Mode tintMode) {
    delegate.setTintMode(tintMode);
  }

  @Override
  public final boolean setVisible(boolean visible, boolean restart) {
    return active ? applyVisible(visible, restart) : false;
  }
}
