/*
 * Checks under Robolectric that the EntNative bridge grants nothing when its native library is not
 * loaded: verifyBundle, getPayload and getNonce return null, and status -6 comes back both in the
 * out array's first slot and as checkStatus's return value.
 */
package lv.brivirio.entitlements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntNativeTest {

  @Test
  public void withoutItsLibraryTheBridgeGrantsNothing() {
    // Six slots are allocated, but only slot 0 is checked, after verifyBundle fills it.
    long[] out = new long[6];
    byte[] proof = "{\"acct\":\"a\"}".getBytes();

    assertFalse(EntNative.loaded);
    assertNull(EntNative.verifyBundle(proof, new byte[64], "lv.brivirio.mcpro24fps", out));
    assertEquals(-6, out[0]);
    assertEquals(-6, EntNative.checkStatus(proof, "lv.brivirio.mcpro24fps", out));
    assertNull(EntNative.getPayload(proof));
    assertNull(EntNative.getNonce());
  }
}
