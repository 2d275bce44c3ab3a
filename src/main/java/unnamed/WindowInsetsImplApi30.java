/*
 * Window-insets implementation for API 30 and above, answering per-type inset queries straight
 * from the platform WindowInsets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsImplApi30 extends WindowInsetsImplBase {
    /**
     * Shared wrapper around the platform's consumed insets, created once when the class loads.
     */
    public static final TaskQueue CONSUMED_INSETS = TaskQueue.wrap(WindowInsets.CONSUMED, null);

    public WindowInsetsImplApi30(TaskQueue taskQueue, WindowInsets windowInsets) {
        super(taskQueue, windowInsets);
    }

    /**
     * A no-op here, because per-type queries below need no view.
     */
    @Override // unnamed.WindowInsetsImplBase
    public final void attachView(View view) {
    }

    /**
     * The library type code is translated to the platform type mask, and the platform Insets
     * result is converted with Task2.fromPlatform.
     */
    @Override // unnamed.WindowInsetsImplBase
    public Task2 getInsetsForType(int i) {
        return Task2.fromPlatform(this.platformInsets.getInsets(InsetsTypeMapper.toPlatformType(i)));
    }
}
