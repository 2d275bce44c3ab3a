/*
 * Checks what MainApplication's startup does with stored preferences and device capabilities.
 * start stores theme_mode, then builds a fresh MainApplication on the test application's base
 * context and runs attachBaseContext and onCreate in that order, so every call replays startup
 * against the current preferences and static state. The tests cover the day/night configuration
 * and the open activity delegates, the premium offer against the cameras' RAW capability, and the
 * error reporter's path into SharedPreferences. Static fields such as DelegateRegistry's delegate
 * list, AbstractTaskBase.rawCamSupported and RawPlayerConfig's premium flag are shared with the
 * code under test, so each test sets or removes what it relies on.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.ActivityManager; import android.content.Context; import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration; import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager; import java.lang.ref.WeakReference;
import java.util.LinkedHashMap; import java.util.Map; import lv.brivirio.rawplayer.RawPlayerConfig;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment; import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import unnamed.AbstractTaskBase; import unnamed.DelegateOwner; import unnamed.DelegateRegistry; import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  private static MainApplication start(int themeMode) {
    Context base = RuntimeEnvironment.getApplication().getBaseContext();
    // commit writes synchronously, so the value is in place before onCreate reads the preferences.
    Prefs.getPrefs(base).edit().putInt("theme_mode", themeMode).commit();
    MainApplication app = new MainApplication();
    app.attachBaseContext(base);
    app.onCreate();
    return app;
  }
  /**
   * Keeps only the night bits of uiMode: a uiMode of 0x21 masked with 0x30 gives 0x20, which is
   * UI_MODE_NIGHT_YES.
   */
  private static int nightBits(Context c) { return c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK; }

  @Test public void themeModeTwoStartsNightAndOneDayAndOpenDelegatesFollow() {
    assertEquals(Configuration.UI_MODE_NIGHT_NO, nightBits(RuntimeEnvironment.getApplication()));
    boolean[] applied = new boolean[1];
    DelegateOwner delegate = new DelegateOwner() {
      @Override public void applyNightMode(boolean allowRecreation) { applied[0] = allowRecreation; }
      @Override public void invalidate() {}
      @Override public boolean requestFeature(int featureId) { return false; } };
    // Registered through a WeakReference; the local variable keeps the delegate reachable until
    // removeDelegate at the end, which also keeps it out of later tests.
    DelegateRegistry.sActivityDelegates.add(new WeakReference<>(delegate));
    assertEquals(Configuration.UI_MODE_NIGHT_YES, nightBits(start(2)));
    assertEquals(2, DelegateRegistry.sDefaultNightMode);
    // Startup pushed the new mode to the registered delegate with recreation allowed.
    assertTrue(applied[0]);
    assertEquals(Configuration.UI_MODE_NIGHT_NO, nightBits(start(1)));
    DelegateRegistry.removeDelegate(delegate);
  }

  @Test public void offerIsOffOnlyWithoutARawCamera() {
    ShadowBuild.setSupported64BitAbis(new String[] {"arm64-v8a"});
    Context context = RuntimeEnvironment.getApplication();
    // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower ones,
    // so 0x30001 is OpenGL ES 3.1.
    ConfigurationInfo gles31 = new ConfigurationInfo(); gles31.reqGlEsVersion = 0x30001;
    shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles31);
    CameraCharacteristics plain = ShadowCameraCharacteristics.newCameraCharacteristics();
    // Capability 0 alone is backward-compatible output only; the second camera adds 3, the RAW
    // capability.
    shadowOf(plain).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0});
    CameraManager cameras = context.getSystemService(CameraManager.class);
    shadowOf(cameras).addCamera("0", plain);
    // A null rawCamSupported makes startup probe the cameras again, and the offer starts on so
    // only startup can turn it off.
    AbstractTaskBase.rawCamSupported = null; RawPlayerConfig.setPremiumOffered(true);
    start(1);
    assertFalse(RawPlayerConfig.premiumOffered);
    CameraCharacteristics raw = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(raw).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0, 3});
    shadowOf(cameras).addCamera("1", raw);
    // Cleared so nothing the first start stored carries into the second.
    Prefs.getPrefs(context).edit().clear().commit();
    AbstractTaskBase.rawCamSupported = null; RawPlayerConfig.setPremiumOffered(true);
    start(1);
    assertTrue(RawPlayerConfig.premiumOffered);
  }

  @Test public void reportHandedToTheReporterReachesThePreferencesSink() {
    Context context = RuntimeEnvironment.getApplication();
    Map<String, String> data = new LinkedHashMap<>();
    data.put("conv_kind", "video"); data.put("conv_code", "-100");
    RawPlayerConfig.errorReporter.accept("conv video -100", data);
    // Each entry comes back as a string in the preferences file named by the report's title.
    assertEquals(data, context.getSharedPreferences("conv video -100", Context.MODE_PRIVATE).getAll());
  }
}
