/*
 * Runnable that performs one of two UI updates chosen by a type byte. Type 0 applies probe results
 * to a ConvSheet. Any other type scrolls a ScrollView vertically and writes the resulting offset
 * back into a one-element int array.
 */
package unnamed;

import android.widget.ScrollView;

public final class UpdateTask implements Runnable {
    public final byte type;
    public final Object target;
    public final Object payload;
    public final int index;

    public UpdateTask(Object obj, int i, Object obj2, byte b) {
        this.type = b;
        this.target = obj;
        this.index = i;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        boolean z = false;
        switch (this.type) {
            case 0:
                ConvSheet convSheet = (ConvSheet) this.target;
                String[] strArr = (String[]) this.payload;
                int i = this.index;
                // Results are applied only when index matches the sheet's current probeGen, so a
                // reply from an older probe is dropped.
                if (i == convSheet.probeGen) {
                    convSheet.destHint = strArr[0];
                    convSheet.treeName = strArr[1];
                    // The payload must have at least three entries. The third counts only as
                    // non-null or null and sets treeGranted accordingly.
                    if (strArr[2] != null) {
                        z = true;
                    }
                    convSheet.treeGranted = z;
                    // Options are rebuilt only while the sheet is shown; otherwise the new fields
                    // wait for the next display.
                    if (convSheet.sheetShown) {
                        convSheet.rebuildOptions();
                    }
                    break;
                }
                break;
            default:
                ScrollView scrollView = (ScrollView) this.target;
                int[] iArr = (int[]) this.payload;
                // ScrollView clamps scrolling to its content, so the offset read back may be
                // smaller than index. That actual value is returned through iArr[0].
                scrollView.scrollTo(0, this.index);
                iArr[0] = scrollView.getScrollY();
                break;
        }
    }
}
