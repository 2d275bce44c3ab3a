/*
 * Reacts to camera device lifecycle events by updating the shared state of the CameraActivity it
 * was given. On open, it reads the device's characteristics once and fills that activity's fields,
 * plus several static CameraActivity fields, with sensor, color, metering, size, exposure and
 * white-balance data. It then has the settings controller pick frame rate, exposure and video size
 * before marking the camera opened. On close, it clears the session, request builder and device
 * references unless the callback belongs to a device other than the current one, then performs any
 * reopen the controller asked for. Disconnect and error release the wake lock, stop any recording
 * and close the device before reporting through the controller; error and a completed open also
 * queue a CameraCallbackTask on the background executor while it still accepts work.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * One instance is bound to one CameraActivity, and every callback reads and writes that activity's
 * fields directly. Callbacks for different devices can therefore land on the same state, which is
 * why onClosed checks which device is current.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    /**
     * The activity whose fields each callback reads and mutates; it is fixed at construction.
     */
    public final CameraActivity cameraFragment;

    public CameraStateCallback(CameraActivity cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onClosed(CameraDevice device) {
        super.onClosed(device);
        // A close for a device other than the one the activity currently holds is only reported,
        // so a late callback from an earlier device cannot wipe the newer device's state. When the
        // activity holds no device, or holds this one, the reset branch runs.
        CameraDevice current = this.cameraFragment.cameraDevice;
        if (current != null && current != device) {
            this.cameraFragment.reportError(new RuntimeException("onClosed: stale callback for camera " + device.getId()
                    + ", current device is " + current.getId() + " - ignored"),
                    new Pair[]{new Pair<>("closedCamera", device.getId()), new Pair<>("currentCamera", current.getId())});
        } else {
            // Clears every reference tied to the closed device and both the configured and opened
            // flags, so nothing sees a usable session until a new onOpened runs.
            CameraActivity cameraFragment = this.cameraFragment;
            cameraFragment.captureSession = null;
            cameraFragment.captureRequestBuilder = null;
            cameraFragment.cameraConfigured = false;
            cameraFragment.cameraDevice = null;
            cameraFragment.characteristics = null;
            cameraFragment.cameraOpened = false;
            if (Build.VERSION.SDK_INT >= 29) {
                CameraApi29Helper.onCameraClosed();
            }
        }
        // A pending reopen is handled after either branch, including the stale case. The flag is
        // cleared before reopenCamera, so a later close does not trigger a second reopen.
        CameraSettingsController settingsController = this.cameraFragment.settingsController;
        if (settingsController.pendingReopen) {
            settingsController.pendingReopen = false;
            settingsController.reopenCamera();
        }
    }

    @Override
    public final void onDisconnected(CameraDevice device) {
        CameraActivity cameraFragment = this.cameraFragment;
        // The wake lock is released first in disconnect, error and open, so it is let go whatever
        // path follows. Recording is stopped before the device goes away.
        cameraFragment.wakeLock.release();
        if (cameraFragment.isRecording) {
            cameraFragment.stopRecording();
        }
        CameraSettingsController settingsController = cameraFragment.settingsController;
        // ignoreDisconnect suppresses exactly one disconnect. The flag is cleared and the method
        // returns after the wake lock and recording steps, but before the device is closed or the
        // controller is told.
        if (settingsController.ignoreDisconnect) {
            settingsController.ignoreDisconnect = false;
            return;
        }
        // Closing can throw; the failure is reported and logged, and the controller is still
        // notified afterwards.
        try {
            device.close();
        } catch (Exception e) {
            cameraFragment.reportError(e, new Pair[0]);
            e.printStackTrace();
        }
        cameraFragment.settingsController.onCameraException("cameraCallback onDisconnected");
    }

    @Override
    public final void onError(CameraDevice device, int error) {
        CameraActivity cameraFragment = this.cameraFragment;
        cameraFragment.wakeLock.release();
        if (cameraFragment.isRecording) {
            cameraFragment.stopRecording();
        }
        try {
            device.close();
        } catch (Exception e) {
            cameraFragment.reportError(e, new Pair[0]);
            e.printStackTrace();
        }
        // The message carries the error code and the device id so the controller can log which
        // camera failed.
        String message = TextBuilders.joinAround("CameraDevice.StateCallback.onError ", " camera ", error)
                .append(device.getId()).toString();
        // ERROR_CAMERA_DEVICE (4) and ERROR_CAMERA_SERVICE (5) are reported separately
        if (error != 4 && error != 5) {
            // The remaining codes, the Camera2 in-use, max-cameras-in-use and disabled errors (1
            // to 3), take the recoverable exception path.
            cameraFragment.settingsController.onCameraException(message);
        } else {
            cameraFragment.settingsController.onCameraFatalError(message);
        }
        // The follow-up task with argument 0 is queued only while the executor accepts work,
        // because a shut-down ExecutorService rejects new tasks.
        if (!CameraActivity.backgroundExecutor.executorService.isShutdown()) {
            CameraActivity.backgroundExecutor.execute(new CameraCallbackTask(this, (byte) 0));
        }
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        CameraActivity cameraFragment = this.cameraFragment;
        cameraFragment.wakeLock.release();
        Activity activity = cameraFragment.activity;
        // Nothing is stored for a missing or finishing activity; the wake lock is released above
        // and the opened device is closed.
        if (activity == null || activity.isFinishing()) {
            if (camera != null) {
                try {
                    camera.close();
                } catch (Exception e) {
                    cameraFragment.reportError(e, new Pair[0]);
                    e.printStackTrace();
                }
            }
            return;
        }

        // The device is stored before the null check. A null camera therefore leaves cameraDevice
        // null and goes straight to the controller's exception path with no further setup.
        cameraFragment.cameraDevice = camera;
        CameraSettingsController settingsController = cameraFragment.settingsController;
        if (camera == null) {
            settingsController.onCameraException("cameraCallback onOpened");
            return;
        }

        // Availability listening is dropped once a device has actually opened.
        settingsController.unregisterAvailability();

        // The opened device's id replaces cameraId. Cached state, the pending size and the
        // characteristics are cleared, so nothing from a previous camera survives if the lookup
        // below fails.
        cameraFragment.cameraId = camera.getId();
        cameraFragment.resetCameraState();
        cameraFragment.pendingSize = null;
        cameraFragment.characteristics = null;
        // If the lookup throws CameraAccessException, characteristics stays null and the whole
        // configuration block is skipped. Only the status, setup and ready steps at the end of the
        // method run in that case.
        try {
            cameraFragment.characteristics = cameraFragment.settingsController.cameraManager.getCameraCharacteristics(cameraFragment.cameraId);
            GyroController gyroController = cameraFragment.gyroController;
            if (gyroController != null) {
                gyroController.configureFromCamera(cameraFragment.characteristics);
            }
        } catch (CameraAccessException e) {
            cameraFragment.reportError(e, new Pair[0]);
            e.printStackTrace();
        }

        CameraCharacteristics features = cameraFragment.characteristics;
        if (features != null) {
            // LENS_FACING 0 is FRONT in Camera2, which is what frontFacing tests. The camera
            // preference is saved for every lens except EXTERNAL (2).
            cameraFragment.lensFacing = features.get(CameraCharacteristics.LENS_FACING);
            cameraFragment.frontFacing = cameraFragment.lensFacing.intValue() == 0;
            cameraFragment.updateLensInfo();
            if (!cameraFragment.lensFacing.equals(2)) {
                cameraFragment.settingsStore.putStringPref("camera", CameraActivity.cameraKey);
            }
            features = cameraFragment.characteristics;
            // Both illuminants start at -1, meaning not known. Each read is guarded separately, so
            // one failing key does not discard the other.
            cameraFragment.illuminant1 = -1;
            cameraFragment.illuminant2 = -1;
            cameraFragment.uiUpdater.cachedResult = null;
            try {
                Integer illuminant1 = features.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
                cameraFragment.illuminant1 = (illuminant1 != null ? illuminant1 : -1);
            } catch (Exception e) {
            }
            try {
                Byte illuminant2 = features.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
                // ILLUMINANT2 comes back as a Byte. Masking with 255 turns a signed byte into its
                // 0 to 255 value, so a raw -1 becomes 255 instead of a negative code.
                cameraFragment.illuminant2 = (illuminant2 != null ? illuminant2.intValue() & 255 : -1);
            } catch (Exception e) {
            }
            // Each matrix is read through readColorMatrix; all six fields are overwritten as a set
            // below if computeTransforms returns its own.
            cameraFragment.forwardMatrix1 = CameraActivity.readColorMatrix(features, CameraCharacteristics.SENSOR_FORWARD_MATRIX1);
            cameraFragment.forwardMatrix2 = CameraActivity.readColorMatrix(features, CameraCharacteristics.SENSOR_FORWARD_MATRIX2);
            cameraFragment.calibrationTransform1 = CameraActivity.readColorMatrix(features, CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1);
            cameraFragment.calibrationTransform2 = CameraActivity.readColorMatrix(features, CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2);
            cameraFragment.colorTransform1 = CameraActivity.readColorMatrix(features, CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
            cameraFragment.colorTransform2 = CameraActivity.readColorMatrix(features, CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);
            try {
                // The binning factor key exists only from API 31, so older versions pass a 0x0
                // size. A non-null result replaces the illuminants with 21 and 17, the Camera2 D65
                // and standard A codes. It also replaces the matrices in the order forward,
                // calibration, color, each pair as 1 then 2.
                ColorSpaceTransform[] computed = cameraFragment.computeTransforms(Build.VERSION.SDK_INT >= 31 ? features.get(CameraCharacteristics.SENSOR_INFO_BINNING_FACTOR) : new Size(0, 0), features.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT));
                if (computed != null) {
                    cameraFragment.illuminant1 = 21;
                    cameraFragment.illuminant2 = 17;
                    cameraFragment.forwardMatrix1 = computed[0];
                    cameraFragment.forwardMatrix2 = computed[1];
                    cameraFragment.calibrationTransform1 = computed[2];
                    cameraFragment.calibrationTransform2 = computed[3];
                    cameraFragment.colorTransform1 = computed[4];
                    cameraFragment.colorTransform2 = computed[5];
                }
                // Illuminants are stored only when both are non-negative and the four forward and
                // calibration matrices exist; the color transforms are not required. Any exception
                // in this block is swallowed, leaving whatever values were already set.
                if (cameraFragment.illuminant1 != null && cameraFragment.illuminant1.intValue() > -1 && cameraFragment.illuminant2 != null && cameraFragment.illuminant2.intValue() > -1 && cameraFragment.forwardMatrix1 != null && cameraFragment.forwardMatrix2 != null && cameraFragment.calibrationTransform1 != null && cameraFragment.calibrationTransform2 != null) {
                    CameraActivity.storeIlluminants(cameraFragment.illuminant1, cameraFragment.illuminant2);
                }
            } catch (Exception e) {
            }
            try {
                // A profile is built from the id, characteristics, illuminants and the six
                // matrices converted to arrays. If that fails, the UI updater's cached result is
                // cleared, the error is reported, and setup continues.
                cameraFragment.uiUpdater.buildProfile(cameraFragment.cameraId, features, cameraFragment.illuminant1, cameraFragment.illuminant2,
                        ArrayConversions.transformToArray(cameraFragment.colorTransform1), ArrayConversions.transformToArray(cameraFragment.colorTransform2),
                        ArrayConversions.transformToArray(cameraFragment.forwardMatrix1), ArrayConversions.transformToArray(cameraFragment.forwardMatrix2),
                        ArrayConversions.transformToArray(cameraFragment.calibrationTransform1), ArrayConversions.transformToArray(cameraFragment.calibrationTransform2)).toString();
            } catch (Exception e) {
                cameraFragment.uiUpdater.cachedResult = null;
                cameraFragment.reportError(e, new Pair[0]);
            }
            features = cameraFragment.characteristics;
            // awbFlag comes from findLensValue with argument 1 and later decides, with the
            // manufacturer check, whether manual white balance is offered.
            cameraFragment.awbFlag = cameraFragment.findLensValue(features, 1);
            cameraFragment.findLensValue(features, 0);
            // Capability 3 is RAW in Camera2 and sets aeLockMode to 1. Capability 11, checked only
            // on API 28 and later, is LOGICAL_MULTI_CAMERA and sets the local flag.
            int[] capabilitiesCheck = features.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            boolean enableManualExposure = false;
            int len = capabilitiesCheck.length;
            int i = 0;
            while (i < len) {
                int cap = capabilitiesCheck[i];
                if (cap == 3) {
                    cameraFragment.aeLockMode = 1;
                }
                if (Build.VERSION.SDK_INT >= 28 && cap == 11) {
                    enableManualExposure = true;
                }
                i++;
            }
            // On the three listed device models, a logical multi-camera resets aeLockMode to 0
            // even after RAW set it to 1.
            if (enableManualExposure && (CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx1") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx52") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromx53"))) {
                cameraFragment.aeLockMode = 0;
            }
            cameraFragment.applyCaptureDefaults();
            cameraFragment.applyStreamConfig(cameraFragment.characteristics);
            // The list is cleared on every open so use cases from a previous camera do not remain.
            // It is refilled only on API 33 and later, and stays empty when the key is absent.
            ArrayList streamUseCases = cameraFragment.streamUseCases;
            streamUseCases.clear();
            if (Build.VERSION.SDK_INT >= 33) {
                long[] availableStreamUseCases = cameraFragment.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);
                if (availableStreamUseCases != null) {
                    for (long useCase : availableStreamUseCases) {
                        streamUseCases.add(Long.valueOf(useCase));
                    }
                }
            }
            cameraFragment.applyCapabilities(cameraFragment.characteristics);
            cameraFragment.applyZoomRange(cameraFragment.characteristics);
            cameraFragment.applyIsoRange(cameraFragment.characteristics);
            cameraFragment.applyAntibanding(cameraFragment.characteristics);
            // Vendor extra modes are read only for a RAW-capable EXTERNAL (2) lens whose
            // characteristic keys list the vendor key. A null value becomes an empty array;
            // otherwise requestKeys keeps its earlier value.
            if (cameraFragment.rawSupported && cameraFragment.lensFacing.equals(2) && cameraFragment.settingsController.characteristicKeys.contains(VendorCharacteristicKeys.extraModes.getName())) {
                cameraFragment.requestKeys = (int[]) cameraFragment.characteristics.get(VendorCharacteristicKeys.extraModes);
                if (cameraFragment.requestKeys == null) {
                    cameraFragment.requestKeys = new int[0];
                }
            }
            // When extra presets exist, the static cache index is reset to -1 and a fresh key is
            // built for the current camera.
            if (!cameraFragment.settingsController.extraPresets.isEmpty()) {
                CameraActivity.cachedIndex = -1;
                CameraActivity.cachedValue = cameraFragment.buildCacheKey();
            }
            cameraFragment.applyExposureLimits(cameraFragment.characteristics);
            // The vendor denoise fields are reset first. A camera without denoise, or any camera
            // while legacyFlag is set, therefore ends with null modes and both key flags false.
            // Each vendor read is guarded on its own.
            cameraFragment.compensationModes = null;
            cameraFragment.hasPrimaryKey = false;
            cameraFragment.hasSecondaryKey = false;
            if (cameraFragment.hasDenoise && !CameraActivity.legacyFlag) {
                try {
                    cameraFragment.compensationModes = (int[]) cameraFragment.characteristics.get(VendorModeKeys.availableModes);
                } catch (Exception e) {
                }
                try {
                    cameraFragment.hasPrimaryKey = cameraFragment.settingsController.characteristicKeys.contains(VendorRequestKeys.primaryKey.getName());
                } catch (Exception e) {
                }
                try {
                    cameraFragment.hasSecondaryKey = cameraFragment.settingsController.characteristicKeys.contains(VendorRequestKeys.secondaryKey.getName());
                } catch (Exception e) {
                }
            }
            cameraFragment.applyHdrModes(cameraFragment.characteristics);
            cameraFragment.applyAfModes(cameraFragment.characteristics);
            cameraFragment.applyAeModes(cameraFragment.characteristics);
            cameraFragment.applyMeteringModes(cameraFragment.characteristics);
            // The exposure time range is stored statically and is checked again below when setting
            // audioFlag.
            CameraActivity.exposureRange = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            cameraFragment.compRange = cameraFragment.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            // Compensation counts as supported unless the range is missing or exactly [0, 0]; for
            // example, [-12, 12] enables it. compStep is read only in the supported case, so
            // otherwise it keeps its older value.
            cameraFragment.hasExposureComp = false;
            if (cameraFragment.compRange != null) {
                boolean zeroRange = ((Integer) cameraFragment.compRange.getLower()).equals(0) && ((Integer) cameraFragment.compRange.getUpper()).equals(0);
                if (!zeroRange) {
                    cameraFragment.hasExposureComp = true;
                    cameraFragment.compStep = cameraFragment.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                }
            }
            cameraFragment.applyLensFilters(cameraFragment.characteristics);
            // A missing SENSOR_ORIENTATION falls back to 90 degrees.
            cameraFragment.sensorOrientation = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (cameraFragment.sensorOrientation == null) {
                cameraFragment.sensorOrientation = 90;
            }
            cameraFragment.applyNoiseModes(cameraFragment.characteristics);
            // The three flags are reset, then set from SHADING_AVAILABLE_MODES, where 0 is OFF, 1
            // FAST and 2 HIGH_QUALITY; other values are ignored. A NullPointerException here is
            // reported and setup continues.
            cameraFragment.shadingHighQuality = false;
            cameraFragment.shadingFast = false;
            cameraFragment.shadingOff = false;
            try {
                int[] shadingModes = cameraFragment.characteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES);
                if (shadingModes != null) {
                    int los = 0;
                    int len1 = shadingModes.length;
                    while (los < len1) {
                        int s_mode = shadingModes[los];
                        if (s_mode == 2) {
                            cameraFragment.shadingHighQuality = true;
                        } else if (s_mode == 1) {
                            cameraFragment.shadingFast = true;
                        } else if (s_mode == 0) {
                            cameraFragment.shadingOff = true;
                        }
                        los++;
                    }
                }
            } catch (NullPointerException e) {
                cameraFragment.reportError(e, new Pair[0]);
                e.printStackTrace();
            }
            // A shadingMode of -1 means no choice is stored yet. The best supported mode is picked
            // in the order HIGH_QUALITY, FAST, OFF, and the value stays -1 if none is listed.
            if (CameraActivity.shadingMode.equals(-1)) {
                if (cameraFragment.shadingHighQuality) {
                    CameraActivity.shadingMode = 2;
                } else if (cameraFragment.shadingFast) {
                    CameraActivity.shadingMode = 1;
                } else if (cameraFragment.shadingOff) {
                    CameraActivity.shadingMode = 0;
                }
            }
            // Modes are sorted and kept only within 0 to 3 (OFF, 50HZ, 60HZ, AUTO). With no saved
            // index, AUTO (3) wins, else the lowest mode: {3, 1} sorts to {1, 3} and picks 3,
            // while {2, 0} picks 0. The choice is persisted under the ab_ prefix plus the camera
            // key.
            cameraFragment.antibandingModes = cameraFragment.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
            if (cameraFragment.antibandingModes != null) {
                Arrays.sort(cameraFragment.antibandingModes);
                ArrayList antibandingList = new ArrayList();
                for (int mode : cameraFragment.antibandingModes) {
                    if (mode == 0 || mode == 3 || mode == 1 || mode == 2) {
                        antibandingList.add(Integer.valueOf(mode));
                    }
                }
                cameraFragment.antibandingModes = ArrayConversions.toIntArray(antibandingList);
                if (CameraActivity.antibandingIndex.intValue() < 0 && cameraFragment.antibandingModes.length > 0) {
                    CameraActivity.antibandingIndex = antibandingList.contains(3) ? 3 : cameraFragment.antibandingModes[0];
                    cameraFragment.settingsStore.putIntPref("ab_" + CameraActivity.cameraKey, CameraActivity.antibandingIndex);
                }
            }
            // Offsets are taken at (column, row) (0,0), (1,0), (0,1) and (1,1) of the 2x2 pattern:
            // top-left, top-right, bottom-left, bottom-right. A missing key leaves blackLevels
            // unchanged.
            BlackLevelPattern blackLevels = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
            if (blackLevels != null) {
                cameraFragment.blackLevels = new float[]{blackLevels.getOffsetForIndex(0, 0), blackLevels.getOffsetForIndex(1, 0), blackLevels.getOffsetForIndex(0, 1), blackLevels.getOffsetForIndex(1, 1)};
            }
            // A missing color filter arrangement falls back to 0 (RGGB), and a missing white level
            // falls back to 1023, the largest 10-bit value (2^10 - 1).
            cameraFragment.colorFilter = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
            if (cameraFragment.colorFilter == null) {
                cameraFragment.colorFilter = 0;
            }
            cameraFragment.whiteLevel = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
            if (cameraFragment.whiteLevel == null) {
                cameraFragment.whiteLevel = 1023;
            }
            cameraFragment.flashAvailable = cameraFragment.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // With useFlash set, camera key 0 reports flash support even when FLASH_INFO_AVAILABLE
            // is false.
            if (cameraFragment.useFlash && CameraActivity.cameraKey.equals("0")) {
                cameraFragment.flashAvailable = true;
            }
            cameraFragment.pixelArraySize = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
            // sensorSize prefers the pre-correction active array and falls back to the full pixel
            // array size.
            Rect sensorPreCorrection = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE);
            if (sensorPreCorrection != null) {
                cameraFragment.sensorSize = new Size(sensorPreCorrection.width(), sensorPreCorrection.height());
            } else {
                cameraFragment.sensorSize = new Size(cameraFragment.pixelArraySize.getWidth(), cameraFragment.pixelArraySize.getHeight());
            }
            cameraFragment.afRegions = cameraFragment.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
            cameraFragment.aeRegions = cameraFragment.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
            cameraFragment.afMeteringRects = null;
            cameraFragment.aeMeteringRects = null;
            CameraActivity.activeArray = cameraFragment.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // When the active array is missing, one is built from the sensor size with its right
            // and bottom edges at size minus 1.
            if (CameraActivity.activeArray == null) {
                CameraActivity.activeArray = new Rect(0, 0, cameraFragment.sensorSize.getWidth() - 1, cameraFragment.sensorSize.getHeight() - 1);
            }
            cameraFragment.cropRect = new Rect(0, 0, CameraActivity.activeArray.width() - 1, CameraActivity.activeArray.height() - 1);
            // cropW and cropH are the metering rectangle's left and top offsets, and meteringW and
            // meteringH are its size. On the excluded model the offsets stay 0 and the size spans
            // the whole active array minus one.
            int cropW = 0;
            int cropH = 0;
            int meteringW = CameraActivity.activeArray.width() - 1;
            int meteringH = CameraActivity.activeArray.height() - 1;
            // centre a 3840x2160 metering area in the active array where it fits
            if (!CameraActivity.deviceModel.equalsIgnoreCase("xiaomimia3")) {
                cropW = (CameraActivity.activeArray.width() - 3841) / 2;
                cropH = (CameraActivity.activeArray.height() - 2161) / 2;
                meteringW = 3840;
                meteringH = 2160;
            }
            // Integer division truncates toward zero, so a too-small array gives a negative offset
            // and the full size is used on that axis. A 4032x3024 array gives cropW = (4032 -
            // 3841) / 2 = 95 and cropH = (3024 - 2161) / 2 = 431 at 3840x2160. A width of 3264
            // gives (3264 - 3841) / 2 = -288, so cropW = 0 and meteringW = 3263.
            if (cropW < 0) {
                cropW = 0;
                meteringW = CameraActivity.activeArray.width() - 1;
            }
            if (cropH < 0) {
                cropH = 0;
                meteringH = CameraActivity.activeArray.height() - 1;
            }
            MeteringRectangle defaultMetering = new MeteringRectangle(cropW, cropH, meteringW, meteringH, 0);
            // AF and AE each get a one-element array holding the same rectangle, but only when the
            // camera reports at least one region. AF is also left null on four listed device
            // models.
            if (cameraFragment.afRegions != null && cameraFragment.afRegions.intValue() > 0 && !CameraActivity.deviceModel.equalsIgnoreCase("lgv30") && !CameraActivity.deviceModel.equalsIgnoreCase("htcu12plus") && !CameraActivity.deviceModel.equalsIgnoreCase("huaweip20") && !CameraActivity.deviceModel.equalsIgnoreCase("huaweip20pro")) {
                cameraFragment.afMeteringRects = new MeteringRectangle[1];
                cameraFragment.afMeteringRects[0] = defaultMetering;
            }
            if (cameraFragment.aeRegions != null && cameraFragment.aeRegions.intValue() > 0) {
                cameraFragment.aeMeteringRects = new MeteringRectangle[1];
                cameraFragment.aeMeteringRects[0] = defaultMetering;
            }
            cameraFragment.updateCropLabels();
            // Extra sizes from the vendor stream configuration key are added only on two listed
            // models or with forceHighRes. The lens must face back (1) or front (0), and the key
            // must be listed.
            if ((CameraActivity.deviceModel.equalsIgnoreCase("sonyfromxzp") || CameraActivity.deviceModel.equalsIgnoreCase("sonyfromxz2") || cameraFragment.forceHighRes) && (cameraFragment.lensFacing.intValue() == 1 || cameraFragment.lensFacing.intValue() == 0) && cameraFragment.settingsController.characteristicKeys.contains(VendorCharacteristicKeys.streamConfigurations.getName())) {
                long[] durations = (long[]) cameraFragment.characteristics.get(VendorCharacteristicKeys.streamConfigurations);
                // each entry spans four values: the second is the width, the third the height, the fourth the frame duration
                int index = 0;
                int prevWidth = 0;
                int prevHeight = 0;
                for (long duration : durations) {
                    boolean isSupported = false;
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                // Frame rate is the integer part of 1e9 divided by the frame
                                // duration in nanoseconds. 33,333,333 ns gives 30 and enters the
                                // 30, 25 and 24 lists; 40,000,000 ns gives 25 and enters the 25
                                // and 24 lists; 50,000,000 ns gives 20 and is skipped. Heights
                                // above 1536 are skipped unless forceHighRes is set.
                                long fps = 1000000000 / duration;
                                if (fps >= 30 && (prevHeight <= 1536 || cameraFragment.forceHighRes)) {
                                    cameraFragment.fps30Sizes.add(new Size(prevWidth, prevHeight));
                                    isSupported = true;
                                }
                                if (fps >= 25 && (prevHeight <= 1536 || cameraFragment.forceHighRes)) {
                                    cameraFragment.fps25Sizes.add(new Size(prevWidth, prevHeight));
                                    isSupported = true;
                                }
                                if (fps >= 24 && (prevHeight <= 1536 || cameraFragment.forceHighRes)) {
                                    cameraFragment.fps24Sizes.add(new Size(prevWidth, prevHeight));
                                    isSupported = true;
                                }
                                // A size that passed any of the three checks is added once each to
                                // sizesAll, sizesB and sizesC, however many rate lists took it.
                                if (isSupported) {
                                    cameraFragment.sizesAll.add(new Size(prevWidth, prevHeight));
                                    cameraFragment.sizesB.add(new Size(prevWidth, prevHeight));
                                    cameraFragment.sizesC.add(new Size(prevWidth, prevHeight));
                                }
                            }
                        } else {
                            prevHeight = (int) duration;
                        }
                    } else {
                        prevWidth = (int) duration;
                    }
                    // index cycles 0, 1, 2, 3, and position 0 of each entry is never read.
                    index = (index == 3) ? 0 : index + 1;
                }
            }
            cameraFragment.applyHighSpeed(cameraFragment.characteristics);
            // audioFlag becomes true only when the exposure range and exposureFlag are both set
            // and AE mode 0 (OFF) is available.
            cameraFragment.settingsController.audioFlag = false;
            int[] aeModesCheck = cameraFragment.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            if (aeModesCheck != null) {
                for (Integer aeMode : aeModesCheck) {
                    if (CameraActivity.exposureRange != null && CameraActivity.exposureFlag != null && aeMode == 0) {
                        cameraFragment.settingsController.audioFlag = true;
                    }
                }
            }
            // If validation fails, onOpened returns here. The UI status, finishCameraSetup,
            // cameraOpened and the queued task below are all skipped.
            if (!cameraFragment.validateCapabilities(cameraFragment.characteristics)) {
                return;
            }

            // The controller steps run in this order on the callback's thread. The UI part is then
            // posted to the activity's UI thread as a SettingsUiTask with argument 25.
            cameraFragment.settingsController.selectDefaultFrameRate();
            cameraFragment.settingsController.applyFpsMode();
            cameraFragment.settingsController.validateExposure();
            cameraFragment.settingsController.updateShutterLabel();
            cameraFragment.settingsController.chooseVideoSize();
            cameraFragment.settingsController.handleRawMode();
            CameraSettingsController settingsCtrl = cameraFragment.settingsController;
            settingsCtrl.activity.activity.runOnUiThread(new SettingsUiTask(settingsCtrl, (byte) 25));
            // A missing static resolution list shows an error but does not stop setup.
            if (CameraActivity.resolutions == null) {
                cameraFragment.showError(1, "Cannot get available video sizes (CAMERA_RESOLUTION)");
            }
            // All white-balance lists and cameraReady are reset before being refilled for this
            // camera.
            cameraFragment.wbModes.clear();
            cameraFragment.wbOptions.clear();
            cameraFragment.wbKeys.clear();
            cameraFragment.wbValues.clear();
            cameraFragment.wbLabels.clear();
            cameraFragment.settingsController.cameraReady = false;
            int[] awbModesCheck = cameraFragment.characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            if (awbModesCheck != null) {
                // AWB OFF (0) allows manual white balance unless a manufacturer match with awbFlag
                // false, or the tracked selection, blocks it. AUTO (1) is appended here so it
                // leads wbModes.
                for (Integer autoMode : awbModesCheck) {
                    if (autoMode.equals(0)) {
                        boolean blocked = (!cameraFragment.awbFlag && CameraActivity.manufacturer.equalsIgnoreCase("sony")) || cameraFragment.uiUpdater.isTrackedSelected();
                        if (!blocked) {
                            cameraFragment.settingsController.cameraReady = true;
                        }
                    } else if (autoMode.equals(1)) {
                        cameraFragment.wbModes.add(autoMode);
                    }
                }
            }
            cameraFragment.ccFlagB = false;
            cameraFragment.ccFlag = false;
            // With manual white balance allowed, ccFlagB follows whether COLOR_CORRECTION_GAINS is
            // among the listed keys. Mode 0 is then appended with key "0" and value 0. Sorted
            // saved presets follow, each adding its label and the integer before the first "|", so
            // "5000|x" adds 5000. The fixed option code list comes last.
            if (cameraFragment.settingsController.cameraReady) {
                if (cameraFragment.settingsController.characteristicKeys.contains(CaptureResult.COLOR_CORRECTION_GAINS.getName())) {
                    cameraFragment.ccFlagB = true;
                }
                cameraFragment.wbModes.add(0);
                cameraFragment.wbKeys.add("0");
                cameraFragment.wbValues.add(0);
                Set<String> presets = cameraFragment.presetStore.getAll().keySet();
                ArrayList<String> presetSorted = new ArrayList<>();
                presetSorted.addAll(presets);
                Collections.sort(presetSorted, new SortComparator((byte) 9));
                for (String preKey : presetSorted) {
                    String str = cameraFragment.presetStore.getString(preKey, null);
                    if (str != null) {
                        cameraFragment.wbLabels.add(str);
                        String[] split = str.split("\\|", -1);
                        cameraFragment.wbValues.add(Integer.valueOf(split[0]));
                    }
                }
                cameraFragment.wbOptions.addAll(Arrays.asList(0, 1, 10, 2, 3, 4, 5, 6, 7, 8, 13, 11, 9, 12, 100));
            }
            // Remaining AWB modes are appended in the camera's order, so wbModes reads AUTO, OFF,
            // then the rest when all are present.
            if (awbModesCheck != null) {
                for (Integer autoMode : awbModesCheck) {
                    if (!autoMode.equals(0) && !autoMode.equals(1)) {
                        cameraFragment.wbModes.add(autoMode);
                    }
                }
            }
            // A saved mode below 100 that differs from the current mode and is unsupported here is
            // replaced by AUTO (1) and saved. Values of 100 and above are left alone.
            if (CameraActivity.savedWbMode != null && CameraActivity.savedWbMode.intValue() < 100 && !CameraActivity.savedWbMode.equals(cameraFragment.currentWbMode) && !cameraFragment.wbModes.contains(CameraActivity.savedWbMode)) {
                Log.w("MainFragment", "saved WB mode " + CameraActivity.savedWbMode + " is not supported by camera " + CameraActivity.cameraKey + " -> AUTO");
                CameraActivity.savedWbMode = 1;
                cameraFragment.settingsStore.saveWbPresets();
            }
            cameraFragment.applyExposureAndFps(cameraFragment.characteristics);
            // For legacyLevel below 16, and on listed device models (two of them only below API
            // 30), fallbackA and fallbackB become 0 and 1 and legacyLevel becomes 0. A fallbackC
            // of 3 also becomes 0.
            if (cameraFragment.legacyLevel.intValue() < 16 || CameraActivity.deviceModel.equalsIgnoreCase("htcu12plus") || (CameraActivity.deviceModel.equalsIgnoreCase("googlepixel4") && Build.VERSION.SDK_INT < 30) || ((CameraActivity.deviceModel.equalsIgnoreCase("googlepixel4a") && Build.VERSION.SDK_INT < 30) || CameraActivity.deviceModel.equalsIgnoreCase("huaweip30") || CameraActivity.deviceModel.equalsIgnoreCase("huaweip30pro") || CameraActivity.deviceModel.equalsIgnoreCase("honor20"))) {
                CameraActivity.fallbackA = 0;
                CameraActivity.fallbackB = 1;
                cameraFragment.legacyLevel = 0;
                if (CameraActivity.fallbackC.equals(3)) {
                    CameraActivity.fallbackC = 0;
                }
            }
            // The AVC codec is used only when video is enabled and the saved codec name is avc,
            // compared ignoring case.
            cameraFragment.useAvcCodec = cameraFragment.videoEnabled && CameraActivity.videoCodec.equalsIgnoreCase("avc");
        }
        // These final steps also run when the characteristics lookup failed. A pending slow-motion
        // state is finished and its flag cleared.
        cameraFragment.updateStatusOnUi();
        cameraFragment.finishCameraSetup();
        CameraSettingsController controller = cameraFragment.settingsController;
        if (controller.isSlowMotion) {
            controller.activity.finishPending();
            controller.isSlowMotion = false;
        }
        cameraFragment.settingsController.refreshLayout();
        // cameraOpened is set only after setup and the layout refresh, just before onCameraReady.
        // The task with argument 1 is then queued if the executor is still running.
        cameraFragment.cameraOpened = true;
        cameraFragment.onCameraReady();
        if (!CameraActivity.backgroundExecutor.isShutdown()) {
            CameraActivity.backgroundExecutor.execute(new CameraCallbackTask(this, (byte) 1));
        }
    }
}
