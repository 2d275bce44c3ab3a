/*
 * Contract the conversion sheet uses to read its host screen's source, stream details and output,
 * and to call back into it: choosing a destination, showing or hiding the sheet, scheduling a
 * delayed message and requesting notification permission for a task.
 */
package unnamed;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.json.JSONObject;

/** Экран, на котором открыт лист конвертации (ConvSheet): источник, его сведения и действия. */
public interface SheetHost {
    Uri getSourceUri();

    String getSourceName();

    Uri[] getExtraUris();

    String[] getExtraNames();

    Uri getUri();

    ParcelFileDescriptor getDescriptor();

    String getFileName();

    String getTitle();

    JSONObject getStreamInfo();

    int currentProfileIndex();

    Uri getOutputUri();

    String getOutputName();

    /** Переносит в параметры экспорта состояние просмотра (EV, баланс белого, коррекцию). */
    void applyEncoderConfig(EncodeOptions options);

    void chooseDestination();

    void setSheetShown(boolean shown);

    void scheduleDelayed(long delayMs, String message);

    void requestNotificationPermission(ConvTask task);
}
