/*
 * Produces the file for a preferences datastore in the app's files directory. Mode 0 gives
 * datastore/<secondary>.preferences_pb, and any other mode gives the same path with the primary
 * name.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class PreferencesFileProvider extends LambdaBase implements Producer {
    public final byte mode;
    public final Context context;

    public PreferencesFileProvider(Context context, byte mode) {
        super(0);
        this.mode = mode;
        this.context = context;
    }

    @Override
    public Object produce() {
        byte mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0:
                String secondaryName = DataStoreNames.secondary;
                // getClass() makes a null name fail right here, before any path is built.
                secondaryName.getClass();
                return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(secondaryName + ".preferences_pb"));
            default:
                String primaryName = DataStoreNames.primary;
                primaryName.getClass();
                return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(primaryName + ".preferences_pb"));
        }
    }
}
