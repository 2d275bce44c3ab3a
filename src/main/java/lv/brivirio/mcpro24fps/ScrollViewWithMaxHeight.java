/*
 * A ScrollView whose height is capped at the parent's measured height and otherwise shrinks to the
 * first child's height. It does this by rewriting the height spec before measuring.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewWithMaxHeight extends ScrollView {
    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            View child = getChildAt(0);
            // Takes the larger of the child's measured height and its current laid-out height.
            int contentHeight = Math.max(child.getMeasuredHeight(), child.getHeight());
            // Max height is taken from the parent's measured height
            int maxHeight = ((View) getParent()).getMeasuredHeight();
            // Content of 900px in a 600px parent gives AT_MOST 600 and the view scrolls; 300px
            // content gives AT_MOST 300.
            if (contentHeight > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
            Log.e("ScrollViewWithMaxHeight", "Error forcing height", e);
        } finally {
            // Runs on both paths, so measuring always completes with either the rewritten or the
            // incoming height spec.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
