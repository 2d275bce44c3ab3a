/*
 * Reads UI and capture settings from two SharedPreferences files, the package's default
 * "_preferences" file and one named "settings", into a holder whose public fields are filled once
 * by load.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Shared preferences store for the application. */
public final class ConfigStore {

  public int themeMode;
  public String language;
  public boolean hideNavigationBar;
  public int orientation;

  public int controlLayerLeft;
  public int controlLayerRight;
  public boolean addDatetimeDir;
  public String storage;
  public int uiBrightness;
  public int brightness;
  public int uiOpacity;

  public static ConfigStore load(Context context) {
    ConfigStore store = new ConfigStore();
    // Defaults are set before reading so a RuntimeException, swallowed by the catch below, still
    // returns usable values, keeping whatever was read before the failure.
    store.themeMode = 1;
    store.language = "";
    store.hideNavigationBar = true;
    store.orientation = 10;
    store.uiBrightness = 100;
    store.uiOpacity = 100;

    try {
      SharedPreferences prefs =
          context.getSharedPreferences(
              context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
      SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

      store.themeMode = prefs.getInt("theme_mode", 1);
      String lang = prefs.getString("application_language", "");
      // Keeps language non-null even if the stored string is null.
      store.language = lang != null ? lang : "";
      store.hideNavigationBar = prefs.getBoolean("hide_navigation_bar", true);
      store.orientation = settings.getInt("orientation", 10);
      // Negative stored layer values are raised to 0.
      store.controlLayerLeft = Math.max(0, settings.getInt("control_layer_left", 0));
      store.addDatetimeDir = settings.getBoolean("add_datetime_dir", false);
      store.storage = settings.getString("storage", null);
      store.controlLayerRight = Math.max(0, settings.getInt("control_layer_right", 0));
      // Prefer the value from settings, else the one from the default preferences
      store.uiBrightness = Math.max(10, Math.min(100,
          settings.contains("ui_brightness")
              ? settings.getInt("ui_brightness", 100)
              : prefs.getInt("ui_brightness", 100)));
      store.brightness = settings.getInt("brightness", 0);
      // Opacity is clamped to 10..150, e.g. a stored 200 becomes 150 and 5 becomes 10;
      // uiBrightness above uses 10..100 the same way.
      store.uiOpacity = Math.max(10, Math.min(150,
          settings.contains("ui_opacity")
              ? settings.getInt("ui_opacity", 100)
              : prefs.getInt("ui_opacity", 100)));
    } catch (RuntimeException ignored) {
    }
    return store;
  }
}
