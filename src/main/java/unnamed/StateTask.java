/*
 * Runs one of three camera-state updates, picked by the mode byte, on the activity reached through
 * OwnerHolder. Mode 0 resets and reapplies the mode settings. Mode 1 clears the touch state, marks
 * the settings dirty and posts MainFragmentAction 26 to the UI thread. Any other mode saves ISO
 * when not recording.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class StateTask implements Runnable {
	public final byte mode;
	public final OwnerHolder owner;
	
	public StateTask(OwnerHolder Owner, byte Mode) {
		mode = Mode;
		
		owner = Owner;
	}
	
	@Override public final void run() {
		switch (mode) {
			case 0:
				owner.activity.cameraSettings.applyModeReset(false, false, false, false);
				owner.activity.cameraSettings.applyModeSettings();
				
				// The capture is reset when autoFocusMode is 1, or when it is 2 and nothing is
				// recording; with mode 2 during recording it is left alone.
				if (CameraActivity.autoFocusMode.equals(1) || (!owner.activity.recordingActive && CameraActivity.autoFocusMode.equals(2))) {
					CameraActivity.resetCapture();
				}
				break;
			case 1:
				owner.activity.resetTouchState();
				
				owner.activity.cameraSettings.dirty = true;
				owner.activity.mainActivity.runOnUiThread(new MainFragmentAction(owner.activity, (byte) 26));
				break;
			default:
				if (!owner.activity.recordingActive) {
					owner.activity.settingsStore.saveIso();
				}
				
				// The same condition gates releaseCapture, so autoFocusMode 2 keeps the capture
				// while recording.
				if (CameraActivity.autoFocusMode.equals(1) || (!owner.activity.recordingActive && CameraActivity.autoFocusMode.equals(2))) {
					CameraActivity.releaseCapture();
				}
				break;
		}
	}
}
