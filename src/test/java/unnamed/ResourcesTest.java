/*
 * Checks resources against the numeric ids the code uses directly. It covers each id's resource
 * type, a plural string with its arguments, and a spinner adapter built on a row layout and a
 * drop-down layout. It also checks that the preset card holds the text views and buttons that are
 * looked up, and that the menu item and presentation layouts inflate to the expected view classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.Arrays;
import lv.brivirio.mcpro24fps.GridView;
import lv.brivirio.mcpro24fps.PreviewSurfaceRenderer;
import lv.brivirio.mcpro24fps.PreviewTextureRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  /**
   * Wrapped in AppTheme so that the theme attributes read by the layouts, including the appcompat
   * menu views, are present when they inflate.
   */
  private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

  @Test
  public void numericIdsKeepTheirTypeAndLayoutsHoldTheViewsLookedUp() {
    Resources resources = context.getResources();
    // getResourceTypeName throws Resources.NotFoundException for an unknown id, so these lines
    // also prove that each id exists.
    assertEquals("id", resources.getResourceTypeName(2131232183));
    assertEquals("layout", resources.getResourceTypeName(2131427402));
    assertEquals("string", resources.getResourceTypeName(2131690195));
    // Quantity 2 selects the plural form, and the format arguments then fill in the name and the
    // count.
    assertEquals("Song.raw and 2 more files", resources.getQuantityString(2131558403, 2, "Song.raw", 2));

    // The spinner rows as PresetTextUpdater sets them up: the row and the drop-down show the text.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, 2131427402, 2131232183, Arrays.asList("a", "b"));
    // The drop-down rows use another layout, so the same text id must exist in both layouts.
    adapter.setDropDownViewResource(2131427403);
    FrameLayout parent = new FrameLayout(context);
    assertEquals("b", ((TextView) adapter.getView(1, null, parent).findViewById(2131232183)).getText().toString());
    assertEquals("a", ((TextView) adapter.getDropDownView(0, null, parent).findViewById(2131232183)).getText().toString());

    // The preset card holds every view that bindPresetInfoViews looks up.
    View card = LayoutInflater.from(context).inflate(R.layout.preset_card, parent, false);
    // A Button would also pass this check, since Button extends TextView; the buttons are checked
    // separately below.
    int[] texts = {2131230932, 2131231184, 2131232167, 2131232338, 2131232355, 2131230966, 2131231490, 2131230965, 2131231886,
        2131231250, 2131232395, 2131232375, 2131231930, 2131232117, 2131231275, 2131230857, 2131230841, 2131230851, 2131231874,
        2131231867};
    for (int id : texts) {
      // The entry name is the failure message, so a failure names the missing view.
      assertTrue(resources.getResourceEntryName(id), card.findViewById(id) instanceof TextView);
    }
    for (int id : new int[]{2131231080, 2131231018, 2131232039}) {
      assertTrue(resources.getResourceEntryName(id), card.findViewById(id) instanceof Button);
    }
  }

  @Test
  public void menuItemAndPresentationLayoutsInflateWithTheirViews() {
    FrameLayout parent = new FrameLayout(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating these layouts by id checks that their root views are the appcompat menu item
    // classes.
    assertTrue(inflater.inflate(2131427330, parent, false) instanceof androidx.appcompat.view.menu.ActionMenuItemView);
    assertTrue(inflater.inflate(2131427344, parent, false) instanceof androidx.appcompat.view.menu.ListMenuItemView);
    View presentation = inflater.inflate(R.layout.display_presentation, parent, false);
    assertTrue(presentation.findViewById(R.id.renderer_texture_a) instanceof PreviewTextureRenderer);
    assertTrue(presentation.findViewById(R.id.renderer_surface_c) instanceof PreviewSurfaceRenderer);
    assertTrue(presentation.findViewById(R.id.grid_view) instanceof GridView);
  }
}
