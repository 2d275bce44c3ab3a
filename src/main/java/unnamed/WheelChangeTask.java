/*
 * Resets one control to its default, choosing it by the id of the wheel passed in. Mode 0 only
 * reposts a copy of this task with mode 1 to the UI thread, where any other mode performs the
 * reset. Resets of the micro, monitor, brightness, opacity and mecha speed controls also save to
 * SettingsStore. The mecha zoom and focus resets are skipped while recording.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.R;
import lv.brivirio.mcpro24fps.WheelViewHorizontal;

public final class WheelChangeTask implements Runnable {
	// Сброс колеса в исходное положение
	public final byte mode;
	/**
	 * Its view id selects which control the run resets.
	 */
	public final WheelViewHorizontal wheel;
	public final WheelOwner owner;
	
	public WheelChangeTask(WheelOwner Owner, WheelViewHorizontal Wheel, byte MODE) {
		mode = MODE;
		
		wheel = Wheel;
		owner = Owner;
	}
	
	@Override public final void run() {
		switch (mode) {
			case 0:
				// Повторить сброс на UI-потоке
				owner.activity.mainActivity.runOnUiThread(new WheelChangeTask(owner, wheel, (byte) 1));
				
				break;
			default:
				// Ids that match no case leave everything unchanged.
				final int newID = wheel.getId();
				
				// Get the wheel that was changed:
				switch (newID) {
					case R.id.microLinear: {
						// Reset the MICRO adjustment wheel
						owner.activity.microWheel.setPosition(1000, true);
						final SettingsStore settingsStore = owner.activity.settingsStore;
						// The saved value is the static microValue as read after setPosition has
						// run.
						settingsStore.putIntPref("micro_value", CameraActivity.microValue);
						break;
					}
					case R.id.monitorLinear: {
						// Reset the MONITOR input wheel
						owner.activity.monitorWheel.setPosition(0, true);
						final SettingsStore settingsStore = owner.activity.settingsStore;
						settingsStore.putIntPref("monitor_value", CameraActivity.monitorValue);
						break;
					}
					// The focus seek bar is set to 500 with nothing saved here; the zoom seek bar
					// case below does the same.
					case 2131231442:
						owner.activity.cameraSettings.activity.focusSeekBar.setProgress(500);
						break;
					case 2131231455:
						owner.activity.cameraSettings.activity.zoomSeekBar.setProgress(500);
						break;
					
					case R.id.zoom_mecha_linear_a:
					case R.id.zoom_mecha_linear_b:
						if (!owner.activity.recordingActive) {
							final int changedId = wheel.getId();
							if (changedId == R.id.zoom_mecha_linear_a) {
								// The previous zoom state is kept so onMechaZoomChanged receives
								// the old value while the static field already holds 22.
								final int previousSpeed = CameraActivity.zoomSpeedState;
								CameraActivity.zoomSpeedState = 22;
								owner.activity.onMechaZoomChanged(previousSpeed);
							} else if (changedId == R.id.zoom_mecha_linear_b) {
								// The speed 20 is saved per lens; with lensId 0 the key is
								// "mechazoom_speed_a_0".
								CameraActivity.zoomSpeed = 20;
								
								final SettingsStore settingsStore = owner.activity.settingsStore;
								settingsStore.putIntPref("mechazoom_speed" + "_a_" + CameraActivity.lensId, CameraActivity.zoomSpeed);
							}
							// applyZoom runs for both wheel ids once the static values are set.
							owner.activity.focusController.applyZoom();
						}
						break;
					case R.id.focus_mecha_linear_a:
					case R.id.focus_mecha_linear_b:
						if (!owner.activity.recordingActive) {
							final int changedId = wheel.getId();
							if (changedId == R.id.focus_mecha_linear_a) {
								final int previousSpeed = CameraActivity.focusSpeedState;
								// The focus state resets to 15, and onMechaFocusChanged gets the
								// value from before the reset.
								CameraActivity.focusSpeedState = 15;
								owner.activity.onMechaFocusChanged(previousSpeed);
							} else if (changedId == R.id.focus_mecha_linear_b) {
								CameraActivity.focusSpeed = 20;
								
								final SettingsStore settingsStore = owner.activity.settingsStore;
								// With lensId 0 the key is "mechafocus_speed_a_0".
								settingsStore.putIntPref("mechafocus_speed" + "_a_" + CameraActivity.lensId, CameraActivity.focusSpeed);
							}
							owner.activity.focusController.applyFocus();
						}
						break;
					case R.id.brightnessLinear:
						// Reset the BRIGHTNESS adjustment wheel
						
						// Restore the default value:
						CameraActivity.uiBrightness = 100;
						
						// Updates the wheel
						owner.activity.brightnessWheel.setPosition(90, false);
						// applyUiBrightness runs after the static value is set, so it applies 100,
						// and the label then reads "100%".
						owner.activity.applyUiBrightness();
						owner.activity.brightnessLabel.setText(CameraActivity.uiBrightness + "%");
						
						// Save the value of the BRIGHTNESS adjustment wheel
						owner.activity.settingsStore.putIntPref("ui_brightness", CameraActivity.uiBrightness);
						// The controls are refreshed last, after the value is saved.
						owner.activity.refreshControls();
						break;
					
					case R.id.opacityLinear:
						// Reset the Opacity adjustment wheel
						
						// Restore the default value:
						CameraActivity.uiOpacity = 100;
						
						// Updates the wheel
						owner.activity.opacityWheel.setPosition(90, false);
						// Opacity is applied through the same applyUiBrightness call as
						// brightness, after uiOpacity becomes 100.
						owner.activity.applyUiBrightness();
						owner.activity.opacityLabel.setText(CameraActivity.uiOpacity + "%");
						
						// Save the value of the Opacity adjustment wheel
						owner.activity.settingsStore.putIntPref("ui_opacity", CameraActivity.uiOpacity);
						// As with brightness, the controls are refreshed after ui_opacity is
						// saved.
						owner.activity.refreshControls();
						break;
					
					default:
						break;
				}
				
				break;
		}
	}
}
