package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;
import lv.brivirio.rawplayer.RawPlayerConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.MapToPairsConsumer;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainApplicationTest {

  @Test
  public void reportHandedToTheReporterReachesThePreferencesSink() {
    Context context = RuntimeEnvironment.getApplication();
    Prefs.getPrefs(context);
    RawPlayerConfig.setErrorReporter(new MapToPairsConsumer());
    Map<String, String> data = new LinkedHashMap<>();
    data.put("conv_kind", "video");
    data.put("conv_code", "-100");

    RawPlayerConfig.errorReporter.accept("conv video -100", data);

    Map<String, ?> stored = context.getSharedPreferences("conv video -100", Context.MODE_PRIVATE).getAll();
    assertEquals(data, stored);
  }
}
