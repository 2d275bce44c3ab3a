/*
 * Callbacks for action-mode item clicks and teardown, each receiving an ApiResult.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {

	boolean onActionItemClicked(ApiResult apiResult, MenuItem menuItem);

	void onDestroyActionMode(ApiResult apiResult);
}
