package unnamed;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.function.Supplier;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class ListSupplier implements Supplier {
  public final CameraActivity activity;
  
  public ListSupplier(CameraActivity paramCameraActivity) {
    this.activity = paramCameraActivity;
  }
  
  // Returns the holder's values ordered by key, or an empty list without a holder.
  @Override
  public final Object get() {
    Boolean flag = CameraActivity.featureFlag;
    CaptureResultCache captureResultHolder = this.activity.captureResults;
    if (captureResultHolder != null)
      return new ArrayList(new TreeMap<>(captureResultHolder.getResultMap()).values()); 
    return new ArrayList();
  }
}
