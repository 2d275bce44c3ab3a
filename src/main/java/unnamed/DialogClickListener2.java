/*
 * Handles a dialog button click by resetting the controller of the CameraActivity held in
 * owner.target; every kind value and every button lead to the same reset.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener
{
	public final byte kind;
	public final PresetTextUpdater owner;
	public DialogClickListener2(PresetTextUpdater owner, byte kind) {
		this.kind = kind;
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (kind)
		{
			case 0:
				((CameraActivity) owner.target).controller.reset();
				break;
			default:
				((CameraActivity) owner.target).controller.reset();
				break;
		}
	}
}
