/*
 * List adapter over a menu's items, either the full list after ensureItems() or the visible list,
 * that leaves out the menu's currentItem. checkedIndex records where currentItem sits in the full
 * items list; getItem and getCount skip that position, and notifyDataSetChanged recomputes it
 * before observers refresh. getView reuses or inflates a row, enables a group divider when the
 * group changes, and binds the item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    /**
     * When true, each bound row is told to show its icon.
     */
    public boolean forceShowIcon;
    /**
     * Position of currentItem in the menu's full items, or -1 when there is no currentItem or it
     * is not in the list.
     */
    public int checkedIndex = -1;
    /**
     * True reads every item after ensureItems(); false reads only getVisibleItems().
     */
    public final boolean fullList;
    public final LayoutInflater inflater;
    public final int itemLayoutRes;
    public final ApiResult menu;

    public MenuItemAdapter(ApiResult menu, LayoutInflater inflater, boolean fullList, int itemLayoutRes) {
        this.fullList = fullList;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        updateCheckedIndex();
    }

    /**
     * Searches by reference for currentItem; ensureItems() runs before items is read.
     */
    public final void updateCheckedIndex() {
        int size;
        ApiResult apiResult = this.menu;
        MenuItemImpl menuItemImpl = apiResult.currentItem;
        if (menuItemImpl != null) {
            apiResult.ensureItems();
            ArrayList arrayList = apiResult.items;
            size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if ((MenuItemImpl) arrayList.get(i) == menuItemImpl) {
                    this.checkedIndex = i;
                    return;
                }
            }
        }
        this.checkedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        ArrayList items;
        if (this.fullList) {
            ApiResult apiResult = this.menu;
            apiResult.ensureItems();
            items = apiResult.items;
        } else {
            items = this.menu.getVisibleItems();
        }
        int checked = this.checkedIndex;
        // The checked item is hidden, so later positions shift by one
        if (checked >= 0 && position >= checked) {
            // Example with checkedIndex 2: positions 0 and 1 map directly and position 2 returns
            // item 3, so the checked item never appears.
            position++;
        }
        return (MenuItemImpl) items.get(position);
    }

    @Override
    public final int getCount() {
        ArrayList items;
        if (this.fullList) {
            ApiResult apiResult = this.menu;
            apiResult.ensureItems();
            items = apiResult.items;
        } else {
            items = this.menu.getVisibleItems();
        }
        // One row fewer while an item is hidden; an empty list with no currentItem gives 0.
        return this.checkedIndex < 0 ? items.size() : items.size() - 1;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal adapter positions.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean z = false;
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayoutRes, parent, false);
        }
        int groupId = getItem(position).groupId;
        int previousPosition = position + (-1);
        // The first row compares with itself, so it never gets a divider; later rows get one only
        // if the menu uses group dividers and the group id differs from the row above.
        int previousGroupId = previousPosition >= 0 ? getItem(previousPosition).groupId : groupId;
        // Inflated or recycled rows must be both a ListMenuItemView and an ItemDataHolder, or
        // these casts throw.
        ListMenuItemView listMenuItemView = (ListMenuItemView) convertView;
        if (this.menu.hasGroupDividers() && groupId != previousGroupId) {
            z = true;
        }
        listMenuItemView.setGroupDividerEnabled(z);
        ItemDataHolder itemDataHolder = (ItemDataHolder) convertView;
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        itemDataHolder.setItemData(getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The hidden position is refreshed first so getCount and getItem already skip the right
        // item when observers re-read the list.
        updateCheckedIndex();
        super.notifyDataSetChanged();
    }
}
