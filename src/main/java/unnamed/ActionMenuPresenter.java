/*
 * Lays out a menu's items as action buttons inside an action-menu view and sends the rest to an
 * overflow button with its popup. initForMenu derives from the screen configuration how many
 * action slots and how many pixels are available. flagActionItems marks each visible item as an
 * action button or not, based on its showAsAction bits, its group and its measured width.
 * updateMenuView then matches the view's children to those marks and adds or removes the overflow
 * button. The overflow and submenu popups live in fields that the show, hide and close methods
 * share, and flagActionItems relies on the width and slot limits that initForMenu sets.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;

import java.util.ArrayList;

public final class ActionMenuPresenter implements MenuPresenter {
    /**
     * Popup for the overflow menu; while it is non-null, hideOverflowMenu reports true even if the
     * popup is not showing.
     */
    public MenuPopupHelper overflowPopup;
    /**
     * Posted task that will open the overflow popup; while it is non-null, showOverflowMenu posts
     * nothing more and hideOverflowMenu cancels it instead of dismissing a popup.
     */
    public PopupRunnable openOverflowRunnable;
    /**
     * Popup for the submenu last opened by onSubMenuSelected; onCloseMenu dismisses it if it is
     * showing.
     */
    public MenuPopupHelper subMenuPopup;
    public final CompositeHelper outsideTouchListener;
    /**
     * Created on the first getItemView call that builds an item view, then shared by every later
     * one.
     */
    public PopupCallback actionItemCallback;
    public Context context;
    /**
     * Menu being presented; while it is null no items are placed and flagActionItems sees zero
     * items.
     */
    public ApiResult menu;
    public ItemCallback callback;
    /**
     * Cast to ViewGroup, View and ActionMenuView throughout, so the object stored here must be all
     * three.
     */
    public MenuView menuView;
    /**
     * Created by initForMenu or updateMenuView when first needed; initForMenu sets it to null when
     * no overflow slot is reserved.
     */
    public ClickableIconView overflowButton;
    /**
     * Icon held until the overflow button exists; initForMenu applies it to a newly built button
     * and then clears it and pendingIconSet.
     */
    public Drawable pendingIcon;
    public boolean pendingIconSet;
    /**
     * Whether space and a slot are kept for the overflow button; initForMenu forces it to true
     * unless reserveOverflowSet shows it was already chosen.
     */
    public boolean reserveOverflow;
    public boolean reserveOverflowSet;
    /**
     * Half the display width in pixels, set by initForMenu.
     */
    public int maxItemWidth;
    /**
     * Pixel budget for action items: maxItemWidth minus the overflow button's measured width when
     * overflow is reserved.
     */
    public int availableWidth;
    /**
     * Between 2 and 5, chosen by initForMenu from the screen size.
     */
    public int maxActionItems;
    /**
     * When true, any visible item with an expanded action view makes flagActionItems allow zero
     * requested action items.
     */
    public boolean expandedActionViewsExclusive;
    public final Context appContext;
    public final LayoutInflater inflater;
    /**
     * Maps group id to whether that group currently has items shown as action buttons;
     * flagActionItems clears and rebuilds it on each call.
     */
    public final SparseBooleanArray actionItemFlags;

    public ActionMenuPresenter(Context appContext) {
        this.appContext = appContext;
        // getItemView inflates item views with this inflater, so they are bound to the context
        // passed here.
        inflater = LayoutInflater.from(appContext);
        actionItemFlags = new SparseBooleanArray();
        outsideTouchListener = new CompositeHelper(this, (byte) 2);
    }

    @Override
    public final void onCloseMenu(ApiResult menu, boolean allMenusAreClosing) {
        // Either cancels a pending overflow open or dismisses the overflow popup, before the
        // submenu popup is dismissed and the callback is told.
        hideOverflowMenu();
        BasePopupHelper menuPopupHelper = this.subMenuPopup;
        if (menuPopupHelper != null && menuPopupHelper.isShowing()) {
            menuPopupHelper.popup.dismiss();
        }
        ItemCallback callback = this.callback;
        if (callback != null) {
            callback.notifyChanged(menu, allMenusAreClosing);
        }
    }

    /**
     * Returns the item's own action view when it has one that is not collapsible. Otherwise it
     * reuses convertView if that is a MenuItemView, or inflates a new one, and binds the item to
     * it.
     */
    public final View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        View actionView = item.getActionView();
        if (actionView == null || item.hasCollapsibleActionView()) {
            MenuItemView menuItemView = convertView instanceof MenuItemView ? (MenuItemView) convertView : (MenuItemView) this.inflater.inflate(2131427330, parent, false);
            menuItemView.initialize(item);
            // Assumes every MenuItemView produced here is an ActionMenuItemView, so it can take
            // the invoker and the shared popup callback.
            ActionMenuItemView actionMenuItemView = (ActionMenuItemView) menuItemView;
            actionMenuItemView.setItemInvoker((ActionMenuView) this.menuView);
            if (this.actionItemCallback == null) {
                this.actionItemCallback = new PopupCallback(this);
            }
            actionMenuItemView.setPopupCallback(this.actionItemCallback);
            actionView = (View) menuItemView;
        }
        // An expanded action view is hidden with GONE (8); otherwise the view is made VISIBLE (0).
        actionView.setVisibility(item.actionViewExpanded ? 8 : 0);
        ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
        // Existing params are wrapped so the menu view always gets its own params type; params
        // that are already ExtendedLayoutParams are kept.
        if (!(layoutParams instanceof ExtendedLayoutParams)) {
            actionView.setLayoutParams(new ExtendedLayoutParams(layoutParams));
        }
        return actionView;
    }

    @Override
    public final boolean shouldShowItem(MenuItemImpl item) {
        return false;
    }

    /**
     * A pending open is only cancelled and counts as hiding. Otherwise the result is true whenever
     * an overflow popup exists, and false only when there is neither a pending open nor a popup.
     */
    public final boolean hideOverflowMenu() {
        MenuView view;
        PopupRunnable popupRunnable = this.openOverflowRunnable;
        if (popupRunnable != null && (view = this.menuView) != null) {
            ((View) view).removeCallbacks(popupRunnable);
            this.openOverflowRunnable = null;
            return true;
        }
        BasePopupHelper menuPopupHelper = this.overflowPopup;
        if (menuPopupHelper != null) {
            if (menuPopupHelper.isShowing()) {
                menuPopupHelper.popup.dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setCallback(ItemCallback callback) {
        throw null;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl item) {
        return false;
    }

    /**
     * Works in two phases: it first matches child views to the items flagged as actions, then adds
     * or removes the overflow button depending on whether any items are left for the overflow.
     */
    @Override
    public final void updateMenuView() {
        ArrayList nonActionItems = null;
        boolean hasOverflow = false;
        ViewGroup viewGroup = (ViewGroup) this.menuView;
        if (viewGroup != null) {
            ApiResult apiResult = this.menu;
            int childIndex;
            if (apiResult != null) {
                // Recomputes the action flags so that bit 0x20 on each item reflects the current
                // layout before the children are placed.
                apiResult.flagActionItems();
                ArrayList visibleItems = this.menu.getVisibleItems();
                int size = visibleItems.size();
                childIndex = 0;
                // childIndex counts the action items placed so far, so the n-th action item lands
                // at child position n and the child already there is offered for reuse.
                for (int i = 0; i < size; i++) {
                    MenuItemImpl menuItemImpl = (MenuItemImpl) visibleItems.get(i);
                    // 0x20 marks an item shown as an action button
                    if ((menuItemImpl.flags & 32) == 32) {
                        View childAt = viewGroup.getChildAt(childIndex);
                        MenuItemImpl itemData = childAt instanceof MenuItemView ? ((MenuItemView) childAt).getItemData() : null;
                        View itemView = getItemView(menuItemImpl, childAt, viewGroup);
                        // The view now shows a different item, so the old pressed state and
                        // drawable animations are cleared rather than carried over.
                        if (menuItemImpl != itemData) {
                            itemView.setPressed(false);
                            itemView.jumpDrawablesToCurrentState();
                        }
                        // A view with another parent is detached first because it cannot be added
                        // while it still has a parent; this covers an item's own action view.
                        if (itemView != childAt) {
                            ViewGroup oldParent = (ViewGroup) itemView.getParent();
                            if (oldParent != null) {
                                oldParent.removeView(itemView);
                            }
                            ((ViewGroup) this.menuView).addView(itemView, childIndex);
                        }
                        childIndex++;
                    }
                }
            } else {
                childIndex = 0;
            }
            // Drop leftover children, keeping the overflow button
            while (childIndex < viewGroup.getChildCount()) {
                if (viewGroup.getChildAt(childIndex) == this.overflowButton) {
                    childIndex++;
                } else {
                    viewGroup.removeViewAt(childIndex);
                }
            }
        }
        ((View) this.menuView).requestLayout();
        ApiResult currentMenu = this.menu;
        if (currentMenu != null) {
            currentMenu.flagActionItems();
            ArrayList actionItems = currentMenu.actionItems;
            int size = actionItems.size();
            for (int i = 0; i < size; i++) {
                ActionProvider.VisibilityListener actionProviderVisibilityListener = ((MenuItemImpl) actionItems.get(i)).actionProvider;
            }
        }
        ApiResult nonActionMenu = this.menu;
        if (nonActionMenu != null) {
            nonActionMenu.flagActionItems();
            nonActionItems = nonActionMenu.nonActionItems;
        }
        // An overflow button is needed only when overflow is reserved and items remain outside the
        // actions. A single leftover item whose action view is expanded does not count; for
        // example, one expanded item gives false and two items give true.
        if (this.reserveOverflow && nonActionItems != null) {
            int size = nonActionItems.size();
            if (size == 1) {
                hasOverflow = !((MenuItemImpl) nonActionItems.get(0)).actionViewExpanded;
            } else if (size > 0) {
                hasOverflow = true;
            }
        }
        ClickableIconView clickableIconView = this.overflowButton;
        if (hasOverflow) {
            if (clickableIconView == null) {
                clickableIconView = new ClickableIconView(this, this.appContext);
                this.overflowButton = clickableIconView;
            }
            // The button is moved into this menu view if it is elsewhere, with wrap-content (-2)
            // params marked hasBorder.
            ViewGroup buttonParent = (ViewGroup) clickableIconView.getParent();
            if (buttonParent != this.menuView) {
                if (buttonParent != null) {
                    buttonParent.removeView(this.overflowButton);
                }
                ViewGroup actionMenuView = (ActionMenuView) this.menuView;
                ClickableIconView button = this.overflowButton;
                ExtendedLayoutParams layoutParams = new ExtendedLayoutParams(-2, -2);
                layoutParams.hasBorder = true;
                actionMenuView.addView(button, layoutParams);
            }
        } else if (clickableIconView != null) {
            // The button is removed only if this menu view is its parent.
            ViewParent parent = clickableIconView.getParent();
            MenuView menuView = this.menuView;
            if (parent == menuView) {
                ((ViewGroup) menuView).removeView(this.overflowButton);
            }
        }
        ((ActionMenuView) this.menuView).setOverflowReserved(this.reserveOverflow);
    }

    @Override
    public final void initForMenu(Context context, ApiResult menu) {
        this.context = context;
        LayoutInflater.from(context);
        this.menu = menu;
        Resources resources = context.getResources();
        if (!this.reserveOverflowSet) {
            this.reserveOverflow = true;
        }
        // For example, a 1080-pixel-wide display gives 540.
        this.maxItemWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;
        // Larger screens get more action items
        int maxItems = 2;
        // Screen size picks the slot count. A width of 411dp with a smallest width of 411dp fails
        // the first two tests and gives 3, a width of 540dp gives 4, and 320dp keeps 2.
        if (configuration.smallestScreenWidthDp > 600 || screenWidthDp > 600 || ((screenWidthDp > 960 && screenHeightDp > 720) || (screenWidthDp > 720 && screenHeightDp > 960))) {
            maxItems = 5;
        } else if (screenWidthDp >= 500 || ((screenWidthDp > 640 && screenHeightDp > 480) || (screenWidthDp > 480 && screenHeightDp > 640))) {
            maxItems = 4;
        } else if (screenWidthDp >= 360) {
            maxItems = 3;
        }
        this.maxActionItems = maxItems;
        int width = this.maxItemWidth;
        // The button is built and measured once with unspecified specs so that its natural width
        // can be subtracted. For example, 540 minus a 126-pixel button leaves availableWidth 414.
        if (this.reserveOverflow) {
            ClickableIconView clickableIconView = this.overflowButton;
            if (clickableIconView == null) {
                ClickableIconView newButton = new ClickableIconView(this, this.appContext);
                this.overflowButton = newButton;
                if (this.pendingIconSet) {
                    newButton.setImageDrawable(this.pendingIcon);
                    this.pendingIcon = null;
                    this.pendingIconSet = false;
                }
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                newButton.measure(makeMeasureSpec, makeMeasureSpec);
                clickableIconView = newButton;
            }
            width -= clickableIconView.getMeasuredWidth();
        } else {
            this.overflowButton = null;
        }
        this.availableWidth = width;
        resources.getDisplayMetrics();
    }

    /**
     * A posted but not yet run open still reports false.
     */
    public final boolean isOverflowMenuShowing() {
        BasePopupHelper menuPopupHelper = this.overflowPopup;
        return menuPopupHelper != null && menuPopupHelper.isShowing();
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        // A submenu with no visible items opens nothing.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        SubMenuBuilder topSubMenu = subMenuBuilder;
        // Climbs the parent chain to the submenu directly under this.menu, because only that
        // submenu's item can have a button in the menu view; the loop assumes the chain reaches
        // this.menu.
        while (true) {
            ApiResult parentMenu = topSubMenu.parentMenu;
            if (parentMenu == this.menu) {
                break;
            }
            topSubMenu = (SubMenuBuilder) parentMenu;
        }
        MenuItemImpl menuItemImpl = topSubMenu.item;
        ViewGroup viewGroup = (ViewGroup) this.menuView;
        View anchor = null;
        // The anchor is the child view bound to that top-level item; if no child shows it, no
        // popup opens and the result is false.
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof MenuItemView && ((MenuItemView) childAt).getItemData() == menuItemImpl) {
                    anchor = childAt;
                    break;
                }
            }
        }
        if (anchor == null) {
            return false;
        }
        int size = subMenuBuilder.items.size();
        boolean forceShowIcon = false;
        // Icons are forced on in the popup when any visible item of the submenu has one.
        for (int i = 0; i < size; i++) {
            MenuItem item = subMenuBuilder.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                forceShowIcon = true;
                break;
            }
        }
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, this.context, subMenuBuilder, anchor);
        this.subMenuPopup = menuPopupHelper;
        menuPopupHelper.forceShowIcon = forceShowIcon;
        MenuPopupListView menuPopupListView = menuPopupHelper.popup;
        if (menuPopupListView != null) {
            menuPopupListView.setForceShowIcon(forceShowIcon);
        }
        BasePopupHelper popupHelper = this.subMenuPopup;
        // The popup is shown at offset 0,0 only if it is not already showing, and only when it has
        // an anchor view.
        if (!popupHelper.isShowing()) {
            if (popupHelper.anchorView == null) {
                ServiceFactory.throwIllegalState("MenuPopupHelper cannot be used without an anchor");
                return false;
            }
            popupHelper.showPopup(0, 0, false, false);
        }
        ItemCallback callback = this.callback;
        if (callback != null) {
            // The callback hears of the opened submenu only after the popup is set up.
            callback.canHandle(subMenuBuilder);
        }
        return true;
    }

    /**
     * The first pass counts items by their showAsAction bits. The second pass measures the
     * candidates and spends slots and pixels on them, and can move a whole group back to the
     * overflow when one of its members does not fit.
     */
    @Override
    public final boolean flagActionItems() {
        ApiResult apiResult = this.menu;
        ArrayList visibleItems;
        int itemCount;
        if (apiResult != null) {
            visibleItems = apiResult.getVisibleItems();
            itemCount = visibleItems.size();
        } else {
            itemCount = 0;
            visibleItems = null;
        }
        // maxActions may be lowered to 0 in the first pass; widthLimit falls as items are
        // measured.
        int maxActions = this.maxActionItems;
        int widthLimit = this.availableWidth;
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewGroup viewGroup = (ViewGroup) this.menuView;
        boolean hasOverflow = false;
        int requiredItems = 0;
        int requestedItems = 0;
        // showAsAction bit 2 means always, bit 1 means if room
        for (int i = 0; i < itemCount; i++) {
            MenuItemImpl menuItemImpl = (MenuItemImpl) visibleItems.get(i);
            int showAsAction = menuItemImpl.showAsAction;
            if ((showAsAction & 2) == 2) {
                requiredItems++;
            } else if ((showAsAction & 1) == 1) {
                requestedItems++;
            } else {
                hasOverflow = true;
            }
            if (this.expandedActionViewsExclusive && menuItemImpl.actionViewExpanded) {
                maxActions = 0;
            }
        }
        // One slot goes to the overflow button when it is needed
        int actionsLeft = (this.reserveOverflow && (hasOverflow || requestedItems + requiredItems > maxActions) ? maxActions - 1 : maxActions) - requiredItems;
        SparseBooleanArray sparseBooleanArray = this.actionItemFlags;
        sparseBooleanArray.clear();
        int firstItemWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            MenuItemImpl menuItemImpl = (MenuItemImpl) visibleItems.get(i);
            int showAsAction = menuItemImpl.showAsAction;
            boolean alwaysShow = (showAsAction & 2) == 2;
            int groupId = menuItemImpl.groupId;
            // Always items become actions whatever their width, but they still use up pixels and
            // mark their group as shown.
            if (alwaysShow) {
                View itemView = getItemView(menuItemImpl, null, viewGroup);
                itemView.measure(makeMeasureSpec, makeMeasureSpec);
                int measuredWidth = itemView.getMeasuredWidth();
                widthLimit -= measuredWidth;
                if (firstItemWidth == 0) {
                    firstItemWidth = measuredWidth;
                }
                if (groupId != 0) {
                    sparseBooleanArray.put(groupId, true);
                }
                menuItemImpl.setIsActionButton(true);
            } else if ((showAsAction & 1) == 1) {
                boolean inGroup = sparseBooleanArray.get(groupId);
                boolean isAction;
                // An if-room item is a candidate if slots remain or its group is already shown,
                // and only while some width is left.
                if (actionsLeft <= 0 && !inGroup || widthLimit <= 0) {
                    isAction = false;
                } else {
                    isAction = true;
                }
                if (isAction) {
                    View itemView = getItemView(menuItemImpl, null, viewGroup);
                    itemView.measure(makeMeasureSpec, makeMeasureSpec);
                    int measuredWidth = itemView.getMeasuredWidth();
                    widthLimit -= measuredWidth;
                    if (firstItemWidth == 0) {
                        firstItemWidth = measuredWidth;
                    }
                    // The item stays only if the overshoot is smaller than the first item's width.
                    // For example, with 100 pixels left and a 150-pixel item, widthLimit becomes
                    // -50, and -50 + 120 > 0 keeps it when the first width was 120.
                    isAction &= widthLimit + firstItemWidth > 0;
                }
                if (isAction && groupId != 0) {
                    sparseBooleanArray.put(groupId, true);
                } else if (inGroup) {
                    // The group no longer fits; move its earlier items back to the overflow
                    sparseBooleanArray.put(groupId, false);
                    for (int j = 0; j < i; j++) {
                        MenuItemImpl groupItem = (MenuItemImpl) visibleItems.get(j);
                        if (groupItem.groupId == groupId) {
                            if ((groupItem.flags & 32) == 32) {
                                actionsLeft++;
                            }
                            groupItem.setIsActionButton(false);
                        }
                    }
                }
                if (isAction) {
                    actionsLeft--;
                }
                menuItemImpl.setIsActionButton(isAction);
            } else {
                // Items with neither bit always go to the overflow.
                menuItemImpl.setIsActionButton(false);
            }
        }
        return true;
    }

    public final boolean showOverflowMenu() {
        // Opens only when overflow is reserved, nothing is showing, a menu and view exist, no open
        // is pending, and at least one item is left for the overflow.
        if (this.reserveOverflow && !isOverflowMenuShowing()) {
            ApiResult apiResult = this.menu;
            if (apiResult != null && this.menuView != null && this.openOverflowRunnable == null) {
                apiResult.flagActionItems();
                if (!apiResult.nonActionItems.isEmpty()) {
                    // The popup is anchored to the overflow button and opened through post, so it
                    // runs on a later pass of the view's message queue; the stored runnable lets
                    // hideOverflowMenu cancel it first.
                    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, this.context, this.menu, this.overflowButton);
                    PopupRunnable popupRunnable = this.openOverflowRunnable = new PopupRunnable(this, menuPopupHelper, (byte) 1, false);
                    ((View) this.menuView).post(popupRunnable);
                    return true;
                }
            }
        }
        return false;
    }
}
