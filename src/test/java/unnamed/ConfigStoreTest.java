/*
 * Checks how ConfigStore.load combines the default preferences file with the "settings" file. It
 * also checks that values are clamped into range and that unset keys get defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

  @Test
  public void loadClampsAndPrefersTheSettingsFile() {
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
        .edit().putInt("theme_mode", 2).putInt("ui_brightness", 50).putInt("ui_opacity", 40).commit();
    context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        .edit().putInt("ui_opacity", 200).putInt("control_layer_left", -3).commit();

    ConfigStore store = ConfigStore.load(context);

    assertEquals(2, store.themeMode);
    assertEquals(50, store.uiBrightness);
    // The 200 from the "settings" file wins over the 40 in the default file and is cut to 150.
    // Likewise, -3 becomes 0.
    assertEquals(150, store.uiOpacity);
    assertEquals(0, store.controlLayerLeft);
    assertEquals(10, store.orientation);
    assertNull(store.storage);
  }
}
