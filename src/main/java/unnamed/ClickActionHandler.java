/*
 * Click listener that does one of two jobs, depending on which constructor built it. For a popup
 * it forwards a prebuilt menu entry to the popup's window callback; for a camera controller it
 * asks the controller to connect the named Bluetooth device. The kind byte picks the branch in
 * onClick, which casts target and payload back to the types that constructor stored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class ClickActionHandler implements View.OnClickListener {
    public final byte kind;
    public final Object target;
    public final Object payload;

    /**
     * The menu entry is built once from the popup's anchor context and title, and every click
     * reuses that same entry.
     */
    public ClickActionHandler(PopupHolder popup) {
        this.kind = 0;
        this.target = popup;
        Context context = popup.anchorView.getContext();
        CharSequence title = popup.title;
        MenuEntry item = new MenuEntry();
        item.maxWidth = 4096;
        item.maxHeight = 4096;
        item.icon = null;
        item.iconTint = null;
        item.checked = false;
        item.enabled = false;
        item.gravity = 0x10;

        item.context = context;
        item.title = title;
        this.payload = item;
    }

    public ClickActionHandler(CameraSettingsController deviceManager, String deviceName) {
        this.kind = 1;
        this.target = deviceManager;
        this.payload = deviceName;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 1 from the device constructor lands here, since the two constructors set only
            // kinds 0 and 1.
            default:
                CameraSettingsController controller = (CameraSettingsController) this.target;
                controller.connectBluetoothDevice((String) this.payload);
                break;

            case 0:
                PopupHolder mPopup = (PopupHolder) this.target;
                Window.Callback callback = mPopup.callback;

                // Selection is forwarded only while a callback is set and the popup is visible;
                // otherwise the click does nothing.
                if (callback != null && mPopup.visible) {
                    callback.onMenuItemSelected(0, (MenuEntry) this.payload);
                    break;
                }
                break;
        }
    }
}
