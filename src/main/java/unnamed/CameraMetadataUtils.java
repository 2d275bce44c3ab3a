/*
 * Turns camera metadata into tagged byte buffers through a CompositeHelper, and wraps a set of
 * single platform calls. writeDngTags clears the helper's buffer and refills it with per-frame
 * entries taken from a partial and a total capture result, then returns the byte count.
 * buildDngMetadata puts the static device and camera entries into a new helper. It then builds a
 * fixed 160-byte header and copies header and entries, in that order, into one little-endian
 * direct buffer. Several entries are written only when their source value is present or the API
 * level provides the key. The remaining short static methods each forward to one call on their
 * argument, except intOrUnknown, which maps null to 255.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.OisSample;
import android.hardware.camera2.params.RggbChannelVector;
import android.icu.text.DecimalFormatSymbols;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.util.Pair;
import android.util.Rational;
import android.util.SizeF;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.TimeZone;
import java.util.UUID;

public abstract class CameraMetadataUtils {
  /**
   * Handler.createAsync builds a handler whose messages are asynchronous, so synchronization
   * barriers on the looper do not hold them back.
   */
  public static Handler createAsyncHandler(Looper looper) {
    return Handler.createAsync(looper);
  }

  /**
   * Entries use ids 1 to 33. clear() discards whatever the shared buffer held from an earlier
   * call, so the returned position is exactly the number of bytes this call wrote. Values come
   * from captureResult or totalCaptureResult depending on the key, and the order of the calls is
   * the order of the bytes.
   */
  public static int writeDngTags(CompositeHelper helper, CaptureResult captureResult,
      TotalCaptureResult totalCaptureResult, Rational compensationStep, Location location,
      String physicalCameraId, LensCalibration calibration) {
    RggbChannelVector gains;
    Integer exposureCompensation;
    Integer pixelMode;
    Rect cropRegion;
    Pair[] noiseProfilePairs;
    OisSample[] oisSamples;
    // The loops below put raw values into this buffer only after helper.reserve returns true for
    // their id and byte count, so each loop must put exactly the number of bytes it reserved.
    final ByteBuffer buffer = (ByteBuffer) helper.target;
    ((Buffer) buffer).clear();
    helper.writeLong(1, captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME));
    helper.writeLong(2, captureResult.get(CaptureResult.SENSOR_FRAME_DURATION));
    helper.writeInt(3, captureResult.get(CaptureResult.SENSOR_SENSITIVITY));
    helper.writeInt(4, captureResult.get(CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST));
    helper.writeFloatArray(5, captureResult.get(CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL));
    helper.writeInt(6, captureResult.get(CaptureResult.SENSOR_DYNAMIC_WHITE_LEVEL));
    helper.writeRationals(7, captureResult.get(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT));
    // The white-balance gains are flattened as red, even green, odd green, blue.
    if ((gains = captureResult.get(CaptureResult.COLOR_CORRECTION_GAINS)) != null) {
      helper.writeFloatArray(8,
          new float[]{gains.getRed(), gains.getGreenEven(), gains.getGreenOdd(), gains.getBlue()});
    }
    helper.writeColorSpace(9, captureResult.get(CaptureResult.COLOR_CORRECTION_TRANSFORM));
    // Each noise-profile pair becomes two doubles. For example, 3 pairs fill a 6-element array and
    // reserve 6 × 8 = 48 bytes under id 10. An empty profile writes nothing.
    if ((noiseProfilePairs = captureResult.get(CaptureResult.SENSOR_NOISE_PROFILE)) != null) {
      double[] noiseProfile = new double[noiseProfilePairs.length * 2];
      int i10;
      for (i10 = 0; i10 < noiseProfilePairs.length; i10++) {
        noiseProfile[2 * i10] = ((Double) noiseProfilePairs[i10].first).doubleValue();
        noiseProfile[2 * i10 + 1] = ((Double) noiseProfilePairs[i10].second).doubleValue();
      }
      if (noiseProfile.length != 0 && helper.reserve(10, 8 * noiseProfile.length)) {
        for (double val : noiseProfile) {
          buffer.putDouble(val);
        }
      }
    }
    helper.writeFloat(11, captureResult.get(CaptureResult.SENSOR_GREEN_SPLIT));
    helper.writeLong(12, captureResult.get(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW));
    helper.writeFloat(13, captureResult.get(CaptureResult.LENS_FOCUS_DISTANCE));
    helper.writeFloat(14, captureResult.get(CaptureResult.LENS_FOCAL_LENGTH));
    helper.writeFloat(15, captureResult.get(CaptureResult.LENS_APERTURE));
    helper.writeFloat(16, captureResult.get(CaptureResult.LENS_FILTER_DENSITY));
    // The SDK level is read once here. It gates ids 17, 18 and the OIS samples (API 28), the
    // active physical id lookup (API 29) and the zoom ratio (API 30).
    int sdkInt = Build.VERSION.SDK_INT;
    float[] primaryDistortion;
    float[] secondaryDistortion;
    if (sdkInt >= 28) {
      primaryDistortion = (float[]) calibration.first;
      secondaryDistortion = (float[]) calibration.second;
      helper.writeFloatArray(17, primaryDistortion);
      helper.writeFloatArray(18, secondaryDistortion);
    } else {
      primaryDistortion = null;
      secondaryDistortion = null;
    }
    // Falls back to the radial distortion when no five-coefficient pair is available.
    if (primaryDistortion == null || primaryDistortion.length != 5
        || secondaryDistortion == null || secondaryDistortion.length != 5) {
      // On API levels below 28 both arrays are null, so this branch always runs. Id 33 is written
      // only when the result holds exactly six radial coefficients.
      float[] quinticCoefficients = captureResult.get(CaptureResult.LENS_RADIAL_DISTORTION);
      if (quinticCoefficients != null && quinticCoefficients.length == 6) {
        helper.writeFloatArray(33, quinticCoefficients);
      }
    }
    helper.writeFloatArray(19, captureResult.get(CaptureResult.LENS_POSE_ROTATION));
    helper.writeFloatArray(20, captureResult.get(CaptureResult.LENS_POSE_TRANSLATION));
    // Packs eight bytes under id 21, in this order: AE, AWB and AF modes, then AE, AWB and AF
    // states, then OIS mode and lens state. A missing value becomes 255. Unlike the other writers,
    // this method takes the array before the id.
    helper.writeByteArray(new int[]{intOrUnknown(totalCaptureResult.get(CaptureResult.CONTROL_AE_MODE)),
        intOrUnknown(totalCaptureResult.get(CaptureResult.CONTROL_AWB_MODE)),
        intOrUnknown(totalCaptureResult.get(CaptureResult.CONTROL_AF_MODE)),
        intOrUnknown(totalCaptureResult.get(CaptureResult.CONTROL_AE_STATE)),
        intOrUnknown(totalCaptureResult.get(CaptureResult.CONTROL_AWB_STATE)),
        intOrUnknown(totalCaptureResult.get(CaptureResult.CONTROL_AF_STATE)),
        intOrUnknown(captureResult.get(CaptureResult.LENS_OPTICAL_STABILIZATION_MODE)),
        intOrUnknown(captureResult.get(CaptureResult.LENS_STATE))}, 21);
    if (sdkInt >= 30) {
      helper.writeFloat(25, totalCaptureResult.get(CaptureResult.CONTROL_ZOOM_RATIO));
    }
    // The crop region is written as four ints: left, top, right, bottom.
    if ((cropRegion = totalCaptureResult.get(CaptureResult.SCALER_CROP_REGION)) != null) {
      helper.writeIntArray(new int[]{cropRegion.left, cropRegion.top, cropRegion.right, cropRegion.bottom}, 26);
    }
    // A non-empty explicit id takes precedence. Otherwise the active physical id from the result
    // is used, on API 29 and later only.
    if (physicalCameraId == null || physicalCameraId.isEmpty()) {
      if (sdkInt >= 29) {
        helper.writeString(27, totalCaptureResult.get(CaptureResult.LOGICAL_MULTI_CAMERA_ACTIVE_PHYSICAL_ID));
      }
    } else {
      helper.writeString(27, physicalCameraId);
    }
    exposureCompensation =
        totalCaptureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
    // The compensation is the step count times the step size. For example, 2 × 1/3 gives about
    // 0.667. The entry is skipped when either value is missing.
    if (exposureCompensation != null && compensationStep != null) {
      helper.writeFloat(28, (exposureCompensation.intValue() * compensationStep.floatValue()));
    }
    // Each OIS sample takes 16 bytes: a long timestamp and two float shifts. So 10 samples reserve
    // 160 bytes under id 29. An empty sample array writes nothing.
    if (sdkInt >= 28
        && (oisSamples = captureResult.get(CaptureResult.STATISTICS_OIS_SAMPLES)) != null
        && oisSamples.length > 0
        && helper.reserve(29, 16 * oisSamples.length)) {
      for (OisSample sample : oisSamples) {
        buffer.putLong(sample.getTimestamp());
        buffer.putFloat(sample.getXshift());
        buffer.putFloat(sample.getYshift());
      }
    }
    helper.writeLong(30, totalCaptureResult.getFrameNumber());
    // The 36 bytes are 3 doubles (24), then the time as a long (8), then the accuracy as a float
    // (4). A missing altitude or accuracy is stored as 0.
    if (location != null && helper.reserve(31, 36)) {
      buffer.putDouble(location.getLatitude());
      buffer.putDouble(location.getLongitude());
      double altitude = 0.0d;
      if (location.hasAltitude()) {
        altitude = location.getAltitude();
      }
      buffer.putDouble(altitude);
      buffer.putLong(location.getTime());
      float accuracy = 0.0f;
      if (location.hasAccuracy()) {
        accuracy = location.getAccuracy();
      }
      buffer.putFloat(accuracy);
    }
    // The pixel mode becomes a one-byte entry under id 32. It is written only on API 31 and later,
    // and only when the result reports it.
    if (Build.VERSION.SDK_INT >= 31
        && (pixelMode = captureResult.get(CaptureResult.SENSOR_PIXEL_MODE)) != null) {
      helper.writeByteArray(new int[]{pixelMode}, 32);
    }
    return buffer.position();
  }

  public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
    return decimalFormatSymbols.getDigitStrings();
  }

  /**
   * These Icon getters take Object and cast it, so any other argument throws ClassCastException.
   */
  public static int getIconResId(Object object) {
    return ((Icon) object).getResId();
  }

  public static String getIconResPackage(Object object) {
    return ((Icon) object).getResPackage();
  }

  public static int getSafeInsetBottom(DisplayCutout displayCutout) {
    return displayCutout.getSafeInsetBottom();
  }

  public static int getSafeInsetLeft(DisplayCutout displayCutout) {
    return displayCutout.getSafeInsetLeft();
  }

  public static int getSafeInsetRight(DisplayCutout displayCutout) {
    return displayCutout.getSafeInsetRight();
  }

  public static int getSafeInsetTop(DisplayCutout displayCutout) {
    return displayCutout.getSafeInsetTop();
  }

  public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
    return viewConfiguration.getScaledHoverSlop();
  }

  public static PrecomputedText.Params getTextMetricsParams(ScrollController scrollController) {
    return scrollController.getTextMetricsParams();
  }

  public static int getIconType(Object object) {
    return ((Icon) object).getType();
  }

  public static Uri getIconUri(Object object) {
    return ((Icon) object).getUri();
  }

  /**
   * Tagged entries with ids from 4097 upward go into a helper created with 8032. The 8192-byte
   * output equals 160 header bytes plus that 8032. The returned buffer is not flipped: its
   * position marks the end of the data, so a reader must flip or slice it first. The three byte
   * blobs go under ids 4144, 4145 and 4160.
   */
  public static ByteBuffer buildDngMetadata(CameraCharacteristics cameraCharacteristics,
      CameraCharacteristics cameraCharacteristics2, String cameraId, String lensId, int width,
      int height, int xResolution, int yResolution, int rotation, String captureMode,
      String processingMode, String appVersion, byte[] firstBlob, byte[] secondBlob,
      byte[] extraBlob, String extraBlobName, String extraBlobType, String description,
      String optionalNote, int majorVersion, int minorVersion, boolean minorFlag,
      int flagsValue) {
    CompositeHelper helper = new CompositeHelper(8032);
    final ByteBuffer buffer32 = (ByteBuffer) helper.target;
    helper.writeString(4097, Build.MANUFACTURER);
    helper.writeString(4098, Build.MODEL);
    helper.writeString(4099, Build.DEVICE);
    helper.writeString(4100, Build.FINGERPRINT);
    helper.writeString(4101, appVersion);
    helper.writeString(4102, cameraId);
    helper.writeString(4103, lensId);
    helper.writeString(4104, description);
    helper.writeString(4105, captureMode);
    helper.writeString(4106, processingMode);
    // The note is skipped when null or empty, while every other string argument is always passed
    // to writeString.
    if (optionalNote != null && !optionalNote.isEmpty()) {
      helper.writeString(4107, optionalNote);
    }
    // Each version entry is four bytes: the major version padded with zeros, and the minor version
    // followed by the flag as 1 or 0.
    helper.writeByteArray(new int[]{majorVersion, 0, 0, 0}, 4108);
    helper.writeByteArray(new int[]{minorVersion, minorFlag ? 1 : 0, 0, 0}, 4109);
    helper.writeColorSpace(4112,
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1));
    helper.writeColorSpace(4113,
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2));
    helper.writeColorSpace(4114,
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX1));
    helper.writeColorSpace(4115,
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX2));
    helper.writeColorSpace(4116,
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1));
    helper.writeColorSpace(4117,
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2));
    Integer illuminant1 =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
    Byte illuminant2 =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
    // The illuminant entry needs the first illuminant. The second one is a Byte masked with 255 so
    // it reads as unsigned (for example, -1 becomes 255), and it is 0 when absent.
    if (illuminant1 != null) {
      helper.writeShortArray(
          new int[]{illuminant1.intValue(), illuminant2 != null ? (illuminant2.intValue() & 255) : 0}, 4118);
    }
    helper.writeFloatArray(4128,
        cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS));
    helper.writeFloatArray(4129,
        cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES));
    helper.writeFloat(4130,
        cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE));
    helper.writeFloat(4131,
        cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE));
    Integer focusCalibration =
        cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
    if (focusCalibration != null) {
      helper.writeByteArray(new int[]{focusCalibration.intValue()}, 4132);
    }
    // These calibration, distortion and pose-reference keys exist only from API 28, so ids 4133,
    // 4134 and 4137 are never written below it.
    if (Build.VERSION.SDK_INT >= 28) {
      helper.writeFloatArray(4133,
          cameraCharacteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION));
      helper.writeFloatArray(4134,
          cameraCharacteristics.get(CameraCharacteristics.LENS_DISTORTION));
      Integer poseReference =
          cameraCharacteristics.get(CameraCharacteristics.LENS_POSE_REFERENCE);
      if (poseReference != null) {
        helper.writeByteArray(new int[]{poseReference.intValue()}, 4137);
      }
    }
    helper.writeFloatArray(4135,
        cameraCharacteristics.get(CameraCharacteristics.LENS_POSE_ROTATION));
    helper.writeFloatArray(4136,
        cameraCharacteristics.get(CameraCharacteristics.LENS_POSE_TRANSLATION));
    SizeF physicalSize =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
    if (physicalSize != null) {
      helper.writeFloatArray(4138, new float[]{physicalSize.getWidth(), physicalSize.getHeight()});
    }
    helper.writeBytes(firstBlob, 4144);
    helper.writeBytes(secondBlob, 4145);
    helper.writeBytes(extraBlob, 4160);
    // The blob's name and type are written only when the blob itself is present.
    if (extraBlob != null) {
      helper.writeString(4161, extraBlobName);
      helper.writeString(4162, extraBlobType);
    }
    // Only the sixth of the eight bytes carries flagsValue; the others are zero.
    helper.writeByteArray(new int[]{0, 0, 0, 0, 0, flagsValue, 0, 0}, 4176);
    ((Buffer) buffer32).flip();
    // A fixed 160-byte header is written first, followed by the tagged entries.
    ByteBuffer buffer = ByteBuffer.allocateDirect(8192).order(ByteOrder.LITTLE_ENDIAN);
    byte[] header = new byte[160];
    // buffer2 is a view over header, so absolute puts and direct header[i] writes change the same
    // bytes. The array starts zeroed, so any field left unset reads as 0.
    ByteBuffer buffer2 = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
    buffer2.putShort(10, (short) 0);
    UUID randomUUID = UUID.randomUUID();
    // Stores the UUID's 128 bits in bytes 20 to 35, most significant byte first. For i = 0 the
    // shift of 56 takes the top byte of each half, and for i = 7 it takes the lowest.
    for (int i = 0; i < 8; i++) {
      header[i + 20] = (byte) (randomUUID.getMostSignificantBits() >>> (56 - (8 * i)));
      header[i + 28] = (byte) (randomUUID.getLeastSignificantBits() >>> (56 - (8 * i)));
    }
    // Stores the current offset from UTC in minutes, daylight saving included. For example, +5:30
    // gives 19800000 / 60000 = 330. The value is cut to 16 bits.
    buffer2.putShort(64, (short) (TimeZone.getDefault()
        .getOffset(System.currentTimeMillis()) / 60000));
    Integer timestampSource =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
    header[66] = (byte) (timestampSource != null ? timestampSource.intValue() : 0);
    Integer filterArrangement =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
    header[67] = (byte) (filterArrangement != null ? filterArrangement.intValue() : 0);
    // The width and height are cut to 16 bits, as are the array rectangles below.
    buffer2.putShort(68, (short) width);
    buffer2.putShort(70, (short) height);
    // The array sizes come from the second characteristics when they are given, and from the first
    // otherwise.
    if (cameraCharacteristics2 == null) {
      cameraCharacteristics2 = cameraCharacteristics;
    }
    Rect preCorr = cameraCharacteristics2.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE);
    Rect arrSize = cameraCharacteristics2.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    // Each rectangle is four shorts, at 80 to 86 and at 88 to 94. An absent key leaves those bytes
    // zero.
    if (preCorr != null) {
      buffer2.putShort(80, (short) preCorr.left);
      buffer2.putShort(82, (short) preCorr.top);
      buffer2.putShort(84, (short) preCorr.right);
      buffer2.putShort(86, (short) preCorr.bottom);
    }
    if (arrSize != null) {
      buffer2.putShort(88, (short) arrSize.left);
      buffer2.putShort(90, (short) arrSize.top);
      buffer2.putShort(92, (short) arrSize.right);
      buffer2.putShort(94, (short) arrSize.bottom);
    }
    Integer whiteLevel =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
    // A missing white level counts as 0, which also makes the bit depth 0. Otherwise the bit depth
    // is the number of significant bits. For example, 1023 gives 32 - 22 = 10, and 4095 gives 12.
    int wl = whiteLevel != null ? whiteLevel.intValue() : 0;
    // Bit depth derived from the white level.
    header[97] = (byte) (wl > 0 ? 32 - Integer.numberOfLeadingZeros(wl) : 0);
    buffer2.putShort(98, (short) 32);
    buffer2.putInt(100, wl);
    BlackLevelPattern pattern =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
    // The four black levels fill ints at 104 to 116. For b = 0, 1, 2, 3 the (column, row) pairs
    // are (0,0), (1,0), (0,1), (1,1).
    if (pattern != null) {
      for (int b = 0; b < 4; b++) {
        buffer2.putInt(104 + (b * 4),
            pattern.getOffsetForIndex((b & 1) << 0, b >> 1));
      }
    }
    // Each resolution is written as a pair of ints whose second value is 1.
    buffer2.putInt(120, xResolution);
    buffer2.putInt(124, 1);
    buffer2.putInt(128, yResolution);
    buffer2.putInt(132, 1);
    Integer sensorOrientation =
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    // Offset 146 holds the caller's rotation and offset 148 the sensor orientation, which is 0
    // when unknown.
    buffer2.putShort(146, (short) rotation);
    buffer2.putShort(148, (short) (sensorOrientation != null ? sensorOrientation.intValue() : 0));
    Integer lensFacing =
        cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
    // The lens facing defaults to 1 when the key is absent, unlike the other header bytes, which
    // default to 0.
    header[150] = (byte) (lensFacing != null ? lensFacing.intValue() : 1);
    buffer.put(header);
    // buffer32 was flipped earlier, so this copies exactly the bytes written, starting from index
    // 0. Without the flip it would copy the unused space past the data instead.
    buffer.put(buffer32);
    return buffer;
  }

  /**
   * For example, a missing AF state ends up as byte 255 in id 21.
   */
  public static int intOrUnknown(Integer i) {
    return i != null ? i.intValue() : 255;
  }

  public static void setFirstBaselineHeight(TextView textView, int i) {
    textView.setFirstBaselineToTopHeight(i);
  }

  public static void setNoSemanticAction(Notification.Action.Builder builder) {
    builder.setSemanticAction(0);
  }

  public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
    return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
  }
}
