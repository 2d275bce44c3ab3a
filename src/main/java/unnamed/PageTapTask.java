/*
 * Runnable that performs one deferred UI step on a camera settings controller, chosen by the
 * action byte fixed at construction, so one class can serve many delayed posts.
 */
package unnamed;

import android.view.View;

import lv.brivirio.mcpro24fps.CameraSettingsController;

	public final class PageTapTask implements Runnable {
		    public final byte action;
		    public final CameraSettingsController controller;

		    public PageTapTask(CameraSettingsController controller, byte action) {
		        this.action = action;
		        this.controller = controller;
		    }

		    @Override
		    public final void run() {
		        // 0 deselects all five selector buttons. 1 hides the overlay. 2 hides the popup
		        // panel and untoggles its button. 3 hides the panels and resets the main button. 4
		        // reopens the session with 300 and both flags false. 5 resets the controls and the
		        // main button.
		        switch (this.action) {
		            case 0 -> {
		                this.controller.screen.selectorButton1.setSelected(false);
		                this.controller.screen.selectorButton2.setSelected(false);
		                this.controller.screen.selectorButton3.setSelected(false);
		                this.controller.screen.selectorButton4.setSelected(false);
		                this.controller.screen.selectorButton5.setSelected(false);
		            }
		            case 1 -> this.controller.screen.overlayView.setVisibility(View.GONE);
		            case 2 -> {
		                this.controller.screen.popupPanel.setVisibility(View.GONE);
		                this.controller.screen.popupToggle.setSelected(false);
		            }
		            case 3 -> {
		                this.controller.screen.hidePanels();
		                this.controller.screen.setButtonState(this.controller.screen.mainButton, false);
		            }
		            case 4 -> this.controller.screen.reopenSession(300, false, false, "changeHDMI");
		            case 5 -> {
		                this.controller.resetControls();
		                this.controller.screen.setButtonState(this.controller.screen.mainButton, false);
		            }
		            default -> {
		                // Unlike the other cases, which run on whatever thread executes this task,
		                // any other action value posts a CameraUiUpdater with action 6 to the UI
		                // thread.
		                controller.screen.activity.runOnUiThread(new CameraUiUpdater(controller, (byte) 6));
		            }
		        }
		    }
		    
		}
