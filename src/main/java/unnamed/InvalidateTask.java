/*
 * A Runnable that asks a RecordingDropsView to redraw itself by calling invalidate when run.
 */
package unnamed;

import lv.brivirio.mcpro24fps.RecordingDropsView;

public final class InvalidateTask implements Runnable {
   public final byte mode;
   public final RecordingDropsView view;


   public InvalidateTask(RecordingDropsView view, byte mode) {
      this.mode = mode;
      this.view = view;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      this.view.invalidate();
   }
}
