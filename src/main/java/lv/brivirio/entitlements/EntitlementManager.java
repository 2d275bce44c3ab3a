/*
 * Keeps a natively verified entitlement packet in memory and in SharedPreferences, and refreshes
 * it by sending store purchases and sign-in data to a server. checkEntitlements does the blocking
 * work: it collects purchases on the billing handler, posts a JSON request that includes a native
 * nonce, and verifies the signed reply through EntNative. It then stores the accepted packet under
 * the object's monitor and posts a PostSignOutTask to the main handler. Readers such as
 * getEntitlementInfo and getValidProof run the native check on the in-memory packet and drop it
 * through invalidateProof when the result is -3. signIn hands a callback to EntSignInActivity.
 */
package lv.brivirio.entitlements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppRuntimeUtils;
import unnamed.BackgroundThreadFactory;
import unnamed.BillingProvider;
import unnamed.BillingPurchase;
import unnamed.DialogBuilder;
import unnamed.DeferredAction;
import unnamed.DiscoveryRunnable;
import unnamed.EntitlementInfo;
import unnamed.Identifier;
import unnamed.PostSignOutTask;
import unnamed.ProductOffer;
import unnamed.PurchaseRecord;
import unnamed.PurchaseTokenTask;
import unnamed.RefreshTask;
import unnamed.SignInConfig;
import unnamed.SignInTokens;
import unnamed.StatusCallback;

public final class EntitlementManager {
	public final Context context;
	public final unnamed.EntitlementManager billing;
	public final String packageName;
	public final SharedPreferences prefs;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * With a single thread, refreshes queued by refreshAsync run one after another and never
	 * overlap.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor(new BackgroundThreadFactory((byte) 0));
	/**
	 * volatile so any thread reads the latest packet; after construction it is written only under
	 * synchronized(this), in checkEntitlements and invalidateProof.
	 */
	public volatile byte[] proof; // принятый пакет
	/**
	 * Filled with the APK signature hash on the first request and reused after that.
	 */
	public String userAgent;
	/**
	 * Zero means no attempt yet in this process, which turns off the ten-minute backoff; the value
	 * is not persisted.
	 */
	public volatile long lastAttemptElapsed; // монотонное время — перевод часов на устройстве не сломает паузу
	public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

	/**
	 * A corrupt Base64 value in prefs leaves proof null instead of failing construction.
	 */
	public EntitlementManager(Context app) {
		context = app;
		packageName = app.getPackageName();
		prefs = app.getSharedPreferences("entitlements", Context.MODE_PRIVATE);
		billing = new unnamed.EntitlementManager(app);
		String saved = prefs.getString("proof", null);
		if (saved != null) {
			try {
				proof = Base64.decode(saved, Base64.NO_WRAP);
			} catch (IllegalArgumentException ignored) {
				proof = null;
			}
		}
		mainHandler.post(new PostSignOutTask(this, (byte) 0));
	}

	/**
	 * Double-checked lazy singleton; the volatile instance field lets the unlocked fast path see a
	 * fully built manager. Only the application context is stored, so no Activity is kept alive.
	 */
	public static EntitlementManager getInstance(Context context) {
		EntitlementManager local = instance;
		if (local != null) {
			return local;
		}
		synchronized (EntitlementManager.class) {
			if (instance == null) {
				instance = new EntitlementManager(context.getApplicationContext());
			}
			return instance;
		}
	}

	/** Аккаунт из принятого пакета; null, если пакета или сохранённой почты нет. */
	public String getAccount() {
		// Needs both a payload returned by the native bridge and a saved email. The payload is
		// parsed as UTF-8 JSON; a missing or empty acct, or any parse error, gives null.
		byte[] current = proof;
		byte[] payload = current == null ? null : EntNative.getPayload(current);
		if (payload == null || getEmail() == null) {
			return null;
		}
		try {
			String acct = new JSONObject(new String(payload, StandardCharsets.UTF_8))
					.optString("acct", "");
			return acct.isEmpty() ? null : acct;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Синхронно, вызывать только в фоновом потоке: ждёт ответа магазина на главном.
	 * {@code force} — обойти суточный кэш; {@code account} — токены нового входа,
	 * иначе используется сохранённая сессия.
	 */
	public int checkEntitlements(boolean force, SignInTokens account) {
		// Without force, returns 0 at once when the cached packet passes the native check and the
		// last success is under 24 hours (86,400,000 ms) old. The now >= lastSuccessAt test
		// rejects a success time in the future: with last_ok 1,000,000 and now 999,000 there is no
		// early return.
		long now = System.currentTimeMillis();
		if (!force) {
			byte[] snapshot = proof;
			boolean tokenValid = snapshot != null
					&& EntNative.checkStatus(snapshot, packageName, new long[6]) >= 0;
			long lastSuccessAt = prefs.getLong("last_ok", 0);
			if (tokenValid
					&& now - lastSuccessAt < 86_400_000L && now >= lastSuccessAt) {
				return 0;
			}
			/* После попытки — не чаще раза в 10 мин. */
			if (lastAttemptElapsed != 0 && SystemClock.elapsedRealtime() - lastAttemptElapsed < 600_000L) {
				return 0;
			}
		}
		// The attempt time is recorded before any failure below, so a missing bridge or a failed
		// request also starts the backoff.
		lastAttemptElapsed = SystemClock.elapsedRealtime();

		if (!EntNative.loaded) {
			return 9; // нативный мост не загружен
		}

		// A new sign-in uses its own tokens and ignores the saved session; otherwise the stored
		// email and session identify the user.
		String email = account != null ? (String) account.email : getEmail();
		String session = account != null ? null : prefs.getString("session", null);
		// A non-zero kind in the current packet later allows the cache fallback when the store
		// does not answer.
		boolean gotPems = getEntitlementInfo().kind != 0;
		final boolean[] googleSub = {false};
		List<PurchaseRecord> records = null;
		checkBillingReady();
		final Set skuFilter = kRawDisjoint;
		// Posts DiscoveryRunnable with resultRef and latch to the billing handler, then waits up
		// to 20 seconds. A timeout or an interrupt leaves billingResults null, which counts as no
		// answer from the store.
		CountDownLatch latch = new CountDownLatch(1);
		AtomicReference<List<BillingPurchase>> resultRef = new AtomicReference<>();
		Handler targetHandler = billing.mainHandler;
		targetHandler.post(new DiscoveryRunnable(billing, resultRef, latch, (byte) 1));
		List<BillingPurchase> billingResults = null;
		try {
			if (latch.await(20, TimeUnit.SECONDS)) {
				billingResults = resultRef.get();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt(); // оставить флаг прерывания потоку
		}
		List<BillingPurchase> purchases = billingResults;
		if (purchases != null) {
			records = new ArrayList<>();
			// Only purchases with a SKU in kRawDisjoint count, and the first matching SKU is used.
			// State 2 only sets googleSub. State 1 adds a record with its token. A state-1
			// purchase whose acknowledged flag is false (the flag is taken as true when absent)
			// also gets a PurchaseTokenTask posted to the billing handler.
			for (BillingPurchase p : purchases) {
				String matched = null;
				ArrayList skus = p.getSkus();
				for (Object o : skus) {
					String sku = (String) o;
					if (skuFilter.contains(sku)) {
						matched = sku;
						break;
					}
				}
				if (matched == null) {
					continue;
				}
				if (p.getPurchaseState() == 2) {
					googleSub[0] = true;
				} else if (p.getPurchaseState() == 1) {
					if (!p.json.optBoolean("acknowledged", true)) {
						targetHandler.post(new PurchaseTokenTask(billing, p, (byte) 0));
					}
					records.add(new PurchaseRecord(matched, p.getPurchaseToken()));
				}
			}
		}
		// records stays null only when the store gave no list; if the cached packet has a non-zero
		// kind, 8 is returned without calling the server.
		if (records == null && gotPems) {
			Log.w("Entitlements", "магазин не ответил — права из кэша");
			return 8;
		}
		boolean hasOffers = records != null && !records.isEmpty();
		// With no email, no new sign-in, no purchases and no packet, the server is skipped: the
		// result is 7 if a state-2 purchase was seen, otherwise 0.
		if (email == null && account == null && !hasOffers && proof == null) {
			return !googleSub[0] ? 0 : 7;
		}
		try {
			// A null nonce returns 9, the same code as a missing native bridge.
			String nonce = EntNative.getNonce();
			if (nonce == null) {
				return 9;
			}
			// Every request carries package, the nonce as cn, store and install_id; identity
			// fields and purchases are added below.
			JSONObject req = new JSONObject();
			req.put("package", packageName).put("cn", nonce);
			checkBillingReady();
			req.put("store", "google");
			req.put("install_id", getInstallId());
			// Identity follows this order: new Google tokens first, then the saved session, then
			// the saved email, with provider and sub only when both are known.
			if (account != null && account.idToken != null) { // вход/перепривязка по токену Google
				req.put("id_token", (String) account.idToken);
				if (account.accessToken != null) {
					req.put("access_token", (String) account.accessToken);
				}
				req.put("provider", "google").put("email", email);
			} else if (session != null) {
				req.put("session", session);
			} else if (email != null) {
				req.put("email", email);
				// A non-null account reaches this branch only when its idToken is null; sub then
				// comes from the account and provider is google, instead of the values in prefs.
				String sub = account != null ? (String) account.sub : prefs.getString("sub", null);
				String provider = account != null ? "google" : prefs.getString("provider", null);
				if (sub != null && provider != null) {
					req.put("provider", provider).put("sub", sub);
				}
			}

			if (hasOffers) {
				// Only the first ten records are sent; for example, 12 matching purchases produce
				// a 10-element array.
				JSONArray pr = new JSONArray();
				for (PurchaseRecord rec : records) {
					if (pr.length() >= 10) {
						break; // не больше десяти
					}
					pr.put(new JSONObject().put("productId", rec.productId).put("token", rec.token));
				}
				req.put("purchases", pr);
			}
			if (userAgent == null) {
				userAgent = AppRuntimeUtils.getApkSignatureHash(context);
			}
			/* Адрес сервера можно переопределить только в debug-сборке. */
			String base = "https://api.entitlements.example/v1";
			boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			if (debug) {
				String override = prefs.getString("debug_url", null);
				if (override != null) {
					base = override;
				}
			}
			DialogBuilder resp = AppRuntimeUtils.postJson(base, "/entitlements", req, userAgent);
			JSONObject respBody = (JSONObject) resp.p;
			// Any status other than 200 fails. During a sign-in, a 401 maps to 13 when error is
			// no_email and to 6 otherwise; every other case, including a 401 without a new
			// sign-in, returns 2.
			if (resp.themeResId != 200) {
				String err = respBody.optString("error");
				Log.w("Entitlements", "сервер: HTTP " + resp.themeResId + " " + err);
				return account != null && resp.themeResId == 401
						? ("no_email".equals(err) ? 13 : 6)
						: 2;
			}
			String payloadB64 = respBody.optString("payload", "");
			String sigB64 = ((JSONObject) resp.p).optString("sig", "");
			// A missing payload or signature returns 3 before any decoding; malformed Base64
			// throws IllegalArgumentException, which ends as 2 in the catch below.
			if (payloadB64.isEmpty() || sigB64.isEmpty()) {
				Log.w("Entitlements", "сервер: ответ без подписи");
				return 3;
			}
			byte[] compressed = Base64.decode(payloadB64, Base64.DEFAULT);
			byte[] signature = Base64.decode(sigB64, Base64.DEFAULT);
			long[] out = new long[6];
			// Native verification fills out. A null result returns 9 when the bridge was
			// unavailable (-6) and 3 for any other rejection, and the old packet stays in place.
			byte[] accepted = EntNative.verifyBundle(compressed, signature, packageName, out);
			if (accepted == null) {
				Log.w("Entitlements", "ответ сервера не принят (код " + out[0] + ") — права из кэша");
				return out[0] == -6 ? 9 : 3;
			}
			// The payload is read as UTF-8 JSON for the signed_out flag and acct.
			JSONObject pay = new JSONObject(new String(compressed, StandardCharsets.UTF_8));
			boolean cleared = pay.optBoolean("signed_out", false);
			String serverEmail = null;
			// For a new sign-in, the email from its tokens wins; otherwise the server's email is
			// trimmed and lowercased with Locale.ROOT, and an empty result keeps signedIn false.
			if (account != null) {
				serverEmail = (String) account.email;
				if (serverEmail == null) {
					serverEmail = ((JSONObject) resp.p).optString("email", "").trim().toLowerCase(Locale.ROOT);
				}
			}
			// Вход признан, только если пакет выпущен на аккаунт и почта известна.
			boolean signedIn = account != null && !cleared
					&& !pay.optString("acct", "").isEmpty()
					&& serverEmail != null && !serverEmail.isEmpty();
			String session2 = ((JSONObject) resp.p).optString("session", "");
			// The packet is updated in memory and in prefs under the same monitor that
			// invalidateProof uses, so an invalidation cannot fall between the two writes; last_ok
			// = now starts the 24-hour window.
			synchronized (this) {
				proof = accepted; // сохранить принятый пакет
				SharedPreferences.Editor e = prefs.edit()
						.putString("proof", Base64.encodeToString(accepted, Base64.NO_WRAP))
						.putLong("last_ok", now);
				// A confirmed sign-in stores email, provider, sub and session; sub or session is
				// removed when absent, so values left by an earlier account are not reused.
				if (signedIn) {
					e.putString("email", serverEmail).putString("provider", "google");
					String sub = (String) account.sub;
					if (sub != null) {
						e.putString("sub", sub);
					} else {
						e.remove("sub");
					}
					if (!session2.isEmpty()) {
						e.putString("session", session2);
					} else {
						e.remove("session");
					}
				} else if (account == null && cleared) {
					// сервер пометил выход — забыть сохранённый вход
					Log.w("Entitlements", "сервер: вход не признан — выход");
					e.remove("email").remove("sub").remove("provider").remove("session");
				}
				// apply updates the in-memory prefs at once and writes to disk asynchronously.
				e.apply();
			}
			// Posted after every accepted response, whether or not the sign-in state changed.
			mainHandler.post(new PostSignOutTask(this, (byte) 1));
			// The new packet is kept even when the sign-in was not confirmed; the caller still
			// gets 6.
			if (account != null && !signedIn) {
				Log.w("Entitlements", "вход не подтверждён сервером");
				return 6;
			}
			// From out: 10 when out[0] is 0 and out[4] is non-zero; 0 when out[0] is non-zero;
			// otherwise 7 if a state-2 purchase was seen, else 0.
			if (out[0] == 0 && out[4] != 0) {
				return 10;
			}
			if (out[0] != 0) {
				return 0;
			}
			return googleSub[0] ? 7 : 0;
		} catch (IOException e) {
			Log.w("Entitlements", "сеть: " + e);
			return 1;
		} catch (Exception e) {
			Log.w("Entitlements", "запрос прав", e);
			return 2;
		}
	}

	/* Сбрасывает пакет, не прошедший проверку, если он всё ещё текущий. */
	public synchronized void invalidateProof(byte[] rejected) {
		// The comparison is by reference, so only the exact array that failed is dropped; a newer
		// packet stored meanwhile by checkEntitlements survives.
		if (proof != rejected) {
			return;
		}
		Log.w("Entitlements", "доказательство не прошло проверку — кэш выброшен");
		proof = null;
		prefs.edit().remove("proof").apply();
		mainHandler.post(new PostSignOutTask(this, (byte) 1));
	}

	/** Почта вошедшего аккаунта или null. */
	public String getEmail() {
		return prefs.getString("email", null);
	}

	/* Статус и срок из сохранённого пакета; отвергнутый пакет (-3) сбрасывается. */
	public EntitlementInfo getEntitlementInfo() {
		// No packet counts as -2. Any negative result becomes status 0, and -3 also drops the
		// packet. Without a packet, out stays all zeros, so the first argument is 0 and the flag
		// is false.
		byte[] current = proof;
		long[] out = new long[6];
		int check = current != null
				? EntNative.checkStatus(current, packageName, out) : -2;
		if (check == -3) {
			invalidateProof(current);
		}
		int status = check >= 0 ? check : 0;
		getEmail();
		return new EntitlementInfo(out[3], status, out[4] != 0);
	}

	/** Стабильный идентификатор этой установки. */
	public String getInstallId() {
		// A missing stored ID, or one shorter than 8 characters, is replaced by 16 SecureRandom
		// bytes in URL-safe Base64 without padding, which gives 22 characters.
		SharedPreferences prefs = this.prefs;
		String id = prefs.getString("iid", null);
		if (id == null || id.length() < 8) {
			byte[] buf = new byte[16];
			new SecureRandom().nextBytes(buf);
			id = Base64.encodeToString(buf, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
			// commit — синхронно, идентификатор сразу уходит в запрос
			prefs.edit().putString("iid", id).commit();
		}
		return id;
	}

	/** Данные продукта raw_bundle из кэша магазина; при первом обращении запускает запрос и возвращает null. */
	public String getBundleToken() {
		// The pending map records that a raw_bundle query was posted, so repeated calls while the
		// cache is empty return null without posting DeferredAction again. Once the entry is
		// cached, the offer's displayText is returned, or null if there is no offer.
		unnamed.EntitlementManager billing = this.billing;
		HashMap pending = billing.pendingQueries;
		Identifier entry = billing.productCache.get("raw_bundle");
		if (entry == null) {
			Boolean requested = Boolean.TRUE;
			if (!requested.equals(pending.get("raw_bundle"))) {
				pending.put("raw_bundle", requested);
				billing.mainHandler.post(new DeferredAction(billing, (byte) 1));
				return null;
			}
		} else {
			ProductOffer offer = entry.getOffer();
			if (offer != null) {
				return offer.displayText;
			}
		}
		return null;
	}

	/** Сохранённый пакет, если он прошёл проверку, иначе null. */
	public byte[] getValidProof() {
		// -3 drops the packet; -2, -5 and -6 only return null; any other result, including other
		// negative values, returns the packet.
		byte[] current = proof;
		if (current == null) {
			return null;
		}
		long[] out = new long[6];
		int check = EntNative.checkStatus(current, packageName, out);
		if (check == -3) {
			invalidateProof(current);
			return null;
		}
		if (check == -2 || check == -6 || check == -5) {
			return null;
		}
		return current;
	}

    /** True on a debuggable build. */
    public boolean isDebug() {
        // Uses the same flag that allows the debug_url override in checkEntitlements.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void checkBillingReady() {
        billing.getClass();
    }

    public void refreshAsync(
            boolean force,
            StatusCallback cb) {
        // Queues a RefreshTask with force and cb on the single-thread executor, so refreshes run
        // in order and off the caller's thread.
        executor.execute(new RefreshTask(this, force, cb));
    }

    public void signIn(Activity targetActivity, String token, StatusCallback callback) {
        checkBillingReady();
        unnamed.EntitlementManager billingManager = billing;
        List<BillingProvider> providers = Collections.singletonList(new BillingProvider(billingManager));
        if (providers.isEmpty()) {
            callback.refreshStatus(6);
            return;
        }
        // selected defaults to the first provider and is replaced by a listed provider only when
        // token is google.
        BillingProvider selected = providers.get(0);
        for (BillingProvider provider : providers) {
            if ("google".equals(token)) {
                selected = provider;
            }
        }
        SignInConfig config = new SignInConfig(this, callback, selected, (byte) 2);
        unnamed.EntitlementManager targetBilling = selected.billing;

        // предыдущий ждущий вход завершается отменой
        SignInConfig pendingConfig = EntSignInActivity.pendingCallback;
        // The new config is installed before the old one is canceled, so a result from the
        // activity reaches only config.
        EntSignInActivity.pendingCallback = config;
        if (pendingConfig != null) {
            pendingConfig.deliverResult(null, null, null, -1, true);
        }
        // EntSignInActivity delivers its result through the pendingCallback installed above.
        targetActivity.startActivity(new android.content.Intent(targetActivity, EntSignInActivity.class));
    }

    /**
     * The SKUs accepted from store purchases; only raw_bundle matches.
     */
    public static final Set kRawDisjoint = Collections.singleton("raw_bundle");
    public static volatile EntitlementManager instance;
}
