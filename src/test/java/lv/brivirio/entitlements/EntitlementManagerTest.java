/*
 * Exercises EntitlementManager against the Robolectric application's shared preferences in two
 * cases: a check with neither an account nor a proof, and a stored proof that the native bridge,
 * without its library, refuses.
 */
package lv.brivirio.entitlements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EntitlementInfo;

@RunWith(RobolectricTestRunner.class)
public class EntitlementManagerTest {

  @Test
  public void withNoAccountAndNoProofTheCheckSendsNoRequestAndWaitsTenMinutes() {
    EntitlementManager manager = new EntitlementManager(RuntimeEnvironment.getApplication());

    // The first unforced check returns 9 and writes neither "iid" nor "last_ok".
    assertEquals(9, manager.checkEntitlements(false, null));
    // The request would carry the install id, made on first use: none was made.
    assertFalse(manager.prefs.contains("iid"));
    assertFalse(manager.prefs.contains("last_ok"));
    // An unforced check made right after returns 0, while the forced one on the next line returns
    // 9 again.
    assertEquals(0, manager.checkEntitlements(false, null));
    assertEquals(9, manager.checkEntitlements(true, null));
  }

  @Test
  public void aStoredProofTheBridgeRefusesIsNotHandedOutButStaysStored() {
    Context context = RuntimeEnvironment.getApplication();
    byte[] stored = "{\"acct\":\"a\"}".getBytes();
    // The proof goes in Base64 under "proof" in the "entitlements" file before the manager exists,
    // so the constructor is what reads it.
    context.getSharedPreferences("entitlements", Context.MODE_PRIVATE).edit()
        .putString("proof", Base64.encodeToString(stored, Base64.NO_WRAP)).putString("email", "a@b.c").commit();
    EntitlementManager manager = new EntitlementManager(context);

    // The raw bytes are loaded, yet getValidProof and getAccount return null and the info reports
    // kind 0, not owned; the stored string survives all three calls.
    assertArrayEquals(stored, manager.proof);
    assertNull(manager.getValidProof());
    assertNull(manager.getAccount());
    EntitlementInfo info = manager.getEntitlementInfo();
    assertEquals(0, info.kind);
    assertFalse(info.owned);
    assertNotNull(manager.prefs.getString("proof", null));
  }
}
