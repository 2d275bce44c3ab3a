/*
 * Handles a configuration change in two steps chosen by the byte code. Code 0 posts a code 1 task
 * onto the UI thread through the camera's host activity. Any other code refreshes the layout, logs
 * the event and asks the preview view for a new frame.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class ConfigChangeTask implements Runnable {
  public final ConfigChangeOwner owner;

  public final byte action;

  public ConfigChangeTask(ConfigChangeOwner owner, byte action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0:
        {
          ConfigChangeOwner context = this.owner;
          context.camera.hostActivity.runOnUiThread(new ConfigChangeTask(context, (byte) 1));
          return;
        }
      default:
        {
          ConfigChangeOwner context = this.owner;
          CameraActivity camera = context.camera;
          camera.refreshLayout();
          camera.logEvent("onConfigurationChanged > doFrame");
          camera.previewView.requestFrame();
          return;
        }
    }
  }
}
