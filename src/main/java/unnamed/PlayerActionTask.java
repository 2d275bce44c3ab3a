/*
 * A Runnable that makes one camera-mode change on the owner's activity, chosen by action. Action 0
 * enables auto mode. Action 1 resets the session and enables manual mode. Action 2 pauses the
 * session and updates the controls. Any other value stops the session, restores the owner's
 * default primary and secondary, clears modeFlag and refreshes the activity state.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class PlayerActionTask implements Runnable {
    public final byte action;
    public final CameraModeHandler owner;

    public PlayerActionTask(CameraModeHandler owner, byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte action = this.action;
        CameraModeHandler owner = this.owner;
        switch (action) {
            case 0:
                CameraActivity activity = owner.activity;
                activity.cameraSession.setAutoEnabled(true);
                // needsRefresh is set before commitSettings, so the flag is already true while the
                // commit runs.
                activity.needsRefresh = true;
                activity.cameraSession.commitSettings();
                return;
            case 1:
                activity = owner.activity;
                // The session state is reset before manual mode is enabled, so the enable happens
                // on a freshly reset session.
                activity.cameraSession.resetState();
                activity.cameraSession.setManualEnabled(true);
                activity.needsRefresh = true;
                activity.cameraSession.commitSettings();
                return;
            case 2:
                activity = owner.activity;
                activity.cameraSession.pauseSession();
                activity.updateControls();
                return;
            default:
                activity = owner.activity;
                activity.cameraSession.stopSession();
                owner.secondary = CameraActivity.defaultSecondary;
                // Primary is assigned inside the call's arguments, so combined is computed from
                // both new defaults.
                owner.combined = CameraActivity.combine(owner.primary = CameraActivity.defaultPrimary, owner.secondary);
                activity.modeFlag = Boolean.FALSE;
                activity.refreshState();
                return;
        }
    }
}
