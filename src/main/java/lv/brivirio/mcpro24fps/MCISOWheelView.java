/*
 * Draws a dial made of a fixed ring and a ring of eight dashes rotated by the current angle, with
 * a label box, and turns finger rotation around the view centre into an ISO value. A touch-down
 * outside two corner zones records the start angle, the ISO range from AppState and the current
 * ISO. Each move unwraps the finger angle and maps the accumulated rotation through doubling
 * 180-degree segments to a clamped ISO value. That value goes to AppState.currentIso, the dashes
 * and the label, and release hides the label. The listener hears each phase through
 * AppState.executor, and redraws go through a main-thread Handler throttled to 16 ms.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import core.AppState;
import core.ChangeListener;
import core.ChangeNotifier;
import unnamed.DisplayUtils;
import core.NotifyTask2;
import core.RedrawTask2;
import core.TouchState2;
import math.MathUtil;

public class MCISOWheelView extends View {

    /**
     * Default sizes in px for 150 dp by 280 dp; the constructor sizes the ring from defaultHeight,
     * not from the measured size, so a view measured to other dimensions still draws at these
     * proportions.
     */
    public static final int defaultWidth = DisplayUtils.dp(150.0F);
    public static final int defaultHeight = DisplayUtils.dp(280.0F);

    public final Paint ringPaint = new Paint();
    public final Paint dashPaint = new Paint();
    public final float radius;
    public final float centerY;
    public float degrees = 0.0F;
    public String text = "";
    public boolean textVisible = false;
    public final Rect labelRect = new Rect();
    public final Paint labelBackgroundPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Rect textBounds = new Rect();
    public float textX = 0.0F;
    public float textY = 0.0F;

    public final TouchState2 touchState;

    /**
     * Main-looper Handler that carries every redraw task posted by setDegrees and setTextVisible.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The single delayed redraw task that setDegrees keeps rescheduling and onDetachedFromWindow
     * cancels; immediate redraws post fresh instances instead.
     */
    public final RedrawTask2 redrawTask = new RedrawTask2(this, 1);

    /**
     * Wall-clock milliseconds of the last immediate redraw post; only the immediate branch of
     * setDegrees updates it.
     */
    public long lastPostTime = 0;

    // Finger angle of the previous touch event, kept continuous across the seam and across turns.
    private float lastRawAngle = 0.0F;

    public final float padding = DisplayUtils.dp(8.0F);

    public MCISOWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke thickness is 280 dp / 15, about 18.7 dp; the radius gives up half a stroke so the
        // ring's outer edge just meets the top and bottom: 140 - 9.3 ≈ 130.7 dp.
        final float tickRadius = defaultHeight / 15f;
        this.radius = defaultHeight / 2f - tickRadius / 2;
        final float circumference = (float) (2 * radius * Math.PI);
        final int tickAmount = 8;
        // Each dash is 3 px on and space px off, so one dash period equals circumference / 8 and
        // exactly eight ticks fit around the ring.
        final float space = (circumference / tickAmount) - 3;
        ringPaint.setAntiAlias(true);
        dashPaint.setAntiAlias(true);
        labelBackgroundPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.dp(12.0F));
        ringPaint.setColor(0xFFCCCCCC); // 0xFFCCCCCC - ring
        ringPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(0xFF000000); // 0xFF000000 - ticks
        dashPaint.setStyle(Paint.Style.STROKE);
        labelBackgroundPaint.setColor(0xFF333333); // 0xFF333333 label background
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(0xFFCCCCCC);
        ringPaint.setAlpha(Math.round(0.49F * 255F));
        dashPaint.setAlpha(Math.round(0.6F * 255F));
        labelBackgroundPaint.setAlpha(Math.round(0.59F * 255F));
        ringPaint.setStrokeWidth(tickRadius - 2f);
        dashPaint.setStrokeWidth(tickRadius);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{3, space}, 0));
        // The label box runs along the top edge, from 45 dp left of the ring radius out to the
        // default width, 1.2 strokes high.
        int rectLeft = Math.round(this.radius) - DisplayUtils.dp(45.0F);
        int rectRight = defaultWidth;
        int rectTop = 0;
        int rectBottom = Math.round(tickRadius * 1.2f);
        this.labelRect.set(rectLeft, rectTop, rectRight, rectBottom);
        this.centerY = defaultHeight / 2f;
        touchState = new TouchState2(this);
    }

    public double getDegrees() {
        return degrees;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(this.redrawTask);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (canvas == null) return;
        System.nanoTime();
        // The centre lies padding px from the left edge, so only the right half of the ring falls
        // inside the view.
        canvas.drawCircle(padding, centerY, radius, ringPaint);
        canvas.save();
        // Only the dashes rotate, by minus degrees about the same centre; save and restore keep
        // the fixed ring and the label unrotated.
        canvas.rotate(-degrees, padding, centerY);
        canvas.drawCircle(padding, centerY, radius, dashPaint);
        canvas.restore();
        if (textVisible) {
            canvas.drawRect(labelRect, labelBackgroundPaint);
            canvas.drawText(text, textX, textY, textPaint);
        }
        System.nanoTime();
    }

    @Override
    public final void onMeasure(int minWidth, int minHeight) {

        // Each dimension that is not EXACTLY is replaced by an EXACTLY spec. AT_MOST takes the
        // smaller of the default and the limit, and UNSPECIFIED takes the default. For example,
        // with a 450 px default and an AT_MOST limit of 200 px, the result is 200 px.
        final int widthMode = MeasureSpec.getMode(minWidth);
        final int heightMode = MeasureSpec.getMode(minHeight);

        if (widthMode != MeasureSpec.EXACTLY) {
            final int defaultWidthInDp = DisplayUtils.dp(150);
            minWidth = MeasureSpec.makeMeasureSpec((widthMode
                            == MeasureSpec.AT_MOST ? Math.min(defaultWidthInDp, MeasureSpec.getSize(minWidth))
                            : defaultWidthInDp),
                    MeasureSpec.EXACTLY
            );
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            final int defaultHeightInDp = DisplayUtils.dp(280);
            minHeight = MeasureSpec.makeMeasureSpec((heightMode
                            == MeasureSpec.AT_MOST ? Math.min(defaultHeightInDp, MeasureSpec.getSize(minHeight))
                            : defaultHeightInDp),
                    MeasureSpec.EXACTLY
            );
        }

        super.onMeasure(minWidth, minHeight);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {

        final TouchState2 state = this.touchState;

        final float edgeMargin = state.edgeMargin;
        final MCISOWheelView view = state.view;

        // Refused while AppState.locked is set or inputMode is not 0; returning false on the down
        // event means the rest of that gesture is not delivered here.
        if (AppState.locked || !AppState.inputMode.equals(0)) return false;

        // The gesture detector sees every event that passes the lock check, including downs
        // rejected just below.
        state.gestureDetector.onTouchEvent(event);

        int eventAction = event.getActionMasked();

        switch (eventAction) {

            case MotionEvent.ACTION_DOWN: {
                // Distance from the right edge plus distance from the top, or plus distance from
                // the bottom, is the L1 distance to the top-right or bottom-right corner. A down
                // within edgeMargin of either corner is rejected. For example, with width 400, x
                // 395 and y 3, the distance is 5 + 3 = 8.
                final float xCoordinate = view.getWidth() - event.getX();
                final float topGuide = xCoordinate + event.getY();
                final float activeHeight = view.getWidth() - event.getX() + view.getHeight() - event.getY(); // bottom distance for upward offset
                if (topGuide < edgeMargin || activeHeight < edgeMargin) {
                    state.touching = false;
                    return false;
                }
                state.touching = true;
                // The ISO bounds are read once per gesture from AppState.isoRange through toString
                // and parseInt.
                state.minValue = Integer.parseInt(AppState.isoRange.getLower().toString());
                state.maxValue = Integer.parseInt(AppState.isoRange.getUpper().toString());
                // Angles are measured about the view centre, not about the ring centre used in
                // onDraw.
                state.centerX = view.getWidth() / 2f;
                state.centerY = view.getHeight() / 2f;
                state.downX = event.getX();
                state.downY = event.getY();
                // The current ISO and the range bounds go through DisplayUtils.toFloat; they are
                // compared with totalDegrees below, so they share its degree scale.
                state.accumulatedDegrees = DisplayUtils.toFloat(AppState.currentIso);
                state.minDegrees = DisplayUtils.toFloat(state.minValue);
                state.maxDegrees = DisplayUtils.toFloat(state.maxValue);
                final double deltaX = state.downX - state.centerX;
                final double deltaY = state.downY - state.centerY;
                // acos of dy / r gives the angle from straight down, from 0 to pi. The branches
                // below extend it so that bottom is 0, right pi/2, top pi and upper-left up to
                // 3pi/2. Lower-left points go negative down to -pi/2, which puts the seam on the
                // left.
                state.startAngle = (float) Math.acos(deltaY / Math.sqrt(deltaX * deltaX + deltaY * deltaY)); // arc cosine of angle
                if (state.downX < state.centerX && state.downY > state.centerY) {
                    state.startAngle *= -1;
                }
                else if (state.downX < state.centerX && state.downY < state.centerY) {
                    state.startAngle = (float) Math.PI - state.startAngle + (float) Math.PI;
                }
                // lastAngle anchors the offset added to accumulatedDegrees, and lastRawAngle
                // anchors the unwrapping in the move branch.
                state.lastAngle = state.startAngle;
                lastRawAngle = state.lastAngle;
                // As a result, deltaDegrees on move equals the wheel's existing rotation plus the
                // finger's travel, so the dashes continue from where they were instead of
                // snapping.
                state.startAngle -= (float) Math.toRadians(view.getDegrees()); // offset by the wheel's current rotation
                view.setText(String.valueOf(AppState.currentIso));
                view.setTextVisible(true);
                final ChangeListener downListener = state.listener;
                if (downListener != null) {
                    final ChangeNotifier notifier = (ChangeNotifier) downListener;
                    if (!AppState.executor.isShutdown()) {
                        // The listener is notified off the UI thread with code 0; the notification
                        // is skipped once the executor is shut down.
                        AppState.executor.execute(new NotifyTask2(notifier, 0));
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // A move counts only after an accepted down.
                if (!state.touching) return false;
                final float moveX = event.getX();
                final float moveY = event.getY();
                final double subtractX = moveX - state.centerX;
                final double subtractY = moveY - state.centerY;
                float radians = (float) Math.acos(subtractY / Math.sqrt(subtractX * subtractX + subtractY * subtractY)); // arc cosine of angle
                if (moveX < state.centerX && moveY > state.centerY) {
                    radians *= -1;
                }
                else if (moveX < state.centerX && moveY < state.centerY) {
                    radians = (float) Math.PI - radians + (float) Math.PI;
                }
                // Keeps the new angle within pi of the previous one, so crossing the left seam
                // continues smoothly; for example, previous 4.70 and raw -1.56 give -1.56 + 2pi ≈
                // 4.72. Repeated turns keep growing past 2pi.
                while (radians - lastRawAngle > Math.PI) {
                    radians -= (float) (2 * Math.PI);
                }
                while (radians - lastRawAngle < -Math.PI) {
                    radians += (float) (2 * Math.PI);
                }
                lastRawAngle = radians;
                // Drawing rotation is the start rotation plus travel since the down, unaffected by
                // the bound clamping below.
                final float deltaDegrees = (float) Math.toDegrees(radians - state.startAngle);
                // Travel since lastAngle, which stays at the down angle until a range bound is
                // hit.
                float offset = (float) Math.toDegrees(radians - state.lastAngle);
                final float totalDegrees = state.accumulatedDegrees + offset;
                // adding overshoot drain to state.lastAngle and setting accumulatedDegrees to min or max degrees
                // to prevent jump at state.lastAngle after correction at the angle range bounds
                if (totalDegrees < state.minDegrees) {
                    state.accumulatedDegrees = state.minDegrees;
                    state.lastAngle = radians;
                }
                else if (totalDegrees > state.maxDegrees) {
                    state.accumulatedDegrees = state.maxDegrees;
                    state.lastAngle = radians;
                }
                int intValue;
                // The first 360 degrees go through MathUtil.interpolate toward 200. After that,
                // each 180-degree segment starts at a value and adds that much again, doubling per
                // half turn. For example, 630 gives 400 + round(90 / 180 × 400) = 600. Negative
                // totals fall in the first branch, and the last branch keeps extending past 1800.
                final int step = 200;
                float base, degreeSpan;
                if (totalDegrees <= 360) {
                    base = totalDegrees - 0;
                    degreeSpan = 360 - 0;
                    intValue = MathUtil.interpolate(base, degreeSpan, step);
                }
                else if (totalDegrees <= 540) {
                    base = totalDegrees - 360;
                    degreeSpan = 540 - 360;
                    intValue = step + Math.round(base / degreeSpan * step * 1f);
                }
                else if (totalDegrees <= 720) {
                    base = totalDegrees - 540;
                    degreeSpan = 720 - 540;
                    intValue = step * 2 + Math.round(base / degreeSpan * step * 2f);
                }
                else if (totalDegrees <= 900) {
                    base = totalDegrees - 720;
                    degreeSpan = 900 - 720;
                    intValue = step * 4 + Math.round(base / degreeSpan * step * 4f);
                }
                else if (totalDegrees <= 1080) {
                    base = totalDegrees - 900;
                    degreeSpan = 1080 - 900;
                    intValue = step * 8 + Math.round(base / degreeSpan * step * 8f);
                }
                else if (totalDegrees <= 1260) {
                    base = totalDegrees - 1080;
                    degreeSpan = 1260 - 1080;
                    intValue = step * 16 + Math.round(base / degreeSpan * step * 16f);
                }
                else if (totalDegrees <= 1440) {
                    base = totalDegrees - 1260;
                    degreeSpan = 1440 - 1260;
                    intValue = step * 32 + Math.round(base / degreeSpan * step * 32f);
                }
                else if (totalDegrees <= 1620) {
                    base = totalDegrees - 1440;
                    degreeSpan = 1620 - 1440;
                    intValue = step * 64 + Math.round(base / degreeSpan * step * 64f);
                }
                else {
                    base = totalDegrees - 1620;
                    degreeSpan = 1800 - 1620;
                    intValue = step * 128 + Math.round(base / degreeSpan * step * 128f);
                }
                intValue = Math.max(intValue, state.minValue); // forcing value to stay in bounds
                intValue = Math.min(intValue, state.maxValue);
                // Written straight into shared AppState on every move, before the listener task
                // runs.
                AppState.currentIso = intValue;
                view.setText(String.valueOf(AppState.currentIso));
                // The wheel follows the finger even while the value is pinned at a bound.
                view.setDegrees(deltaDegrees);
                final ChangeListener moveListener = state.listener;
                if (moveListener != null) {
                    final ChangeNotifier notifier = (ChangeNotifier) moveListener;
                    if (!AppState.executor.isShutdown()) {
                        AppState.executor.execute(new NotifyTask2(notifier, 1));
                    }
                }
                // Mode 1 marks a drag in progress.
                state.mode = 1;
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // When mode is 2, release leaves the label, the listener and mode untouched.
                // Otherwise the label hides, code 2 is sent and mode resets to 0.
                if (state.mode != 2) {
                    view.setTextVisible(false);
                    final ChangeListener upListener = state.listener;
                    if (upListener != null) {
                        final ChangeNotifier notifier = (ChangeNotifier) upListener;
                        if (!AppState.executor.isShutdown()) {
                            AppState.executor.execute(new NotifyTask2(notifier, 2));
                        }
                    }
                    state.mode = 0;
                }
                return true;
            }

            default:
                // Other actions, such as extra-pointer events, are consumed without effect.
                return true;
        }
    }

    public void setDegrees(final float degrees) {
        this.degrees = degrees;
        // Within 16 ms of the last immediate post, the pending delayed redraw is cancelled and
        // rescheduled, so a burst collapses into one trailing redraw 16 ms after the final call.
        // lastPostTime is not moved, so the first call after the window posts at once.
        if (System.currentTimeMillis() - lastPostTime < 16) { // throttle redraws to one per 16 ms
            handler.removeCallbacks(redrawTask);
            handler.postDelayed(redrawTask, 16);
        }
        else {
            lastPostTime = System.currentTimeMillis();
            handler.post(new RedrawTask2(this, 0));
        }
    }

    public void setOnSeekBarChangeListener(ChangeListener listener) {
        // Stored on touchState, where the down, move and up branches all read it.
        this.touchState.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
        final int textLength = text.length();
        textPaint.getTextBounds(text, 0, textLength, textBounds);
        // Centres the text in labelRect from its measured bounds; subtracting left and bottom
        // corrects for glyph offset from the drawing origin. For example, with rect height 30 and
        // bounds top -9 and bottom 0, the baseline is 15 + 4.5 - 0 = 19.5, so the glyphs span 10.5
        // to 19.5 around 15.
        float centerX = labelRect.left + labelRect.width() / 2f;
        this.textX = centerX - textBounds.width() / 2f - textBounds.left;
        float centerY = labelRect.top + labelRect.height() / 2f;
        this.textY = centerY + textBounds.height() / 2f - textBounds.bottom;
    }

    public void setTextVisible(boolean visible) {
        this.textVisible = visible;
        // Posted immediately, bypassing the throttle in setDegrees.
        RedrawTask2 redrawTask = new RedrawTask2(this, 0);
        handler.post(redrawTask);
    }
}
