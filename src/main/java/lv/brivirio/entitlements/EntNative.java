package lv.brivirio.entitlements;

import android.util.Log;

/* JNI-мост к libentitlements. */
abstract class EntNative {

	/**
	 * Set once in the static initializer. When false, every wrapper below returns its failure
	 * value without calling native code.
	 */
	public static final boolean loaded;

	static {
		boolean ok;
		// Catching Throwable lets a missing or broken library leave the class usable with loaded
		// false, instead of failing class initialization.
		try {
			System.loadLibrary("entitlements");
			ok = true;
		} catch (Throwable e) { // ловим и Error (например, UnsatisfiedLinkError)
			Log.e("Entitlements", "libentitlements.so не загружена — права не принимаются", e);
			ok = false;
		}
		loaded = ok;
	}

	/* Проверяет подписанный ответ сервера и возвращает принятый пакет или null;
	 * код результата — в out[0] (-6, если мост недоступен). */
	public static byte[] verifyBundle(byte[] bytes,
	                         byte[] signature,
	                         String packageName,
	                         long[] out) {
		// Callers must pass an out array with at least one slot, because out[0] receives the
		// result code, including -6 here.
		if (!loaded) {
			out[0] = -6; return null;
		}
		try {
			return accept(bytes, signature, packageName, kRawBundleKind, out);
		} catch (Throwable e) {
			Log.e("Entitlements", "accept", e);
			out[0] = -6; return null;
		}
	}
    private static native byte[] accept(byte[] bytes,
                                        byte[] signature,
                                        String packageName,
                                        String expectedKind,
                                        long[] out);

	/* Проверяет сохранённый пакет прав; отрицательное значение — ошибка
	 * (-6, если мост недоступен). */
	public static int checkStatus(byte[] packet,
	                     String packageName,
	                     long[] out) {
		if (!loaded) {
			out[0] = -6; return -6;
		}
		try {
			return check(packet, packageName, kRawBundleKind, out);
		} catch (Throwable e) {
			Log.e("Entitlements", "check", e);
			out[0] = -6; return -6;
		}
	}
    private static native int check(byte[] packet,
                                    String packageName,
                                    String expectedKind,
                                    long[] out);

	/* Полезная нагрузка принятого пакета или null. */
	public static byte[] getPayload(byte[] packet) {
		if (!loaded || packet == null) return null;
		try {
			return payload(packet);
		} catch (Throwable e) {
			// Unlike the other wrappers, this one returns null without logging.
			return null;
		}
	}
    private static native byte[] payload(byte[] packet);

	/* Одноразовый nonce для запроса прав или null. */
	public static String getNonce() {
		if (!loaded) return null;
		try {
			return nonce();
		} catch (Throwable e) {
			Log.e("Entitlements", "nonce", e);
			return null;
		}
	}
    private static native String nonce();

	/**
	 * Every native call passes this kind. The same string is the only product id that
	 * EntitlementManager counts from the store.
	 */
	private static final String kRawBundleKind = "raw_bundle";
}
