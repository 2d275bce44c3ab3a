/*
 * Runs one of four actions chosen by a byte code against a shared camera state callback. Codes 0
 * and 1 post a new task with code 2 or 3 through the host activity's runOnUiThread, so the refresh
 * happens on the UI thread. Codes 2 and above refresh the camera fragment's state directly.
 */
package unnamed;

public final class ActivityDispatchTask implements Runnable {
  public final byte action;

  public final CameraStateCallback cameraStateCallback;

  public ActivityDispatchTask(CameraStateCallback callback, byte action) {
    this.action = action;
    this.cameraStateCallback = callback;
  }

  @Override
  public final void run() {
    // Any code other than 0, 1 or 2 falls to the default and refreshes like code 2.
    switch (action) {
      case 0:
        {
          CameraStateCallback which = this.cameraStateCallback;
          which.cameraFragment.hostActivity.runOnUiThread(new ActivityDispatchTask(which, (byte) 2));
          return;
        }
      case 1:
        {
          CameraStateCallback callback = this.cameraStateCallback;
          callback.cameraFragment.hostActivity.runOnUiThread(new ActivityDispatchTask(callback, (byte) 3));
          return;
        }
      case 2:
        {
          CameraStateCallback which2 = this.cameraStateCallback;
          which2.cameraFragment.refreshCameraState();
          return;
        }
      default:
        {
          this.cameraStateCallback.cameraFragment.refreshCameraState();
          return;
        }
    }
  }
}
