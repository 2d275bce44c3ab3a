/*
 * Runnable that applies a bottom/top range to a target chosen by mode. Mode 0 sets a
 * HistogramView's limits, right-marker bounds and bin bounds, and any other mode passes the range
 * to the CameraActivity's two range controls.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.HistogramView;

public final class UiUpdateTask2 implements Runnable {
	public final byte mode;
	public final Object target;
	public final float bottom, top;

	public UiUpdateTask2(Object target, float bottom, float top, byte mode) {
		this.mode = mode;
		this.target = target;
		this.bottom = bottom;
		this.top = top;
	}

	@Override
	public final void run() {
		switch (mode) {
		case 0:
			final HistogramView histView = (HistogramView) target;
			final int ZERO_VALUE=HistogramView.ZERO_VALUE;
			histView.limitBottom = bottom;
			histView.limitTop = top;
			// The right marker spans from 8 dp to 2 dp inside the view's right edge.
			histView.rightMarkerStart = histView.viewWidth - (DisplayUtils.dpToPx(2.0F) +DisplayUtils.dpToPx(6.0F));
			histView.rightMarkerEnd = histView.viewWidth - DisplayUtils.dpToPx(2.0F);
			// The limits are scaled by 127 and moved 3 bins inward; for example, bottom 0.1 gives
			// round(12.7) + 3 = 16 and top 0.9 gives floor(114.3) - 3 = 111.
			histView.lowBin = Math.round(histView.limitBottom * 127.0F) + 3;
			histView.highBin = (int) Math.floor(histView.limitTop * 127.0F) - 3;

			break;

		default:
			final CameraActivity mainActivity = (CameraActivity) target;
			final Boolean sharedFlag = CameraActivity.sharedFlag;
			mainActivity.primaryRange.setRange(bottom,top);
			mainActivity.secondaryRange.setLimits(bottom,top);

			break;

		}
	}
}
