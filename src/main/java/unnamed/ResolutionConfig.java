/*
 * Holds up to three video size and frame-rate pairs; an unspecified second or third pair is copied
 * from the one before it.
 */
package unnamed;

import android.util.Size;

import java.util.ArrayList;

public final class ResolutionConfig {
	public int frameRate = 30, secondFrameRate = 60, thirdFrameRate = 480;
	public final ArrayList sizes;
	public final ArrayList frameRates;
	public final ArrayList options;
	public Size secondSize, thirdSize, videoSize;

	public ResolutionConfig(Size size) {
		// These defaults and the 30/60/480 field defaults are overwritten by applyConfig below,
		// which leaves all three pairs at 30 fps with the given size.
		videoSize = new Size(3840, 2160);
		secondSize = new Size(3840, 2160);
		thirdSize = new Size(3840, 2160);
		this.sizes = new ArrayList<>();
		this.frameRates = new ArrayList<>();
		this.options = new ArrayList<>();
		applyConfig(30, size, null, null, null, null);
	}

	public final void setSizes(Size videoSize, Integer frameRate, Size secondSize) {
		// The primary rate is fixed at 30 and the given frameRate becomes the second rate. A null
		// frameRate makes the second and third pairs copy the first.
		applyConfig(30, videoSize, frameRate, secondSize, null, null);
	}

	/**
	 * frameRate is unboxed into an int field, so null throws NullPointerException. A non-null
	 * second or third rate takes its size as given, even if that size is null.
	 */
	public final void applyConfig(Integer frameRate, Size videoSize, Integer secondFrameRate, Size secondSize, Integer thirdFrameRate, Size thirdSize) {
		this.frameRate = frameRate;
		this.videoSize = videoSize;
		if (secondFrameRate != null) {
			this.secondFrameRate = secondFrameRate;
			this.secondSize = secondSize;
		} else {
			this.secondFrameRate = frameRate;
			this.secondSize = videoSize;
		}
		if (thirdFrameRate != null) {
			this.thirdFrameRate = thirdFrameRate;
			this.thirdSize = thirdSize;
		} else {
			// falls back to the second configuration
			this.thirdFrameRate = this.secondFrameRate;
			this.thirdSize = this.secondSize;
		}
	}
}
