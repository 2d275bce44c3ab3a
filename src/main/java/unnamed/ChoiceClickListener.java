/*
 * Binds one option index to the group's listener at creation, so each option view needs its own
 * instance; kind is stored but takes no part in the click.
 */
package unnamed;

import android.view.View;

/** Нажатие на вариант index группы передаётся её ChoiceListener. */
public final class ChoiceClickListener implements View.OnClickListener {
    public final ChoiceListener listener;
    public final int index;
    public final byte kind;

    public ChoiceClickListener(ChoiceListener listener, int index, byte kind) {
        this.listener = listener;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        listener.onChoice(index);
    }
}
