/*
 * Probes a source off the UI thread and hands the results to the sheet on the UI thread. run asks
 * the native layer to probe the descriptor, builds a codec report when that succeeds, and closes
 * the descriptor in every case. It then gathers the standard sample rates the AAC encoder accepts,
 * describes the destinations for the source settings, times the pass, and posts everything to a
 * ProbeResultApplier.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;

import lv.brivirio.rawplayer.CodecProbe;
import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONObject;

/**
 * Проба исходника вне UI-потока: сведения об архиве, частоты дискретизации
 * AAC-кодера и описание источника. Результат передаётся листу на UI-потоке.
 */
public final class MediaProbeTask implements Runnable {
	public final ConvSheet sheet;
	/** Закрывается после пробы. */
	public final ParcelFileDescriptor fd;
	public final int requestId;
	public final Uri uri;
	public final Context context;
	public final Settings source;

	public MediaProbeTask(ConvSheet sheet, ParcelFileDescriptor fd, Context context,
				   Settings source, int requestId, Uri uri) {
		this.sheet = sheet;
		this.fd = fd;
		this.requestId = requestId;
		this.uri = uri;
		this.context = context;
		this.source = source;
	}

	@Override
	public void run() {
		long startNs = SystemClock.elapsedRealtime();
		JSONObject ra = null;
		JSONObject probe = null;
		try {
			if (fd != null) ra = RawVideoExport.probeFile(fd);
			// optInt defaults to 1, so a result without an "ok" key counts as success; a null
			// result is logged as the native part not loaded.
			if (ra != null && ra.optInt("ok", 1) != 0) probe = CodecProbe.buildReport(ra);
			else Log.w("ConvSheet", "проба архива: " + (ra == null ? "натив не загружен" : ra.optString("err")));
		} catch (Exception | LinkageError e) {
			// LinkageError is caught too, so a native failure only leaves ra and probe null
			// instead of ending the thread.
			Log.e("ConvSheet", "возможности: " + e, e);
		} finally {
			if (fd != null) try { fd.close(); } catch (Exception ig) {}
		}
		// Частоты дискретизации, которые поддерживает AAC-кодер.
		int[] sampleRates = null;
		MediaCodecInfo enc = AudioExportTrack.findAacEncoder();
		if (enc != null) {
			MediaCodecInfo.AudioCapabilities caps = null;
			try {
				caps = enc.getCapabilitiesForType(
					"audio/mp4a-latm").getAudioCapabilities();
			} catch (RuntimeException e) {
				// An empty array, not null, records that capabilities could not be read and skips
				// the rate scan below.
				sampleRates = new int[0];
			}
			if (sampleRates == null) {
				int[] buf = new int[12];
				int count = 0;
				for (int i = 0; i < 12; i++) {
					int rate = AudioExportTrack.SAMPLE_RATES[i];
					// caps is null here only when getAudioCapabilities returned null; then all
					// twelve rates are kept.
					if (caps == null || caps.isSampleRateSupported(rate)) buf[count++] = rate;
				}
				sampleRates = Arrays.copyOf(buf, count);
			}
		} else sampleRates = new int[0];
		String[] destinations = ConvSheet.describeDestinations(context, source);
		// elapsedRealtime counts milliseconds, so this covers the probe, the rate scan and
		// describeDestinations.
		long probeMs = SystemClock.elapsedRealtime() - startNs;
		sheet.activity.runOnUiThread(new ProbeResultApplier(
			sheet, requestId, ra, probe, uri, sampleRates, destinations, probeMs));
	}
}
