/*
 * Draws a thin translucent white stroke around every rectangle in rects and a thicker yellow
 * stroke around selection. The selection is drawn last, so it sits on top of any outline it
 * overlaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * Overlay that outlines a list of rectangles and highlights the selected one.
 */
public final class SelectionOverlayView extends View {
  public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Both fields are read only in onDraw, so callers that change them must call invalidate for the
   * change to appear.
   */
  public ArrayList<Rect> rects = new ArrayList<>();
  public Rect selection;

  public SelectionOverlayView(Context context) {
    super(context);
    float density = context.getResources().getDisplayMetrics().density;

    highlightPaint.setStyle(Paint.Style.STROKE);
    // The highlight stroke is 2 dp against the 1 dp outline, and both are scaled by display
    // density.
    highlightPaint.setStrokeWidth(density * 2f);
    highlightPaint.setColor(Color.rgb(255, 204, 0));

    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setStrokeWidth(density * 1f);
    outlinePaint.setColor(Color.argb(200, 255, 255, 255));

    setClickable(false);
    setFocusable(false);
  }

  @Override
  public void onDraw(Canvas canvas) {
    for (Rect rect : rects) {
      canvas.drawRect(rect, outlinePaint);
    }
    if (selection != null) {
      canvas.drawRect(selection, highlightPaint);
    }
  }
}
