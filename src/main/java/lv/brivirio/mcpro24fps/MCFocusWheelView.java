/*
 * Draws a ring scale clipped to its left strip, with an indicator arc, a tick mark and an optional
 * text label, and turns circular drags into focus or zoom values. onTouchEvent keeps per-gesture
 * data in a TouchState and writes each new value into shared AppState fields. It then updates the
 * label, sends display work and listener notifications to AppState.backgroundExecutor, and posts
 * redraws to a main-thread Handler. Drawing reads the angles stored by setAngles, the paints and
 * bounds that setAuto and setZoom reconfigure, and the text position that setText computes.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DisplayUtils;
import core.RedrawTask;
import core.ValueListener;
import core.AppState;
import core.TouchState;
import core.NotifyTask;
import core.WheelListener;

import text.labels.LabelStrings;

public class MCFocusWheelView extends View {
    /**
     * Both sizes are pixel values fixed once; all geometry below derives from them rather than
     * from the measured size.
     */
    public static final int DEFAULT_HEIGHT = DisplayUtils.dpToPx(340.0f);
    public static final int DEFAULT_WIDTH = DisplayUtils.dpToPx(340.0f);
    public final Paint arcPaint;
    public final RectF arcBounds;
    public final float centerX;
    public final float centerY;
    public final Paint circlePaint;
    /**
     * onDraw keeps only this strip; with 110dp out of 340dp, just the left part of the ring is
     * painted.
     */
    public final float clipWidth;
    public final Handler handler;
    public final RedrawTask invalidateTask;
    public final Rect labelBackgroundRect;
    public final Paint labelBackgroundPaint;
    public final Paint labelTextPaint;
    /**
     * Time in ms of the last immediate redraw post from setAngles; the delayed path leaves it
     * unchanged.
     */
    public long lastPostTime;
    /**
     * Half the drawable height less half a step, e.g. 160dp - 8dp = 152dp, so a stroke one step
     * wide ends exactly at the 10dp margin.
     */
    public final float radius;
    /**
     * One twentieth of the drawable height, e.g. 320dp / 20 = 16dp; stroke widths and insets are
     * multiples of it.
     */
    public final float step;
    public final Rect textBounds;
    public float textX;
    public float textY;
    public final Paint tickPaint;
    public final TouchState touchState;
    public final Paint indicatorPaint;
    /**
     * Degrees as drawArc takes them, clockwise from the positive x axis; the defaults 135 plus 90
     * span the left side, the part that survives clipping.
     */
    public float startAngle;
    public float sweepAngle;
    /**
     * Start of the 3-degree tick arc; 180 is the leftmost point.
     */
    public float tickAngle;
    /**
     * True selects the thin-arc layout, false the full circle with thicker strokes; setAuto
     * switches it.
     */
    public boolean auto;
    public boolean zoom;
    public String text;
    public boolean textVisible;
    /**
     * Read only by onTouchEvent, to swap the crop width and height shown during zoom moves.
     */
    public boolean vertical;

    public MCFocusWheelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.circlePaint = new Paint();
        this.arcPaint = new Paint();
        this.tickPaint = new Paint();
        this.indicatorPaint = new Paint();
        this.labelBackgroundPaint = new Paint();
        this.labelTextPaint = new Paint();
        this.textBounds = new Rect();
        this.labelBackgroundRect = new Rect();
        this.startAngle = 135.0f;
        this.sweepAngle = 90.0f;
        this.arcBounds = new RectF();
        this.tickAngle = 180.0f;
        this.auto = true;
        this.zoom = false;
        this.text = "";
        this.textVisible = false;
        this.clipWidth = DisplayUtils.dpToPx(110.0f);
        this.centerX = DEFAULT_WIDTH / 2.0f;
        this.centerY = DEFAULT_HEIGHT / 2.0f;
        this.vertical = true;
        this.handler = new Handler(Looper.getMainLooper());
        this.invalidateTask = new RedrawTask(this, 1);
        this.lastPostTime = 0L;
        this.textX = 0.0f;
        this.textY = 0.0f;
        // Drawable height, e.g. 340dp - 20dp = 320dp, leaving a 10dp margin on each side.
        float height = DEFAULT_HEIGHT - DisplayUtils.dpToPx(20.0f);
        this.step = height / 20.0f;
        this.radius = (height / 2.0f) - (this.step / 2.0f);
        float circumference = (float) (this.radius * 2.0f * Math.PI);
        // A 3 px dash plus a gap that makes each period one sixteenth of the circumference, giving
        // 16 marks per full turn at this radius.
        float[] scaleDashes = {3.0f, (circumference / 16.0f) - 3.0f};
        this.arcPaint.setPathEffect(new DashPathEffect(scaleDashes, 0.0f));
        // One 10 px dash per full circumference, so a short arc drawn with this paint shows a
        // single mark at its start.
        float[] tickDashes = {10.0f, circumference - 10.0f};
        this.tickPaint.setPathEffect(new DashPathEffect(tickDashes, 0.0f));
        // Stroke widths match what setAuto applies for the same mode; tick and indicator colours
        // are set only in setAuto and setZoom.
        if (this.auto) {
            this.arcPaint.setStrokeWidth(this.step / 2.0f);
            this.tickPaint.setStrokeWidth(this.step * 0.75f);
            this.indicatorPaint.setStrokeWidth(this.step / 4.0f);
        } else {
            this.circlePaint.setStrokeWidth(this.step - 2.0f);
            this.arcPaint.setStrokeWidth(this.step);
            this.tickPaint.setStrokeWidth(this.step * 1.5f);
            this.indicatorPaint.setStrokeWidth(this.step);
        }
        this.circlePaint.setAntiAlias(true);
        this.arcPaint.setAntiAlias(true);
        this.tickPaint.setAntiAlias(true);
        this.labelTextPaint.setAntiAlias(true);
        this.labelBackgroundPaint.setAntiAlias(true);
        this.labelTextPaint.setTextSize(DisplayUtils.dpToPx(12.0f));
        this.arcPaint.setColor(-1728053248);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.indicatorPaint.setStyle(Paint.Style.STROKE);
        this.labelBackgroundPaint.setColor(-13421773);
        this.labelBackgroundPaint.setStyle(Paint.Style.FILL);
        this.labelTextPaint.setTextAlign(Paint.Align.LEFT);
        this.labelTextPaint.setColor(-3355444);
        this.labelBackgroundPaint.setAlpha(Math.round(150.0f));
        // Label box: left 10dp, top 26dp, width 22% of the 320dp drawable width (about 70dp),
        // height one and a half steps.
        this.labelBackgroundRect.set(DisplayUtils.dpToPx(10.0f), DisplayUtils.dpToPx(10.0f) + DisplayUtils.dpToPx(16.0f), DisplayUtils.dpToPx(10.0f) + Math.round((DEFAULT_WIDTH - DisplayUtils.dpToPx(20.0f)) * 0.22f), DisplayUtils.dpToPx(10.0f) + DisplayUtils.dpToPx(16.0f) + Math.round(this.step * 1.5f));
        if (this.auto) {
            // Auto bounds are inset 20dp on the left and not at the bottom, an oval centred 5dp
            // right and down; manual bounds match the circle of radius around the centre.
            this.arcBounds.set(DisplayUtils.dpToPx(20.0f) + (this.step / 2.0f), DisplayUtils.dpToPx(10.0f) + (this.step / 2.0f), (DEFAULT_WIDTH - DisplayUtils.dpToPx(10.0f)) - (this.step / 2.0f), DEFAULT_HEIGHT - (this.step / 2.0f));
        } else {
            this.arcBounds.set(DisplayUtils.dpToPx(10.0f) + (this.step / 2.0f), DisplayUtils.dpToPx(10.0f) + (this.step / 2.0f), (DEFAULT_WIDTH - DisplayUtils.dpToPx(10.0f)) - (this.step / 2.0f), (DEFAULT_HEIGHT - DisplayUtils.dpToPx(10.0f)) - (this.step / 2.0f));
        }
        // Holds per-gesture data for onTouchEvent and the listener set through
        // setOnSeekBarChangeListener.
        this.touchState = new TouchState(this);
    }

    public final void setAngles(float startAngle, float sweepAngle, float tickAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.tickAngle = tickAngle;
        // Redraws are throttled to roughly one per 16 ms frame
        if (System.currentTimeMillis() - this.lastPostTime < 16L) {
            // Within 16 ms of the last immediate post, the pending delayed task is replaced. E.g.
            // calls at 0, 5 and 10 ms post once at 0, then one delayed task runs at 26 ms; a call
            // at 20 ms posts immediately again.
            this.handler.removeCallbacks(this.invalidateTask);
            this.handler.postDelayed(this.invalidateTask, 16L);
            return;
        }
        // A delayed task queued earlier may still run after this immediate one.
        this.lastPostTime = System.currentTimeMillis();
        this.handler.post(new RedrawTask(this, 0));
    }

    /**
     * Runs a RedrawTask with code 3 on the background executor; when it is absent or shut down,
     * the call is dropped, not queued.
     */
    public final void dispatchFocusUpdate() {
        if (AppState.backgroundExecutor == null || AppState.backgroundExecutor.isShutdown()) {
            return;
        }
        AppState.backgroundExecutor.execute(new RedrawTask(this, 3));
    }

    /**
     * Same as dispatchFocusUpdate but with code 2.
     */
    public final void dispatchDisplayUpdate() {
        if (AppState.backgroundExecutor == null || AppState.backgroundExecutor.isShutdown()) {
            return;
        }
        AppState.backgroundExecutor.execute(new RedrawTask(this, 2));
    }

    public boolean getVertical() {
        return this.vertical;
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the delayed task from setAngles is cancelled; tasks posted as new RedrawTask
        // instances are other objects, so removeCallbacks does not match them.
        this.handler.removeCallbacks(this.invalidateTask);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        System.nanoTime();
        canvas.clipRect(0.0f, 0.0f, this.clipWidth, DEFAULT_HEIGHT);
        if (!this.auto) {
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.circlePaint);
        }
        // The indicator starts 0.26 degrees past startAngle while the auto scale arc runs 0.26
        // degrees longer, so both end at the same angle.
        canvas.drawArc(this.arcBounds, this.startAngle + 0.26f, this.sweepAngle, false, this.indicatorPaint);
        if (this.auto) {
            canvas.drawArc(this.arcBounds, this.startAngle, this.sweepAngle + 0.26f, false, this.arcPaint);
        } else {
            // In manual mode the dashed scale runs the full circle, on top of the solid circle
            // drawn first.
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.arcPaint);
        }
        // With the tick dash pattern, this 3-degree arc paints one 10 px mark starting at
        // tickAngle.
        canvas.drawArc(this.arcBounds, this.tickAngle, 3.0f, false, this.tickPaint);
        if (this.textVisible) {
            canvas.drawRect(this.labelBackgroundRect, this.labelBackgroundPaint);
            canvas.drawText(this.text, this.textX, this.textY, this.labelTextPaint);
        }
        System.nanoTime();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any spec that is not EXACTLY becomes EXACTLY: 340dp for UNSPECIFIED, and the smaller of
        // 340dp and the offered size for AT_MOST (Integer.MIN_VALUE). E.g. at density 1.5, AT_MOST
        // 400 px gives 400 px instead of 510 px.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode != 1073741824) {
            int size = DisplayUtils.dpToPx(340);
            if (mode == Integer.MIN_VALUE) {
                size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, 1073741824);
        }
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        if (mode2 != 1073741824) {
            int size2 = DisplayUtils.dpToPx(340);
            if (mode2 == Integer.MIN_VALUE) {
                size2 = Math.min(size2, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size2, 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        TouchState touchState = this.touchState;
        GestureDetector gestureDetector = touchState.gestureDetector;
        float threshold = touchState.cornerThreshold;
        MCFocusWheelView view = touchState.view;
        // No event is consumed while touch is disabled, and none reaches the gesture detector.
        if (AppState.touchDisabled) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (AppState.wheelMode.equals(1)) {
            // The detector sees every event in this mode, including corner downs that are then
            // rejected.
            gestureDetector.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == 0) {
                // Touches near the left corners of the view are ignored
                float x = motionEvent.getX();
                // x + y measures closeness to the top-left corner and x + height - y to the
                // bottom-left. E.g. with threshold 60, a down at (20, 30) sums to 50 and is
                // rejected; later moves then fail the tracking check.
                if (motionEvent.getY() + x < threshold || motionEvent.getX() + view.getHeight() - motionEvent.getY() < threshold) {
                    touchState.tracking = false;
                    return false;
                }
                touchState.tracking = true;
                touchState.centerX = view.getWidth() / 2.0f;
                touchState.centerY = view.getHeight() / 2.0f;
                touchState.touchX = motionEvent.getX();
                float y = motionEvent.getY();
                touchState.downX = touchState.touchX;
                touchState.downY = y;
                touchState.startValue = AppState.zoomValue;
                double dx = touchState.downX - touchState.centerX;
                double dy = touchState.downY - touchState.centerY;
                // acos of dy over the distance is the angle from the downward vertical, 0 to pi
                // radians, regardless of the sign of dx, so left and right mirror points share an
                // angle. E.g. straight above the centre gives pi, level with it pi/2.
                touchState.startAngle = (float) Math.acos(dy / Math.sqrt(dy * dy + dx * dx));
                if (!AppState.zoomRatioMode && !AppState.zoomRatioOverride) {
                    // On down the crop region size is shown as stored, without the vertical swap
                    // that moves apply.
                    view.setText(AppState.cropRegion.width() + "x" + AppState.cropRegion.height());
                } else {
                    // Rounded to two decimals: a ratio of 2.347 becomes 234.7, rounds to 235 and
                    // shows as x2.35.
                    view.setText("x" + Math.round(DisplayUtils.computeZoomRatio(AppState.maxZoom.floatValue(), AppState.minZoom.floatValue(), AppState.zoomScale.floatValue(), AppState.wheelMax.longValue(), DisplayUtils.toCurve(AppState.zoomCurve.intValue()), AppState.zoomValue.longValue(), AppState.cameraId, AppState.cameraInfo) * 100.0f) / 100.0f);
                }
                view.setTextVisible(true);
                view.dispatchDisplayUpdate();
                // Returns true once the notification is queued; otherwise the event still ends at
                // the trailing return true.
                ValueListener listener = touchState.listener;
                if (listener != null) {
                    WheelListener wheelListener = (WheelListener) listener;
                    if (!AppState.backgroundExecutor.isShutdown()) {
                        AppState.backgroundExecutor.execute(new NotifyTask(wheelListener, 1));
                        return true;
                    }
                }
            } else {
                // Up (1) or cancel (3) ends the gesture unless touchPhase is 2; then the event is
                // not a move either and is consumed unchanged.
                if (touchState.touchPhase != 2 && (actionMasked == 1 || actionMasked == 3)) {
                    view.setTextVisible(false);
                    ValueListener listener = touchState.listener;
                    if (listener != null) {
                        WheelListener wheelListener = (WheelListener) listener;
                        if (!AppState.backgroundExecutor.isShutdown()) {
                            AppState.backgroundExecutor.execute(new NotifyTask(wheelListener, 2));
                        }
                    }
                    // Moves set the phase to 1; this resets it for the next gesture.
                    touchState.touchPhase = 0;
                    return true;
                }
                if (motionEvent.getAction() == 2) {
                    if (!touchState.tracking) {
                        return false;
                    }
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    double dx = x - touchState.centerX;
                    double dy = y - touchState.centerY;
                    float acos = (float) Math.acos(dy / Math.sqrt(dy * dy + dx * dx));
                    Long upperBound;
                    // A limit of -1 or below counts as unset: the ceiling falls back to wheelMax
                    // and the floor to 0.
                    if (AppState.zoomMaxLimit > -1L) {
                        upperBound = AppState.zoomMaxLimit;
                    } else {
                        upperBound = AppState.wheelMax;
                    }
                    long maxValue = upperBound;
                    long minValue;
                    if (AppState.zoomMinLimit > -1L) {
                        minValue = AppState.zoomMinLimit;
                    } else {
                        minValue = 0L;
                    }
                    // The angle change in degrees over wheelSweepDegrees is the fraction of the
                    // range to move. E.g. start 500, range 0 to 1000, wheelSweepDegrees 180 and a
                    // 45 degree change give turn 0.25 and value 750.
                    float turn = (float) Math.toDegrees(acos - touchState.startAngle) / AppState.wheelSweepDegrees;
                    long newValue = touchState.startValue + (long) ((maxValue - minValue) * turn);
                    AppState.zoomValue = newValue;
                    // On overshoot the value is clamped and the start value and angle are rebased
                    // to the current finger angle, so turning back moves the value at once instead
                    // of first unwinding the overshoot.
                    if (newValue > maxValue) {
                        AppState.zoomValue = upperBound;
                        touchState.startValue = maxValue;
                        touchState.startAngle = acos;
                    } else if (newValue < minValue) {
                        AppState.zoomValue = minValue;
                        touchState.startValue = minValue;
                        touchState.startAngle = acos;
                    }
                    if (!AppState.zoomRatioMode && !AppState.zoomRatioOverride) {
                        touchState.cropRect = DisplayUtils.computeCropRegion(AppState.maxZoom, AppState.zoomScale, AppState.wheelMax, DisplayUtils.toCurve(AppState.zoomCurve), AppState.zoomValue, AppState.cameraId, AppState.cameraInfo);
                        Size size = DisplayUtils.getCameraSize(AppState.cameraId, false);
                        int width = touchState.cropRect.width();
                        // The shown height keeps the camera size's aspect: crop width 2000 on a
                        // 4000x3000 size gives 1500, and a vertical view shows 1500x2000.
                        int round = Math.round((float) touchState.cropRect.width() / size.getWidth() * size.getHeight());
                        if (view.getVertical()) {
                            int swap = width;
                            width = round;
                            round = swap;
                        }
                        view.setText(width + "x" + round);
                    } else {
                        view.setText("x" + Math.round(DisplayUtils.computeZoomRatio(AppState.maxZoom.floatValue(), AppState.minZoom.floatValue(), AppState.zoomScale.floatValue(), AppState.wheelMax.longValue(), DisplayUtils.toCurve(AppState.zoomCurve.intValue()), AppState.zoomValue.longValue(), AppState.cameraId, AppState.cameraInfo) * 100.0f) / 100.0f);
                    }
                    view.dispatchDisplayUpdate();
                    ValueListener listener = touchState.listener;
                    if (listener != null) {
                        WheelListener wheelListener = (WheelListener) listener;
                        if (!AppState.backgroundExecutor.isShutdown()) {
                            AppState.backgroundExecutor.execute(new NotifyTask(wheelListener, 0));
                        }
                    }
                    touchState.touchPhase = 1;
                    return true;
                }
            }
            return true;
        }
        // Outside zoom mode events are consumed only when focus is manual.
        if (!AppState.focusMode.equals("manual")) {
            return false;
        }
        gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        String smallDistanceSuffix = LabelStrings.smallDistanceSuffix;
        if (action == 0) {
            // Touches near the left corners of the view are ignored
            float x = motionEvent.getX();
            if (motionEvent.getY() + x < threshold || motionEvent.getX() + view.getHeight() - motionEvent.getY() < threshold) {
                touchState.tracking = false;
                return false;
            }
            touchState.tracking = true;
            touchState.centerX = view.getWidth() / 2.0f;
            touchState.centerY = view.getHeight() / 2.0f;
            touchState.downX = motionEvent.getX();
            touchState.downY = motionEvent.getY();
            touchState.startValue = AppState.focusValue;
            double dx = touchState.downX - touchState.centerX;
            double dy = touchState.downY - touchState.centerY;
            touchState.startAngle = (float) Math.acos(dy / Math.sqrt(dy * dy + dx * dx));
            touchState.distance = 0.0f;
            // Zero or negative diopters leave distance 0, which shows as the infinity sign.
            float diopters = AppState.focusDiopters;
            if (diopters > 0.0f) {
                touchState.distance = 1.0f / diopters;
            }
            float distance = touchState.distance;
            if (distance <= 0.0f) {
                touchState.label = "\u221e";
            } else if (distance < 1.0f) {
                // Below 1 the distance is scaled by 100 and kept to two decimals, e.g. 0.1234
                // gives 1234 / 100 = 12.34 plus the short-distance suffix; from 1 up it stays in
                // metres, e.g. 2.346 gives ~2.35m.
                touchState.label = "~" + String.valueOf(Math.round(touchState.distance * 10000.0f) / 100.0f) + smallDistanceSuffix;
            } else {
                touchState.label = "~" + String.valueOf(Math.round(touchState.distance * 100.0f) / 100.0f) + "m";
            }
            view.setText(touchState.label);
            view.setTextVisible(true);
            view.dispatchFocusUpdate();
            ValueListener listener = touchState.listener;
            if (listener != null) {
                WheelListener wheelListener = (WheelListener) listener;
                if (!AppState.backgroundExecutor.isShutdown()) {
                    AppState.backgroundExecutor.execute(new NotifyTask(wheelListener, 1));
                    return true;
                }
            }
        } else {
            if (touchState.touchPhase != 2 && (actionMasked == 1 || actionMasked == 3)) {
                view.setTextVisible(false);
                ValueListener listener = touchState.listener;
                if (listener != null) {
                    WheelListener wheelListener = (WheelListener) listener;
                    if (!AppState.backgroundExecutor.isShutdown()) {
                        AppState.backgroundExecutor.execute(new NotifyTask(wheelListener, 2));
                    }
                }
                touchState.touchPhase = 0;
                return true;
            }
            if (motionEvent.getAction() == 2) {
                if (!touchState.tracking) {
                    return false;
                }
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                double dx = x - touchState.centerX;
                double dy = y - touchState.centerY;
                float acos2 = (float) Math.acos(dy / Math.sqrt(dy * dy + dx * dx));
                Long upperBound;
                if (AppState.focusMaxLimit > -1L) {
                    upperBound = AppState.focusMaxLimit;
                } else {
                    upperBound = AppState.wheelMax;
                }
                long maxValue = upperBound;
                long minValue;
                if (AppState.focusMinLimit > -1L) {
                    minValue = AppState.focusMinLimit;
                } else {
                    minValue = 0L;
                }
                float turn = (float) Math.toDegrees(acos2 - touchState.startAngle) / AppState.wheelSweepDegrees;
                long newValue = touchState.startValue + (long) ((maxValue - minValue) * turn);
                AppState.focusValue = newValue;
                // Unlike the zoom branch, the floor check is a separate if, run after the ceiling
                // clamp.
                if (newValue > maxValue) {
                    AppState.focusValue = upperBound;
                    touchState.startValue = maxValue;
                    touchState.startAngle = acos2;
                }
                if (AppState.focusValue < minValue) {
                    AppState.focusValue = minValue;
                    touchState.startValue = minValue;
                    touchState.startAngle = acos2;
                }
                // The value is turned back into diopters using the alternate or normal range, so
                // during moves the label follows the drag, while on down it comes from
                // AppState.focusDiopters.
                float diopters = DisplayUtils.computeFocusDiopters(AppState.focusValue, AppState.useAlternateFocusRange ? AppState.alternateFocusRange : AppState.focusRange, AppState.focusBase, AppState.wheelMax, DisplayUtils.toCurve(AppState.focusCurve));
                touchState.distance = 0.0f;
                if (diopters > 0.0f) {
                    touchState.distance = 1.0f / diopters;
                }
                float distance = touchState.distance;
                if (distance <= 0.0f) {
                    touchState.label = "\u221e";
                } else if (distance < 1.0f) {
                    touchState.label = "~" + String.valueOf(Math.round(touchState.distance * 10000.0f) / 100.0f) + smallDistanceSuffix;
                } else {
                    touchState.label = "~" + String.valueOf(Math.round(touchState.distance * 100.0f) / 100.0f) + "m";
                }
                view.setText(touchState.label);
                view.dispatchFocusUpdate();
                ValueListener listener = touchState.listener;
                if (listener != null) {
                    WheelListener wheelListener = (WheelListener) listener;
                    if (!AppState.backgroundExecutor.isShutdown()) {
                        AppState.backgroundExecutor.execute(new NotifyTask(wheelListener, 0));
                    }
                }
                touchState.touchPhase = 1;
            }
        }
        return true;
    }

    /**
     * Resets bounds, colours and stroke widths for the chosen layout and posts a redraw; in manual
     * mode the indicator colour follows zoom, as in setZoom.
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
        if (auto) {
            this.arcBounds.set(DisplayUtils.dpToPx(20.0f) + (this.step / 2.0f), DisplayUtils.dpToPx(10.0f) + (this.step / 2.0f), (DEFAULT_WIDTH - DisplayUtils.dpToPx(10.0f)) - (this.step / 2.0f), DEFAULT_HEIGHT - (this.step / 2.0f));
            this.tickPaint.setColor(-6531840);
            this.tickPaint.setAlpha(238);
            this.indicatorPaint.setColor(-3355444);
            this.indicatorPaint.setAlpha(125);
            this.arcPaint.setStrokeWidth(this.step / 2.0f);
            this.tickPaint.setStrokeWidth(this.step * 0.75f);
            this.indicatorPaint.setStrokeWidth(this.step / 4.0f);
        } else {
            this.arcBounds.set(DisplayUtils.dpToPx(10.0f) + (this.step / 2.0f), DisplayUtils.dpToPx(10.0f) + (this.step / 2.0f), (DEFAULT_WIDTH - DisplayUtils.dpToPx(10.0f)) - (this.step / 2.0f), (DEFAULT_HEIGHT - DisplayUtils.dpToPx(10.0f)) - (this.step / 2.0f));
            // circlePaint is styled only here, and onDraw draws it only in manual mode.
            this.circlePaint.setColor(-3355444);
            this.circlePaint.setStyle(Paint.Style.STROKE);
            this.circlePaint.setAlpha(125);
            this.tickPaint.setColor(-16777216);
            if (this.zoom) {
                this.indicatorPaint.setColor(-16764109);
            } else {
                this.indicatorPaint.setColor(-47104);
            }
            this.indicatorPaint.setAlpha(150);
            this.circlePaint.setStrokeWidth(this.step - 2.0f);
            this.arcPaint.setStrokeWidth(this.step);
            this.tickPaint.setStrokeWidth(this.step * 1.5f);
            this.indicatorPaint.setStrokeWidth(this.step);
        }
        this.handler.post(new RedrawTask(this, 0));
    }

    public void setOnSeekBarChangeListener(ValueListener listener) {
        this.touchState.listener = listener;
    }

    public void setText(String str) {
        this.text = str;
        this.labelTextPaint.getTextBounds(str, 0, str.length(), this.textBounds);
        // Center the text inside the label background
        this.textX = (this.labelBackgroundRect.left + (this.labelBackgroundRect.width() / 2.0f)) - (this.textBounds.width() / 2.0f);
        // Text bounds are relative to the drawing origin, so subtracting left and bottom turns the
        // centred box into drawText's x and baseline; the glyph bottom lands half the text height
        // below the box centre.
        this.textX -= this.textBounds.left;
        this.textY = this.labelBackgroundRect.top + (this.labelBackgroundRect.height() / 2.0f) + (this.textBounds.height() / 2.0f);
        this.textY -= this.textBounds.bottom;
    }

    public void setTextVisible(boolean visible) {
        this.textVisible = visible;
        this.handler.post(new RedrawTask(this, 0));
    }

    /**
     * onDraw does not read vertical; only labels computed during later zoom moves change.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        this.handler.post(new RedrawTask(this, 0));
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
        // In the auto layout the indicator keeps one colour whatever zoom is; only the manual
        // layout picks between two.
        if (this.auto) {
            this.indicatorPaint.setColor(-3355444);
            this.indicatorPaint.setAlpha(125);
        } else {
            if (zoom) {
                this.indicatorPaint.setColor(-16764109);
            } else {
                this.indicatorPaint.setColor(-47104);
            }
            this.indicatorPaint.setAlpha(150);
        }
        this.handler.post(new RedrawTask(this, 0));
    }

    public void showWheel() {
        setVisibility(VISIBLE);
    }

    public void hideWheel() {
        // GONE also releases the view's layout space.
        setVisibility(GONE);
    }

    /** A new drag starts from the zoom value as it now stands. */
    public void resetPosition() {
        // Only startValue is rebased; startAngle keeps the angle from the last down or clamp, so
        // further moves are measured from there.
        this.touchState.startValue = AppState.zoomValue;
        invalidate();
    }

    /** Redraws the wheel at the zoom value after it was clamped to its limits. */
    public void updatePosition() {
        invalidate();
    }
}
