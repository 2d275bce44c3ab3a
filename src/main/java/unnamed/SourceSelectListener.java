/*
 * Handles a choice from a destination list on a ConvSheet. The item at the stored index opens the
 * destination chooser. Any other choice sets the destination to app for item 0 or to tree
 * otherwise, then saves the settings and rebuilds the options.
 */
package unnamed;

public final class SourceSelectListener implements IntListener {
    public final ConvSheet owner;
    public final int index;

    public SourceSelectListener(ConvSheet owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onResult(int selected) {
        int last = this.index;
        ConvSheet sheet = this.owner;
        if (selected == last) {
            sheet.host.chooseDestination();
        } else {
            Settings settings = sheet.s;
            String dest;
            if (selected == 0) {
                dest = "app";
            } else {
                dest = "tree";
            }

            settings.dest = dest;
            settings.save(sheet.activity);
            sheet.rebuildOptions();
        }
    }
}
