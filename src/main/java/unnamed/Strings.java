/*
 * Static helpers that map small integer codes to names or to other codes, convert between Android
 * View visibility values and a local state numbering, and shorten repeated StringBuilder and Size
 * steps. Many helpers append to a builder the caller passes in and leave the text there, so that
 * builder grows with each call.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Objects;

import lv.brivirio.mcpro24fps.CustomTextView;

public abstract class Strings {
  /**
   * Codes 1 to 12 each have a name, 1 giving the unknown name; any other code reaches throw null
   * and raises a NullPointerException.
   */
  public static String uploadEligibilityName(int paramInt) {
    switch (paramInt) {
      default:
        throw null;
      case 12:
        return "MISSING_SGTM_SERVER_URL";
      case 11:
        return "PINNED_TO_SERVICE_UPLOAD";
      case 10:
        return "SERVICE_FLAG_OFF";
      case 9:
        return "CLIENT_FLAG_OFF";
      case 8:
        return "NOT_ENABLED_IN_MANIFEST";
      case 7:
        return "MISSING_JOB_SCHEDULER";
      case 6:
        return "SDK_TOO_OLD";
      case 5:
        return "NON_PLAY_MODE";
      case 4:
        return "ANDROID_TOO_OLD";
      case 3:
        return "MEASUREMENT_SERVICE_NOT_ENABLED";
      case 2:
        return "CLIENT_UPLOAD_ELIGIBLE";
      case 1:
        break;
    } 
    return "CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN";
  }
  
  /**
   * Code 1 yields "NULL" in capitals and any code outside 1 to 7 yields the lowercase string
   * "null"; a null reference is never returned.
   */
  public static String lifecycleEventName(int paramInt) {
    switch (paramInt) {
      default:
        return "null";
      case 7:
        return "ON_DESTROY";
      case 6:
        return "ON_STOP";
      case 5:
        return "ON_PAUSE";
      case 4:
        return "ON_RESUME";
      case 3:
        return "ON_START";
      case 2:
        return "ON_CREATE";
      case 1:
        break;
    } 
    return "NULL";
  }
  
  // State 0 detaches the view from its parent; the others set its visibility.
  public static final void applyVisibility(View paramView, int paramInt) {
    // The index from MathUtils.ordinal picks the action: 1 sets VISIBLE (0), 2 sets GONE (8), 3
    // sets INVISIBLE (4), and an index above 3 leaves the view as it is.
    int i = MathUtils.ordinal(paramInt);
    if (i != 0) {
      if (i != 1) {
        if (i != 2) {
          if (i == 3) {
            if (FragmentManagerBase.isLoggable(2))
              Objects.toString(paramView); 
            paramView.setVisibility(4);
          } 
        } else {
          if (FragmentManagerBase.isLoggable(2))
            Objects.toString(paramView); 
          paramView.setVisibility(8);
        } 
      } else {
        if (FragmentManagerBase.isLoggable(2))
          Objects.toString(paramView); 
        paramView.setVisibility(0);
      } 
    } else {
      // A view with no parent is left alone; the cast assumes any parent is a ViewGroup.
      ViewGroup viewGroup = (ViewGroup)paramView.getParent();
      if (viewGroup != null) {
        if (FragmentManagerBase.isLoggable(2)) {
          paramView.toString();
          viewGroup.toString();
        } 
        viewGroup.removeView(paramView);
      } 
    } 
  }
  
  /**
   * VISIBLE (0) maps to 2, GONE (8) to 3 and INVISIBLE (4) to 4; any other value goes to
   * throwIllegalArgument with a message such as "Unknown visibility 3", and 0 is returned if that
   * call comes back.
   */
  public static int toVisibilityState(int paramInt) {
    if (paramInt != 0) {
      if (paramInt != 4) {
        if (paramInt == 8)
          return 3; 
        ServiceFactory.throwIllegalArgument(concatWithInt(paramInt, "Unknown visibility "));
        return 0;
      } 
      return 4;
    } 
    return 2;
  }
  
  public static int getVisibilityState(View paramView) {
    // A VISIBLE view with alpha 0 counts as state 4, the same as INVISIBLE; at alpha 0.5 it gives
    // 2.
    return (paramView.getAlpha() == 0.0F && paramView.getVisibility() == 0) ? 4 : toVisibilityState(paramView.getVisibility());
  }
  
  /**
   * Inputs 0 to 8 become 1 to 9 and 20 to 22 become 10 to 12, so 5 gives 6 and 21 gives 11;
   * anything else gives 0.
   */
  public static int toPlatformCode(int paramInt) {
    switch (paramInt) {
      default:
        switch (paramInt) {
          default:
            return 0;
          case 22:
            return 12;
          case 21:
            return 11;
          case 20:
            break;
        } 
        return 10;
      case 8:
        return 9;
      case 7:
        return 8;
      case 6:
        return 7;
      case 5:
        return 6;
      case 4:
        return 5;
      case 3:
        return 4;
      case 2:
        return 3;
      case 1:
        return 2;
      case 0:
        break;
    } 
    return 1;
  }
  
  /**
   * Inverts toPlatformCode for 1 to 12, so 6 gives 5 and 11 gives 21; 0 and any other code reach
   * throw null, so a 0 from toPlatformCode cannot be converted back.
   */
  public static byte fromPlatformCode(int paramInt) {
    switch (paramInt) {
      default:
        throw null;
      case 12:
        return 22;
      case 11:
        return 21;
      case 10:
        return 20;
      case 9:
        return 8;
      case 8:
        return 7;
      case 7:
        return 6;
      case 6:
        return 5;
      case 5:
        return 4;
      case 4:
        return 3;
      case 3:
        return 2;
      case 2:
        return 1;
      case 1:
        break;
    } 
    return 0;
  }
  
  public static int scaleRound(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
    // Divides left to right, then multiplies and rounds: (100, 2, 5, 3) gives 100/2/5*3 = 30. A
    // zero divisor gives an infinite or NaN float, which Math.round turns into Integer.MAX_VALUE,
    // Integer.MIN_VALUE or 0.
    return Math.round(paramFloat1 / paramFloat2 / paramFloat3 * paramFloat4);
  }
  
  public static int sumWithOffset(int paramInt1, int paramInt2, int paramInt3) {
    // This and sumOfFour add the other arguments to SizeUtils.sizeOf of the first; int addition
    // wraps on overflow.
    return SizeUtils.sizeOf(paramInt1) + paramInt2 + paramInt3;
  }
  
  public static int sumOfFour(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    return SizeUtils.sizeOf(paramInt1) + paramInt2 + paramInt3 + paramInt4;
  }
  
  public static Float convertNumber(int paramInt, Integer paramInteger) {
    return DisplayUtils.toFloat(paramInt, paramInteger);
  }
  
  public static Integer appendAndLookup(StringBuilder paramStringBuilder, String paramString, SettingsStore paramSettingsStore, Integer paramInteger) {
    paramStringBuilder.append(paramString);
    // After the suffix is appended, the builder's whole text is the preference key, and the suffix
    // stays in the builder.
    return paramSettingsStore.getIntPref(paramStringBuilder.toString(), paramInteger);
  }
  
  public static String concatWithInt(int paramInt, String paramString) {
    // The int goes after the text despite the argument order: (5, "Unknown visibility ") gives
    // "Unknown visibility 5".
    return (new StringBuilder(paramString)).append(paramInt).toString();
  }
  
  public static String appendResourceString(Resources paramResources, int paramInt, StringBuilder paramStringBuilder) {
    paramStringBuilder.append(paramResources.getString(paramInt));
    return paramStringBuilder.toString();
  }
  
  public static String appendLongAndString(StringBuilder paramStringBuilder, long paramLong, String paramString) {
    paramStringBuilder.append(paramLong);
    paramStringBuilder.append(paramString);
    return paramStringBuilder.toString();
  }
  
  public static String appendThree(StringBuilder paramStringBuilder, String paramString1, String paramString2, String paramString3) {
    paramStringBuilder.append(paramString1);
    paramStringBuilder.append(paramString2);
    paramStringBuilder.append(paramString3);
    return paramStringBuilder.toString();
  }
  
  /**
   * The two steps are independent: the boxed int goes into the list, and the returned builder
   * starts from the string alone.
   */
  public static StringBuilder addIntAndNewBuilder(int paramInt, String paramString, ArrayList paramArrayList) {
    paramArrayList.add(Integer.valueOf(paramInt));
    return new StringBuilder(paramString);
  }
  
  public static StringBuilder newBuilderAppend(String paramString1, String paramString2) {
    return (new StringBuilder(paramString1)).append(paramString2);
  }
  
  public static StringBuilder addAndNewBuilder(ArrayList paramArrayList, Integer paramInteger, String paramString) {
    paramArrayList.add(paramInteger);
    return new StringBuilder(paramString);
  }
  
  public static void noOp() {}
  
  public static void appendRatio(float paramFloat1, float paramFloat2, String paramString, StringBuilder paramStringBuilder) {
    // Appends the quotient in Float.toString form, so 16 and 9 add "1.7777778" before the suffix.
    paramStringBuilder.append(paramFloat1 / paramFloat2);
    paramStringBuilder.append(paramString);
  }
  
  public static void postSize(int paramInt1, int paramInt2, DismissCallback paramDismissCallback, String paramString) {
    // Here and in notifySize, sendSize and dispatchSize the first int is the Size width and the
    // second the height.
    paramDismissCallback.putSize(paramString, new Size(paramInt1, paramInt2));
  }
  
  public static void notifySize(int paramInt1, int paramInt2, ResolutionConfig paramResolutionConfig, Integer paramInteger) {
    // Only the key and the size reach applyConfig; its other four arguments are null.
    paramResolutionConfig.applyConfig(paramInteger, new Size(paramInt1, paramInt2), null, null, null, null);
  }
  
  public static void appendResourceToList(Resources paramResources, int paramInt, StringBuilder paramStringBuilder, String paramString, ArrayList paramArrayList) {
    paramStringBuilder.append(paramResources.getString(paramInt));
    paramStringBuilder.append(paramString);
    paramArrayList.add(paramStringBuilder.toString());
  }
  
  public static void setTextWithInt(StringBuilder paramStringBuilder, String paramString, int paramInt, CustomTextView paramCustomTextView) {
    paramStringBuilder.append(paramString);
    paramStringBuilder.append(paramInt);
    paramCustomTextView.setText(paramStringBuilder.toString());
  }
  
  public static boolean sizeEquals(int paramInt1, int paramInt2, Size paramSize) {
    // Size equality compares width and height, so (1920, 1080) matches only a 1920 by 1080 Size.
    return paramSize.equals(new Size(paramInt1, paramInt2));
  }
  
  public static void sendSize(int paramInt1, int paramInt2, DismissCallback paramDismissCallback, String paramString) {
    paramDismissCallback.addSize(paramString, new Size(paramInt1, paramInt2));
  }
  
  public static void dispatchSize(int paramInt1, int paramInt2, DismissCallback paramDismissCallback, String paramString) {
    paramDismissCallback.setSize(paramString, new Size(paramInt1, paramInt2));
  }
}
