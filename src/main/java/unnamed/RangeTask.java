/*
 * A Runnable that pushes four value arrays into the activity's range view through DrawInterface.
 * Action 0 sets the values with a final argument of true. Action 1 first applies the static
 * rangeSetting and sets the values with false only when that setting equals 0. Any other action
 * sets them with false. The constructor keeps references to the arrays, so the view gets their
 * contents as they stand when run executes.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.DrawInterface;

public final class RangeTask implements Runnable {
    public final byte action;
    public final CameraUiUpdater2 owner;
    public final float[] firstValues;
    public final float[] secondValues;
    public final float[] thirdValues;
    public final float[] fourthValues;

    public RangeTask(CameraUiUpdater2 owner, float[] firstValues, float[] secondValues, float[] thirdValues, float[] fourthValues, byte action) {
        this.action = action;
        this.owner = owner;
        this.firstValues = firstValues;
        this.secondValues = secondValues;
        this.thirdValues = thirdValues;
        this.fourthValues = fourthValues;
    }

    @Override
    public final void run() {
        byte action = this.action;
        CameraUiUpdater2 owner = this.owner;
        switch (action) {
            case 0:
                ((DrawInterface) owner.activity.rangeView).setValues(this.firstValues, this.secondValues, this.thirdValues, this.fourthValues, true);
                return;
            case 1:
                CameraActivity activity = owner.activity;
                ((DrawInterface) activity.rangeView).setRange(CameraActivity.rangeSetting);
                // The literal 0 is boxed to an Integer here, so a Long or another numeric type
                // holding zero does not match.
                if (CameraActivity.rangeSetting.equals(0)) {
                    ((DrawInterface) activity.rangeView).setValues(this.firstValues, this.secondValues, this.thirdValues, this.fourthValues, false);
                }
                return;
            default:
                ((DrawInterface) owner.activity.rangeView).setValues(this.firstValues, this.secondValues, this.thirdValues, this.fourthValues, false);
                return;
        }
    }
}
