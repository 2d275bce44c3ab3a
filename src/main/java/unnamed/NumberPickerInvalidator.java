/*
 * Runnable that redraws its MCNumberPicker by calling invalidate each time it runs.
 */
package unnamed;

import lv.brivirio.mcpro24fps.MCNumberPicker;

public final class NumberPickerInvalidator implements Runnable
{
    public final byte kind;
    /**
     * Set once at construction and invalidated on every run.
     */
    public final MCNumberPicker picker;

    public NumberPickerInvalidator(final MCNumberPicker picker, final byte kind) {
        this.kind = kind;
        this.picker = picker;
    }

    @Override
    public final void run() {
        final byte kind = this.kind;
        this.picker.invalidate();
    }
}
