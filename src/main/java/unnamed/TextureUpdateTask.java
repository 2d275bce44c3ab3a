/*
 * Runs a four-stage chain on the presentation's UI handler, with taskType as the stage. Stage 0
 * waits 50 ms and posts stage 1, which clears CPU read and posts an OrientationTask carrying stage
 * 2. Stage 2 waits 50 ms and posts stage 3, which clears CPU primary and posts an OrientationTask
 * carrying the original callback. A null uiHandler ends the chain at that stage.
 */
package unnamed;

import android.os.Handler;

public final class TextureUpdateTask implements Runnable {
   public final byte taskType;
   public final DisplayPresentation target;
   public final String tag;
   public final Runnable callback;

   public TextureUpdateTask(DisplayPresentation target, String tag, Runnable callback, byte taskType) {
      this.taskType = taskType;
      this.target = target;
      this.tag = tag;
      this.callback = callback;
   }

   @Override
   public final void run() {
      byte taskType = this.taskType;
      DisplayPresentation target = this.target;
      Runnable callback = this.callback;
      String tag = this.tag;
      DisplayPresentation presentation;
      String label;
      boolean flag;
      int mode;
      Handler handler;
      switch(taskType) {
         case 0:
            handler = target.uiHandler;
            if (handler != null) {
               handler.postDelayed(new TextureUpdateTask(target, tag, callback, (byte)1), 50L);
            }

            return;
         case 1:
            presentation = this.target;
            presentation.setCpuRead(false);
            // Only the OrientationTask label gets this suffix; the stored tag passed to the next
            // stage stays unchanged.
            label = tag.concat(" > updatePresentationCPUTextures");
            flag = presentation.modeFlag;
            mode = presentation.displayMode;
            TextureUpdateTask next = new TextureUpdateTask(presentation, tag, callback, (byte)2);
            handler = presentation.uiHandler;
            if (handler != null) {
               handler.post(new OrientationTask(presentation, mode, flag, label, next, (byte)1));
            }

            return;
         case 2:
            handler = target.uiHandler;
            if (handler != null) {
               handler.postDelayed(new TextureUpdateTask(target, tag, callback, (byte)3), 50L);
            }

            return;
         default:
            presentation = this.target;
            presentation.setCpuPrimary(false);
            label = tag.concat(" > updatePresentationCPUTextures");
            flag = presentation.modeFlag;
            mode = presentation.displayMode;
            handler = presentation.uiHandler;
            if (handler != null) {
               handler.post(new OrientationTask(presentation, mode, flag, label, this.callback, (byte)2));
            }

      }
   }
}
