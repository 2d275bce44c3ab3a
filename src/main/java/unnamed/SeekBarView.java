/*
 * A horizontal seek bar for the player screen. It draws a rounded track, a filled progress portion
 * and a circular thumb, and turns touch positions into a progress fraction. Each touch goes
 * through setProgressFromX, which stores the fraction, redraws, and asks the PlayerActivity behind
 * listener to seek to that fraction of the clock's maximum position. Down and up events also
 * bracket a drag with beginScrub and endScrub. The dragging flag is shared by touch handling and
 * drawing, and it adds a larger ring around the thumb.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

import lv.brivirio.rawplayer.PlayerActivity;

public final class SeekBarView extends View {
   public final float density;
   public CompositeHelper listener;
   /**
    * Fraction along the track. setProgressFromX keeps it between 0 and 1.
    */
   public double progress;
   /**
    * Flag 1 is Paint.ANTI_ALIAS_FLAG, so all five paints draw with smoothed edges.
    */
   public final Paint ringPaint = new Paint(1);
   public final Paint strokePaint = new Paint(1);
   public final Paint thumbPaint = new Paint(1);
   public final Paint trackPaint = new Paint(1);
   public final Paint progressPaint = new Paint(1);
   public final RectF rect = new RectF();
   /**
    * True from a down event until the following up or cancel. While set, onDraw adds the ring, and
    * setProgressFromX applies even unchanged values.
    */
   public boolean dragging;

   public SeekBarView(PlayerActivity activity) {
      super(activity);
      float density = activity.getResources().getDisplayMetrics().density;
      this.density = density;
      this.trackPaint.setColor(activity.getColor(2131034331));
      this.progressPaint.setColor(activity.getColor(2131034292));
      this.thumbPaint.setColor(activity.getColor(2131034329));
      this.ringPaint.setColor(activity.getColor(2131034294));
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setColor(activity.getColor(2131034330));
      Paint strokePaint = this.strokePaint;
      float strokeWidth = activity.getResources().getDimension(2131099773);
      strokePaint.setStrokeWidth(strokeWidth);
      this.setContentDescription(activity.getString(2131690502));
   }

   public final void setProgressFromX(float x) {
      float density = this.density;
      // The track is inset 14 dp on each side, which equals the ring radius, so a ring centred at
      // either end just reaches the view edge.
      float start = density * 14.0F;
      float end = (float)this.getWidth() - density * 14.0F;
      float fraction = 0.0F;
      // On a view no wider than 28 dp the span is empty or negative, so progress falls to 0
      // instead of dividing by it.
      if(end > start) {
         float span = end - start;
         // Example: width 400 px at density 2 gives start 28 and end 372. Then x = 200 maps to
         // (200 - 28) / 344 = 0.5, and x = 10 clamps to 0.
         float relative = (x - start) / span;
         fraction = Math.max(0.0F, Math.min(1.0F, relative));
      }

      double newProgress = (double)fraction;
      if(newProgress != this.progress || this.dragging) {
         this.progress = newProgress;
         this.invalidate();
         if(this.listener != null) {
            // The listener's target is cast to PlayerActivity, so the listener must wrap one.
            PlayerActivity activity = (PlayerActivity)this.listener.target;
            String[] tags = PlayerActivity.profileTags;
            PlaybackClock clock = activity.playbackClock;
            // without a clock the seek target is 0
            double duration = clock != null ? (double)clock.maxPosition : 0.0D;
            activity.seekTo(newProgress * duration);
         }
      }

   }

   @Override
   public final void onDraw(Canvas canvas) {
      float density = this.density;
      float start = density * 14.0F;
      float end = (float)this.getWidth() - density * 14.0F;
      float centerY = (float)this.getHeight() / 2.0F;
      float halfTrack = density * 2.0F;
      // The thumb centre interpolates between start and end by progress. With start 28, end 372
      // and progress 0.25, it sits at 114.
      float thumbX = (float)((end - start) * this.progress + (double)start);
      float top = centerY - halfTrack;
      float bottom = centerY + halfTrack;
      RectF rect = this.rect;
      rect.set(start, top, end, bottom);
      // The full track is drawn first, then the progress part from start to thumbX is drawn over
      // it. The corner radius equals half the 4 dp track height.
      canvas.drawRoundRect(rect, halfTrack, halfTrack, this.trackPaint);
      rect.set(start, top, thumbX, bottom);
      canvas.drawRoundRect(rect, halfTrack, halfTrack, this.progressPaint);
      if(this.dragging) {
         float ringRadius = 14.0F * density;
         canvas.drawCircle(thumbX, centerY, ringRadius, this.ringPaint);
      }

      float thumbRadius = density * 10.0F;
      canvas.drawCircle(thumbX, centerY, thumbRadius, this.thumbPaint);
      Paint strokePaint = this.strokePaint;
      // The outline is skipped when its colour is fully transparent. Its radius shrinks by half
      // the stroke width so the stroke lies inside the 10 dp thumb.
      if(strokePaint.getAlpha() > 0) {
         float strokeWidth = strokePaint.getStrokeWidth();
         float strokeRadius = thumbRadius - strokeWidth / 2.0F;
         canvas.drawCircle(thumbX, centerY, strokeRadius, strokePaint);
      }

   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // The exclusion rectangle is refreshed only when bounds change.
      // setSystemGestureExclusionRects exists only from API 29.
      if(changed) {
         int sdk = Build.VERSION.SDK_INT;
         if(sdk >= 29) {
            // keep system back gestures from stealing drags on the bar
            Rect bounds = new Rect(0, 0, this.getWidth(), this.getHeight());
            this.setSystemGestureExclusionRects(Collections.singletonList(bounds));
         }
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      float density = this.density;
      int defaultWidth = Math.round(120.0F * density);
      // Width follows the spec with a 120 dp default. Height is fixed at 40 dp whatever the height
      // spec says.
      int width = View.getDefaultSize(defaultWidth, widthMeasureSpec);
      int height = Math.round(density * 40.0F);
      this.setMeasuredDimension(width, height);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // A disabled bar consumes nothing, leaving touches for other views.
      if(!this.isEnabled()) {
         return false;
      } else {
         int action = event.getActionMasked();
         boolean handled = false;
         switch(action) {
         case 0:
            // ACTION_DOWN keeps parents from intercepting the drag, starts scrubbing, and then
            // jumps to the touch point.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            this.dragging = true;
            if(this.listener != null) {
               PlayerActivity activity = (PlayerActivity)this.listener.target;
               String[] tags = PlayerActivity.profileTags;
               activity.beginScrub();
            }

            float downX = event.getX();
            this.setProgressFromX(downX);
            handled = true;
            return handled;
         // ACTION_UP and ACTION_CANCEL apply the final position and end scrubbing only if a drag
         // was active.
         case 1:
         case 3:
            if(this.dragging) {
               float upX = event.getX();
               this.setProgressFromX(upX);
               // dragging is cleared after the last setProgressFromX, so that call still reports
               // even an unchanged value.
               this.dragging = false;
               this.invalidate();
               if(this.listener != null) {
                  PlayerActivity activity = (PlayerActivity)this.listener.target;
                  String[] tags = PlayerActivity.profileTags;
                  activity.endScrub();
               }
            }

            // performClick runs for a real up only, not for a cancel.
            if(event.getActionMasked() == 1) {
               super.performClick();
            }

            return true;
         // ACTION_MOVE updates progress without checking dragging, then falls into default and
         // returns true.
         case 2:
            float moveX = event.getX();
            this.setProgressFromX(moveX);
            handled = true;
         default:
            return handled;
         }
      }
   }
}
