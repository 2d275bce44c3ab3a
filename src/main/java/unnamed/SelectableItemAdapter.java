/*
 * Lists the host menu's items while hiding the expanded item. updateSelectedIndex records where
 * the expanded item sits, getCount subtracts one when it is present, and getItem shifts positions
 * at or after it up by one. Each access refreshes the menu items first, and notifyDataSetChanged
 * recomputes the index before notifying.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over the menu items, skipping the expanded item.
 */
public final class SelectableItemAdapter extends BaseAdapter {
	public final s80 host;
	/**
	 * Index of the expanded item in menu.items, or -1 when there is no expanded item or it is not
	 * in the list.
	 */
	public int selectedIndex = -1;

	public SelectableItemAdapter(s80 host) {
		super();
		this.host = host;
		updateSelectedIndex();
	}

	public final void updateSelectedIndex() {
		final ApiResult menu = host.menu;
		final bg0 curExpandedItem = menu.expandedItem;
		if(curExpandedItem != null) {
			menu.updateItems();
			final ArrayList items = menu.items;
			final int count = items.size();
			for(int i = 0; i < count; i++) {
				final bg0 item = (bg0) items.get(i);
				// Items are compared by identity, so only the same object counts as the expanded
				// item.
				if(item == curExpandedItem) {
					selectedIndex = i;
					return;
				}
			}
		}
		selectedIndex = -1;
	}

	@Override
	public final int getCount() {
		final ApiResult menu = host.menu;
		menu.updateItems();
		int count = menu.items.size();
		return selectedIndex < 0 ? count : count - 1;
	}

	@Override
	public final bg0 getItem(int position) {
		final ApiResult menu = host.menu;
		menu.updateItems();
		final ArrayList items = menu.items;
		// Example: with items A, B, C and B expanded (selectedIndex 1), position 1 maps to index
		// 2, so C is shown and B is skipped.
		if(selectedIndex >= 0 && position >= selectedIndex) position++;
		return (bg0) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			// Reuses convertView when one is given; otherwise the row is inflated without being
			// attached to the parent.
			view = host.inflater.inflate(2131427344, parent, false);
		}
		final ItemDataHolder itemView = (ItemDataHolder) view;
		final bg0 mi = getItem(position);
		itemView.setItemData(mi);
		return view;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The index is refreshed before super notifies, so any getCount or getItem call made by
		// observers uses the new index.
		updateSelectedIndex();
		super.notifyDataSetChanged();
	}
}
