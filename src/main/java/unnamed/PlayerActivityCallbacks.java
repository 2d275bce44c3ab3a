/*
 * Adapts the player activity to the SheetHost interface used by the conversion sheet. Getters read
 * the activity's fields at call time: the descriptor, stream info and source URI only while
 * nativeHandle is non-zero, the LUT output only when it is both enabled and available. The other
 * methods copy exposure, white balance and warp into EncodeOptions, open a folder picker, ask for
 * the notification permission, and show or hide the sheet while tidying the other panels.
 */
package unnamed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import lv.brivirio.rawplayer.PlayerActivity;

import org.json.JSONObject;

/**
 * Связка колбэк→поле. Хранит только ссылку на активити: все колбэки читают её
 * состояние в момент вызова.
 */
public final class PlayerActivityCallbacks implements SheetHost {
	public final PlayerActivity activity;

	public PlayerActivityCallbacks(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int currentProfileIndex() { return activity.profileIndex; }
	@Override
	public String getTitle() { return activity.label; }
	@Override
	public Uri getOutputUri() { return activity.lutEnabled && activity.lutAvailable ? activity.lutUri : null; }
	@Override
	public String getOutputName() { return activity.lutEnabled && activity.lutAvailable ? activity.lutName : null; }
	@Override
	public String getSourceName() { return activity.fileName; }
	@Override
	public String getFileName() { return activity.fileName; }
	// The player holds one file, so there are no others to convert with it.
	@Override
	public Uri[] getExtraUris() { return null; }
	@Override
	public String[] getExtraNames() { return null; }
	@Override
	public ParcelFileDescriptor getDescriptor() {
		return activity.nativeHandle != 0 ? activity.mediaFd : null;
	}
	@Override
	public JSONObject getStreamInfo() {
		return activity.nativeHandle != 0 ? activity.mediaInfo : null;
	}
	@Override
	public Uri getSourceUri() {
		return activity.nativeHandle != 0 ? activity.mediaUri : null;
	}
	@Override
	public Uri getUri() { return getSourceUri(); }
	@Override
	public void applyEncoderConfig(EncodeOptions target) {
		String[] profileTags = PlayerActivity.profileTags;
		target.ev = activity.getEvValue();
		target.wbUser = activity.wbManual;
		target.wbTemp = activity.getWbTemp();
		// The rounded slider value is shifted by 150, so a slider at 150 gives tint 0 and one at
		// 170 gives 20.
		target.wbTint = (int) Math.round(activity.wbTintSlider.value) - 150;
		target.warp = activity.warpOn;
	}
	@Override
	public void chooseDestination() {
		PlayerActivity a = activity;
		Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
			.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		try {
			// Request code 107 identifies this picker's result in the activity; without a picker
			// app a message is shown instead.
			a.startActivityForResult(i, 107);
		} catch (ActivityNotFoundException e) {
			Log.e("RawPlayer", "конвертер: нет выбора папки: " + e);
			a.showMessage(2500L, a.getString(R.string.cv_no_folder_picker));
		}
	}
	@Override
	public void scheduleDelayed(long duration, String message) {
		String[] profileTags = PlayerActivity.profileTags;
		// The message is always shown for a fixed 3000 ms.
		activity.showMessage(3000L, message);
	}
	@Override
	public void requestNotificationPermission(ConvTask onGranted) {
		// Below API 33 posting notifications needs no runtime permission, so the task runs at
		// once.
		if (Build.VERSION.SDK_INT < 33) { onGranted.run(); return; }
		// The task is stored on the activity before asking, so it can be run once the answer for
		// request 108 arrives.
		activity.pendingPermissionCallback = onGranted;
		activity.requestPermissions(
			new String[]{ Manifest.permission.POST_NOTIFICATIONS }, 108);
	}
	@Override
	public void setSheetShown(boolean visible) {
		PlayerActivity a = activity;
		if (visible) {
			// Opening the sheet closes each visible side panel and leaves frame-seek mode, so
			// nothing else is open beneath it.
			if (a.evSlider.getVisibility() == View.VISIBLE) a.setEvPanelVisible(false);
			if (a.wbTempSlider.getVisibility() == View.VISIBLE) a.setWbPanelVisible(false);
			if (a.infoView.getVisibility() == View.VISIBLE) a.setInfoVisible(false);
			if (a.frameSlider.getVisibility() == View.VISIBLE) a.setSeekMode(0, false);
			a.setOverlayVisible(true);
			// While the sheet is open the overlay stays shown with auto-hide cancelled; closing
			// the sheet restarts auto-hide.
			a.cancelAutoHide();
		} else {
			String[] profileTags = PlayerActivity.profileTags;
			a.scheduleAutoHide();
		}
		a.btnConvert.setSelected(visible);
		a.updateBottomBars();
		// Controls stay pinned while either the sheet or the info view is visible.
		a.controlsController.keepShown = visible || a.infoView.getVisibility() == View.VISIBLE;
		a.controlsController.refresh();
	}
}
