/*
 * Draws a "LUT" badge as two layers of the same rectangle and label: a grey, dark-grey-text layer
 * clipped to inactiveClip, and a coloured, light-grey-text layer clipped to activeClip.
 * updateClips derives both clips and the active colour from type and the stored bounds, so the two
 * layers show the badge as fully off, fully on, or half on, in red or teal. Both onSizeChanged and
 * setType call updateClips and then post a TaskRunnable2 with code 22 to the main looper.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;
import unnamed.TaskRunnable2;

public class LUTView extends View {
    public final Paint   activePaint;
    public final Paint   inactivePaint;
    /**
     * Drawing area, set on resize to the view width and the height minus dpToPx(4), anchored at
     * the origin.
     */
    public final Rect    bounds;
    /**
     * Regions where each layer may paint; an empty rect hides that layer entirely.
     */
    public final Rect    activeClip;
    public final Rect    inactiveClip;
    public final Paint   activeTextPaint;
    public final Paint   inactiveTextPaint;
    public final Rect    textBounds;
    public final Handler mainHandler;
    public int           type;
    public float         viewWidth;
    public float         viewHeight;

    public LUTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activePaint = new Paint();
        this.inactivePaint = new Paint();
        this.bounds = new Rect();
        this.activeClip = new Rect();
        this.inactiveClip = new Rect();
        this.activeTextPaint = new Paint();
        this.inactiveTextPaint = new Paint();
        this.textBounds = new Rect();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.type = 0;
        this.viewWidth = 0.0F;
        this.viewHeight = 0.0F;
        this.activeTextPaint.setAntiAlias(true);
        this.inactiveTextPaint.setAntiAlias(true);
        this.activePaint.setAntiAlias(true);
        this.activePaint.setStyle(Paint.Style.FILL);
        this.activeTextPaint.setTextAlign(Paint.Align.LEFT);
        // -3355444 is Color.LTGRAY for the active label and -12303292 is Color.DKGRAY for the
        // inactive one.
        this.activeTextPaint.setColor(-3355444);
        this.activeTextPaint.setTextSize(DisplayUtils.dpToPx(12.0F));
        this.inactiveTextPaint.setTextAlign(Paint.Align.LEFT);
        this.inactiveTextPaint.setColor(-12303292);
        this.inactiveTextPaint.setTextSize(DisplayUtils.dpToPx(12.0F));
        this.activePaint.setColor(Color.argb(175, 160, 0, 0));
        this.inactivePaint.setColor(Color.argb(175, 160, 160, 160));
        Paint paint = this.activeTextPaint;
        Rect rect = this.textBounds;
        // Measured once with the active paint; both label paints share the same 12 dp size, so
        // onDraw reuses these bounds for both layers.
        paint.getTextBounds("LUT", 0, 3, rect);
    }

    /**
     * Must run after bounds has been set, because every clip is computed from it.
     */
    public final void updateClips() {
        int value = this.type;
        Paint paint;
        Rect inactive;
        Rect area;
        Rect clip;
        // Mapping: 0 all inactive; 1 all active red; 2 left half red; 3 right half red; 4 all
        // active teal; 5 left half teal; 6 right half teal. Any other value leaves the clips and
        // colour as they were.
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (value != 5) {
                                if (value == 6) {
                                    clip = this.activeClip;
                                    inactive = this.inactiveClip;
                                    area = this.bounds;
                                    // The halves use integer width/2: for bounds 0..101 the active
                                    // half is 50..101 and the inactive half is 0..51, so odd
                                    // widths share one column.
                                    clip.set(area.width() / 2 + area.left, area.top, area.right, area.bottom);
                                    inactive.set(area.left, area.top, area.right - area.width() / 2, area.bottom);
                                    paint = this.activePaint;
                                    value = Color.argb(175, 0, 160, 160);
                                    paint.setColor(value);
                                }
                            } else {
                                clip = this.activeClip;
                                inactive = this.inactiveClip;
                                area = this.bounds;
                                clip.set(area.left, area.top, area.right - area.width() / 2, area.bottom);
                                inactive.set(area.width() / 2 + area.left, area.top, area.right, area.bottom);
                                paint = this.activePaint;
                                value = Color.argb(175, 0, 160, 160);
                                paint.setColor(value);
                            }
                        } else {
                            clip = this.activeClip;
                            area = this.bounds;
                            // Whole-area active clip with an empty inactive clip, so only the
                            // coloured layer shows.
                            clip.set(area.left, area.top, area.right, area.bottom);
                            clip = this.inactiveClip;
                            clip.set(0, 0, 0, 0);
                            value = Color.argb(175, 0, 160, 160);
                            this.activePaint.setColor(value);
                        }
                    } else {
                        clip = this.activeClip;
                        inactive = this.inactiveClip;
                        area = this.bounds;
                        clip.set(area.width() / 2 + area.left, area.top, area.right, area.bottom);
                        inactive.set(area.left, area.top, area.right - area.width() / 2, area.bottom);
                        paint = this.activePaint;
                        value = Color.argb(175, 160, 0, 0);
                        paint.setColor(value);
                    }
                } else {
                    clip = this.activeClip;
                    inactive = this.inactiveClip;
                    area = this.bounds;
                    clip.set(area.left, area.top, area.right - area.width() / 2, area.bottom);
                    inactive.set(area.width() / 2 + area.left, area.top, area.right, area.bottom);
                    paint = this.activePaint;
                    value = Color.argb(175, 160, 0, 0);
                    paint.setColor(value);
                }
            } else {
                clip = this.activeClip;
                area = this.bounds;
                clip.set(area.left, area.top, area.right, area.bottom);
                clip = this.inactiveClip;
                clip.set(0, 0, 0, 0);
                value = Color.argb(175, 160, 0, 0);
                this.activePaint.setColor(value);
            }
        } else {
            // Type 0 does not set activePaint's colour, but with an empty active clip that colour
            // is never visible.
            clip = this.activeClip;
            clip.set(0, 0, 0, 0);
            clip = this.inactiveClip;
            area = this.bounds;
            clip.set(area.left, area.top, area.right, area.bottom);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each layer is wrapped in save/restore, so its clip does not carry over to the next
        // layer.
        canvas.save();
        canvas.clipRect(this.inactiveClip);
        canvas.drawRect(this.bounds, this.inactivePaint);
        Rect inactiveBounds = this.textBounds;
        // The label is centred in the area offset by bounds.left and bounds.top, both 0 here, with
        // the measured glyph offsets subtracted as in KelvinsView.
        canvas.drawText("LUT", this.viewWidth / 2.0F + (float)this.bounds.left - (float)inactiveBounds.width() / 2.0F - (float)inactiveBounds.left, this.viewHeight / 2.0F + (float)this.bounds.top + (float)inactiveBounds.height() / 2.0F - (float)inactiveBounds.bottom, this.inactiveTextPaint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(this.activeClip);
        canvas.drawRect(this.bounds, this.activePaint);
        Rect activeBounds = this.textBounds;
        canvas.drawText("LUT", this.viewWidth / 2.0F + (float)this.bounds.left - (float)activeBounds.width() / 2.0F - (float)activeBounds.left, this.viewHeight / 2.0F + (float)this.bounds.top + (float)activeBounds.height() / 2.0F - (float)activeBounds.bottom, this.activeTextPaint);
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (getVisibility() != View.GONE) {
            this.viewWidth = (float)width;
            // dpToPx(4) is removed from the height, so the badge stops short of the bottom edge
            // and its label is centred in the reduced area.
            this.viewHeight = (float)height - DisplayUtils.dpToPx(4.0F);
            this.bounds.set(0, 0, (int)this.viewWidth, (int)this.viewHeight);
            this.updateClips();
            TaskRunnable2 redrawTask = new TaskRunnable2(this, (byte)22);
            this.mainHandler.post(redrawTask);
        }
    }

    /**
     * The clips are updated at once on the calling thread; only the redraw task is posted.
     */
    public void setType(int type) {
        this.type = type;
        this.updateClips();
        TaskRunnable2 redrawTask = new TaskRunnable2(this, (byte)22);
        this.mainHandler.post(redrawTask);
    }
}
