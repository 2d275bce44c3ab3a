// Stands in for AppCompat's alert-dialog list click listener (renamed into unnamed).
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener2 implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final AlertController controller;

    public ItemClickListener2(AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.params.itemListener.onClick(this.controller.dialog, position);
        // A plain list closes on a click; a single-choice list stays open.
        if (!this.params.cancelable) {
            this.controller.dialog.dismiss();
        }
    }
}
