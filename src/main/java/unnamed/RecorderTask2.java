/*
 * Runs one of five recorder actions on a CameraActivity, chosen by a byte code and given an
 * integer argument. The actions show a percent label, remap focus or zoom lens positions for a
 * gamma change, stop a recording, or show a drop count. The focus and zoom cases rewrite static
 * lens state on CameraActivity and persist it through the settings store. The stop case shuts down
 * the loggers and writers before calling a finishing routine.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.NativeMuxer;

public final class RecorderTask2 implements Runnable {
  public final CameraActivity recorder;

  /**
   * percent is the label value for code 0 and the gamma paired with the current one for codes 1
   * and 2. For code 3 it is the argument passed to the finish routine, and for any other code it
   * is the drop count.
   */
  public final int percent;

  public final byte action;

  public RecorderTask2(CameraActivity recorder, int percent, byte action) {
    this.action = action;
    this.recorder = recorder;
    this.percent = percent;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0:
        {
          CameraActivity recorder = this.recorder;
          int percent = this.percent;

          Boolean debug = CameraActivity.debugMode;
          recorder.percentLabel.setText(percent + "%");

          return;
        }
      case 1:
        {
          CameraActivity recorder = this.recorder;
          int percent = this.percent;
          int finalK = CameraActivity.focusGamma;

          float percentFactor = DisplayUtils.toGammaFactor(percent);
          float currentFactor = DisplayUtils.toGammaFactor(finalK);

          // Each stored position is remapped from the factor of percent to the factor of the
          // current focusGamma. A zero start, or an end that is zero or at least positionLimit, is
          // left unchanged.
          if (CameraActivity.focusStart > 0) {
            CameraActivity.focusStart = CameraActivity.remapPosition(CameraActivity.focusStart, percentFactor, currentFactor);
          }
          if (CameraActivity.focusEnd > 0 && CameraActivity.focusEnd < CameraActivity.positionLimit) {
            CameraActivity.focusEnd = CameraActivity.remapPosition(CameraActivity.focusEnd, percentFactor, currentFactor);
          }

          CameraActivity.focusPosition = CameraActivity.remapPosition(CameraActivity.focusPosition, percentFactor, currentFactor);

          // The views and settings panel are refreshed, then the gamma is stored under a key built
          // from the prefix and the lens id, and the focus limits are saved last.
          recorder.lensController.refreshFocusViews();
          recorder.updateFocusControls();
          recorder.refreshPanel(recorder.settingsPanel, false);

          SettingsStore sp = recorder.settingsStore;
          String gammaKey = MathUtils.newKeyBuilder(sp, "mechafocus_gamma_a_").append(CameraActivity.lensId).toString();
          sp.putIntPref(gammaKey, CameraActivity.focusGamma);

          recorder.settings.saveFocusLimits();
          recorder.settings.saveLensproLong();

          return;
        }
      case 2:
        {
          CameraActivity recorder = this.recorder;
          int percent = this.percent;
          int finalK = CameraActivity.zoomGamma;

          float percentFactor = DisplayUtils.toGammaFactor(percent);
          float currentFactor = DisplayUtils.toGammaFactor(finalK);

          // Zoom gets the same remapping as focus, using zoomGamma with the same guards on start
          // and end.
          if (CameraActivity.zoomStart > 0) {
            CameraActivity.zoomStart = CameraActivity.remapPosition(CameraActivity.zoomStart, percentFactor, currentFactor);
          }
          if (CameraActivity.zoomEnd > 0 && CameraActivity.zoomEnd < CameraActivity.positionLimit) {
            CameraActivity.zoomEnd = CameraActivity.remapPosition(CameraActivity.zoomEnd, percentFactor, currentFactor);
          }

          CameraActivity.zoomPosition = CameraActivity.remapPosition(CameraActivity.zoomPosition, percentFactor, currentFactor);

          recorder.lensController.refreshZoomViews();
          recorder.updateZoomControls();
          recorder.refreshPanel(recorder.settingsPanel, false);

          // The zoom gamma is stored per lens, followed by the zoom limits.
          SettingsStore sp = recorder.settingsStore;
          String gammaKey = MathUtils.newKeyBuilder(sp, "mechazoom_gamma_a_").append(CameraActivity.lensId).toString();
          sp.putIntPref(gammaKey, CameraActivity.zoomGamma);

          recorder.settings.saveZoomLimits();
          recorder.settings.saveZoomLong();

          return;
        }
      case 3:
        {
          CameraActivity recorder = this.recorder;
          int percent = this.percent;

          Boolean debug = CameraActivity.debugMode;

          // Recording is switched off before anything else, so the audio input callback that
          // checks it takes its end-of-stream path. The native muxer's audio and gyro streams are
          // stopped only when a handle exists, and the chunk writers only when present.
          recorder.recording = false;
          recorder.recordTimer.stop();

          recorder.stopping = true;
          recorder.gyroLogger.stop(true);
          recorder.accelLogger.stop();
          recorder.magnetLogger.stop();
          recorder.locationLogger.stop();
          if (recorder.muxerHandle != 0) {
            NativeMuxer.stopAudio(recorder.muxerHandle);
            NativeMuxer.stopGyro(recorder.muxerHandle);
          }
          if (recorder.chunkWriter != null) {
            recorder.chunkWriter.endChunks();
            recorder.chunkWriter.endAuxChunks();
          }
          // The static alternateFinish switch picks which finishing routine receives percent.
          if (CameraActivity.alternateFinish) {
            recorder.finishRecordingAlternate(percent, true);
          } else {
            recorder.finishRecording(percent, true);
          }
          return;
        }
      default:
        {
          CameraActivity recorder = this.recorder;
          int percent = this.percent;

          Boolean debug = CameraActivity.debugMode;

          // Every code above 3 lands here and shows percent as the drop count.
          recorder.dropsIndicator.setDrops(percent);
          return;
        }
    }
  }
}
