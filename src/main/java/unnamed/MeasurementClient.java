/*
 * Passes an android.adservices MeasurementManager to MeasurementBase and adds no behaviour of its
 * own.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;

// 基于 MeasurementManager 的测量客户端。
public final class MeasurementClient extends MeasurementBase {
    // 构造函数 ***********************************************************************

    public MeasurementClient(MeasurementManager manager) {
        super(manager);
    }
}
