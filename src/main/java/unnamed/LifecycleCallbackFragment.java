/*
 * A fragment that forwards its lifecycle to a LifecycleHelper. Each event stores a state code in
 * the helper: 2 on start, 3 on resume, 4 on stop and 5 on destroy. Start, resume and stop also
 * call every LifecycleHook the helper holds. Hooks are added through addCallback, and one is
 * looked up by a fixed key.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.WeakHashMap;

public final class LifecycleCallbackFragment extends BaseFragment implements LifecycleFragmentApi {
  public static final WeakHashMap fragmentsByActivity = new WeakHashMap<>();

  public final LifecycleHelper lifecycleHelper = new LifecycleHelper();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleHelper.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    called = true;
    LifecycleHelper helper = this.lifecycleHelper;
    helper.state = 2;
    for (LifecycleHook callback : (Collection<LifecycleHook>) helper.callbacks.values()) {
      // Each hook is marked started before its start method is called, so the flag is already true
      // while start runs.
      callback.started = true;
      callback.start();
    }
  }

  @Override
  public void onStop() {
    called = true;
    LifecycleHelper helper = this.lifecycleHelper;
    helper.state = 4;
    for (LifecycleHook callback : (Collection<LifecycleHook>) helper.callbacks.values()) {
      callback.stop();
    }
  }

  @Override
  public LifecycleHook getLifecycleCallback() {
    // Looks up the hook stored under the key ConnectionlessLifecycleHelper. Class.cast returns
    // null when no hook is stored there and throws ClassCastException when the stored value is of
    // another type.
    return LifecycleHook.class.cast(lifecycleHelper.callbacks.get("ConnectionlessLifecycleHelper"));
  }

  @Override
  public void addCallback(LifecycleHook callback) {
    lifecycleHelper.addCallback(callback);
  }

  @Override
  public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    super.dump(prefix, fd, writer, args);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The base class handles the result first, and only then the helper.
    lifecycleHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    lifecycleHelper.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    called = true;
    LifecycleHelper helper = this.lifecycleHelper;
    helper.state = 3;
    for (LifecycleHook callback : (Collection<LifecycleHook>) helper.callbacks.values()) {
      // Resume calls start on each hook again but leaves the started flag as it is.
      callback.start();
    }
  }

  @Override
  public void onDestroy() {
    called = true;
    // Destroy only records state 5; no hook is called.
    lifecycleHelper.state = 5;
  }
}
