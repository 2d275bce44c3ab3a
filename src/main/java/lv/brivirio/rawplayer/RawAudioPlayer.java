package lv.brivirio.rawplayer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

import unnamed.ContentTransport;

/** Воспроизведение звуковой дорожки медиафайла через AudioTrack в MODE_STREAM: PCM читается блоками
 *  по 20 мс через RawPlayerNative, сжатый звук (m4a и т. п.) декодируется MediaExtractor + MediaCodec. */
public final class RawAudioPlayer {

	public final long nativeHandle;
	public final ParcelFileDescriptor fd;
	public final int audioKind;
	public final long audioOffset;
	public final long audioSize;
	public final int audioFormat;
	public final int audioChannels;
	/** Частота дорожки из сводки контейнера. */
	public final int audioRate;
	/** Частота, на которой открыт AudioTrack (для сжатого звука её задаёт декодер). */
	public volatile int currentRate;
	/** Открывать AudioTrack с нулевой громкостью. */
	public volatile boolean muted;
	public final int audioBits;
	public final int audioBlockAlign;

	/** Кэш длительности в секундах; -1 — ещё не считалась. */
	public double durationSec = -1;
	/** Поток текущего воспроизведения. */
	public Thread playThread;
	/** Монитор, на котором writeSamples ждёт разрешения старта. */
	public final Object lock = new Object();
	public volatile boolean stopRequested;
	/** Разрешён ли старт; до него writeSamples только заполняет буфер AudioTrack. */
	public volatile boolean started;
	public volatile AudioTrack track;
	/** Кадр дорожки, с которого идёт воспроизведение; отрицательный — сначала тишина. */
	public volatile long startFrame;
	/** Вызван ли уже AudioTrack.play(). */
	public boolean trackStarted;

	/**
	 * Missing fields read as 0 through optInt/optLong. currentRate starts at the container rate
	 * until a decoder reports its own.
	 */
	public RawAudioPlayer(long nativeHandle, JSONObject i, ParcelFileDescriptor fd) {
		this.nativeHandle = nativeHandle;
		this.fd = fd;
		audioKind = i.optInt("audioKind");
		audioOffset = i.optLong("audioOffset");
		audioSize = i.optLong("audioSize");
		audioFormat = i.optInt("audioFormat");
		audioChannels = i.optInt("audioChannels");
		audioRate = i.optInt("audioRate");
		audioBits = i.optInt("audioBits");
		audioBlockAlign = i.optInt("audioBlockAlign");
		currentRate = audioRate;
	}

	/** Длительность дорожки в секундах (кэшируется). Для несжатой — по размеру и частоте, для m4a —
	 *  durationUs звукового трека из MediaExtractor; при ошибке — 0. */
	public final double getDuration() {
		if (durationSec >= 0) return durationSec;
		// Set before computing, so a failed m4a probe caches 0 and is not retried.
		durationSec = 0;
		if (audioKind != 2) {
			// audioBlockAlign is bytes per frame. Example: 16-bit stereo has block align 4, so
			// 1,920,000 bytes at 48000 Hz give 480000 frames, 10 s.
			long frames = audioSize / audioBlockAlign;
			durationSec = (double) frames / audioRate;
			return durationSec;
		}
		// m4a: берём длительность только у звукового трека, у остальных треков она своя.
		MediaExtractor ext = new MediaExtractor();
		try {
			ext.setDataSource(fd.getFileDescriptor(), audioOffset, audioSize);
			for (int t = 0; t < ext.getTrackCount(); t++) {
				MediaFormat fmt = ext.getTrackFormat(t);
				String mime = fmt.getString(MediaFormat.KEY_MIME);
				if (mime != null && mime.startsWith("audio/") && fmt.containsKey(MediaFormat.KEY_DURATION)) {
					durationSec = fmt.getLong(MediaFormat.KEY_DURATION) / 1_000_000.0;
					break;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "длительность m4a: " + e);
		} finally {
			ext.release();
		}
		return durationSec;
	}

	/**
	 * Воспроизведение сжатого звука: MediaExtractor + MediaCodec, 16-битный PCM в AudioTrack.
	 * Перематывает к ближайшему синк-кадру и отбрасывает в выходе декодера сэмплы до startSec.
	 */
	public final void playCompressed(double startSec) throws IOException {
		MediaExtractor ext = new MediaExtractor();
		MediaCodec codec = null;
		AudioTrack at = null;
		try {
			ext.setDataSource(fd.getFileDescriptor(), audioOffset, audioSize);
			int track = -1;
			MediaFormat fmt = null;
			for (int t = 0; t < ext.getTrackCount(); t++) {
				MediaFormat f = ext.getTrackFormat(t);
				String mime = f.getString(MediaFormat.KEY_MIME);
				if (mime != null && mime.startsWith("audio/")) {
					track = t;
					fmt = f;
					break;
				}
			}
			if (track < 0) return; // звуковой дорожки нет
			ext.selectTrack(track);
			codec = MediaCodec.createDecoderByType(fmt.getString(MediaFormat.KEY_MIME));
			codec.configure(fmt, null, null, 0);
			codec.start();
			// The seek position is clamped to 0. For a negative startSec, startFrame below stays
			// negative, so silence is written first.
			long startUs = (long) Math.max(0, startSec * 1_000_000L);
			ext.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

			currentRate = fmt.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			// Only the first two channels are kept; srcChans stays the stride when reading decoder
			// output.
			int chans = Math.min(2, fmt.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
			// каналов в выходе декодера; до первой смены формата считается равным chans
			int srcChans = chans;
			startFrame = Math.round(currentRate * startSec);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			boolean inputEos = false;
			short[] pcm = new short[0];
			while (!stopRequested) {
				if (!inputEos) {
					int ii = codec.dequeueInputBuffer(10_000);
					if (ii >= 0) {
						ByteBuffer ib = codec.getInputBuffer(ii);
						int n = ext.readSampleData(ib, 0);
						if (n < 0) {
							codec.queueInputBuffer(ii, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputEos = true;
						} else {
							codec.queueInputBuffer(ii, 0, n, ext.getSampleTime(), 0);
							ext.advance();
						}
					}
				}
				int oi = codec.dequeueOutputBuffer(info, 10_000);
				if (oi == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					MediaFormat of = codec.getOutputFormat();
					currentRate = of.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					srcChans = of.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					chans = Math.min(2, srcChans);
					// Recomputed because the decoder's rate can differ from the container's.
					startFrame = Math.round(currentRate * startSec);
				} else if (oi >= 0) {
					if (at == null) {
						// AudioTrack создаётся по первому выходу, когда формат декодера уже известен
						at = createAudioTrack(currentRate, chans, AudioFormat.ENCODING_PCM_16BIT);
						// Published so stopPlayback can stop and release it; this method never
						// releases the track itself.
						this.track = at;
						// false selects 16-bit silence, matching the decoder's PCM output.
						writeSilence(at, startFrame, chans, false);
					}
					ByteBuffer ob = codec.getOutputBuffer(oi).order(ByteOrder.LITTLE_ENDIAN);
					// Bytes, / 2 per 16-bit sample, / source channels. Example: 4096 bytes of
					// stereo give 1024 frames.
					int frames = info.size / 2 / srcChans;
					// синк-кадр может быть раньше startUs — голову буфера до него отбрасываем
					int skip = (int) Math.max(0, Math.min(frames, (startUs - info.presentationTimeUs) * currentRate / 1_000_000));
					int out = frames - skip;
					if (out > 0) {
						// The scratch array only grows and is reused across buffers.
						if (pcm.length < out * chans) pcm = new short[out * chans];
						int n = out * chans;
						for (int f = 0; f < out; f++)
							for (int c = 0; c < chans; c++)
								pcm[f * chans + c] = ob.getShort(info.offset + 2 * ((skip + f) * srcChans + c));
						// неполная запись — стоп или ошибка AudioTrack
						if (writeSamples(at, pcm, null, null, n) < n) break;
					}
					// Released only after the copy, since the buffer must not be read once
					// returned to the codec.
					codec.releaseOutputBuffer(oi, false);
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						if (at != null) drain(at, chans, false);
						break;
					}
				}
			}
		} finally {
			if (codec != null) {
				codec.release();
			}
			ext.release();
		}
	}

	/**
	 * Воспроизведение несжатой дорожки: блоки по 20 мс читаются в direct-буфер через RawPlayerNative.
	 * 16-битный PCM (до 2 каналов) уходит в AudioTrack как есть, остальные форматы переводятся во float;
	 * лишние каналы отбрасываются.
	 */
	public final void playPcm(double startSec) {
		// Only 16-bit integer PCM with at most two channels is passed byte for byte. Format 3 is
		// read as float or double, every other format as signed integers, with 8-bit offset by
		// 128.
		boolean linear16 = audioFormat == 1 && audioBits == 16 && audioChannels <= 2;
		int chans = Math.min(audioChannels, 2);
		startFrame = Math.round(audioRate * startSec);
		currentRate = audioRate;
		AudioTrack at = createAudioTrack(audioRate, chans, linear16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_FLOAT);
		track = at;
		// при отрицательной стартовой позиции сначала пишется тишина
		long off = startFrame;
		off = writeSilence(at, off, chans, !linear16);
		// 20 ms per block: 48000 Hz gives 960 frames.
		int frameChunk = (audioRate / 50);
		ByteBuffer buf = ByteBuffer.allocateDirect(frameChunk * audioBlockAlign).order(ByteOrder.LITTLE_ENDIAN);
		float[] out = linear16 ? null : new float[frameChunk * chans];
		long totalFrames = audioSize / audioBlockAlign;
		int bytesPer = Math.max(1, audioBits / 8);
		while (!stopRequested && off < totalFrames) {
			int frames = (int) Math.min(frameChunk, totalFrames - off);
			int got;
			buf.clear();
			// вид 4 читается нативом по кадрам, остальные — напрямую из файла по смещению
			if (audioKind == 4)
				got = RawPlayerNative.audioRead(nativeHandle, off, buf, frames) * audioBlockAlign;
			else
				got = RawPlayerNative.readAt(nativeHandle, audioOffset + off * audioBlockAlign, buf, frames * audioBlockAlign);
			if (got <= 0) break;
			// A short read is trimmed to whole frames; bytes of a trailing partial frame are
			// dropped.
			frames = got / audioBlockAlign;
			buf.position(0).limit(frames * audioBlockAlign);
			if (linear16) {
				if (writeSamples(at, null, null, buf, frames * audioBlockAlign) < frames * audioBlockAlign) break;
			} else {
				for (int f = 0; f < frames; f++) {
					for (int c = 0; c < chans; c++) {
						// Only the first chans channels of each frame are read. Example: 6
						// channels of 24-bit (block align 18) read bytes 0–2 and 3–5.
						int base = f * audioBlockAlign + c * bytesPer;
						float s = switch (audioFormat) {
							case 3 -> switch (audioBits) {
								case 64 -> (float) buf.getDouble(base);
								default -> buf.getFloat(base);
							};
							default -> switch (audioBits) {
								case 8 -> ((buf.get(base) & 0xFF) - 128) / 128f;
								case 16 -> buf.getShort(base) / 32768f;
								// The top byte is left unmasked so its sign carries into the upper
								// bits; the result is divided by 2^23.
								case 24 -> ((buf.get(base) & 0xFF) | (buf.get(base + 1) & 0xFF) << 8 | buf.get(base + 2) << 16) / 8388608f;
								case 32 -> buf.getInt(base) / 2147483648f;
								// Unknown sample widths play as silence.
								default -> 0;
							};
						};
						out[f * chans + c] = s;
					}
				}
				int n = frames * chans;
				if (writeSamples(at, null, out, null, n) < n) break;
			}
			off += frames;
		}
		drain(at, chans, !linear16);
	}

	/** Пишет тишину, пока позиция next отрицательна (mute16 = true — во float, иначе 16-битную).
	 *  Возвращает достигнутую позицию. */
	public final long writeSilence(AudioTrack at, long next, int chans, boolean mute16) {
		final int chunk = currentRate / 50;
		float[] fs = mute16 ? new float[chunk * chans] : null;
		short[] ss = mute16 ? null : new short[chunk * chans];
		while (!stopRequested && next < 0) {
			// Example: next −4800 at 48000 Hz writes 100 ms of silence in five 960-frame chunks.
			int frames = (int) Math.min(chunk, -next);
			int n = frames * chans;
			if (writeSamples(at, ss, fs, null, n) < n) break;
			next += frames;
		}
		return next;
	}

	/** Создаёт потоковый AudioTrack (моно или стерео) с буфером не меньше двух минимальных. */
	public final AudioTrack createAudioTrack(int rate, int chans, int fmt) {
		int channels = chans == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		int min = AudioTrack.getMinBufferSize(rate, channels, fmt);
		// There is a floor of 200 ms at 4 bytes per sample, whatever the encoding. Example: 48000
		// Hz stereo gives 9600 × 2 × 4 = 76,800 bytes, used when larger than twice the minimum.
		int buffer = Math.max(min * 2, rate / 5 * chans * 4);
		AudioTrack at = new AudioTrack.Builder()
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
						.build())
				.setAudioFormat(new AudioFormat.Builder()
						.setSampleRate(rate)
						.setChannelMask(channels)
						.setEncoding(fmt)
						.build())
				.setBufferSizeInBytes(buffer)
				.setTransferMode(AudioTrack.MODE_STREAM)
				.build();
		if (muted) at.setVolume(0f);
		return at;
	}

	/** Останавливает текущее воспроизведение и запускает новое с позиции startSec в отдельном потоке. */
	public final synchronized void startPlayback(double startSec) {
		// Stopping first keeps a single play thread. The flags are reset afterwards, so the new
		// thread starts by prefilling and waiting for started.
		stopPlayback();
		stopRequested = false;
		started = false;
		trackStarted = false;
		(playThread = new Thread(new ContentTransport(this, startSec), "audio")).start();
	}

	/**
	 * Пишет n сэмплов (для ByteBuffer — байт) в AudioTrack. До разрешения старта пишет без блокировки и,
	 * заполнив буфер, ждёт на lock; после старта вызывает play() и пишет блокирующе.
	 * Возвращает записанное количество или отрицательный код ошибки AudioTrack.
	 */
	public final int writeSamples(AudioTrack at, short[] sa, float[] fa, ByteBuffer bb, int n) {
		int done = 0;
		while (!stopRequested && done < n) {
			if (!trackStarted && started) {
				at.play();
				trackStarted = true;
			}
			int w;
			// Before play(), writes are non-blocking so the buffer is prefilled without stalling;
			// after it, writes block.
			int waiting = trackStarted ? 0 : AudioTrack.WRITE_NON_BLOCKING;
			// The ByteBuffer overload consumes from the buffer's position, so it needs no offset.
			if (sa != null) w = at.write(sa, done, n - done, waiting);
			else if (fa != null) w = at.write(fa, done, n - done, waiting);
			else w = at.write(bb, n - done, waiting);
			if (w < 0) return w;
			done += w;
			if (done < n) {
				if (!trackStarted) {
					// буфер заполнен до старта — ждём разрешения или стопа
					synchronized (lock) {
						while (!started && !stopRequested) {
							try {
								lock.wait();
							} catch (InterruptedException e) {
								break;
							}
						}
					}
				} else if (w == 0) {
					break; // после stop() AudioTrack пишет 0 — выходим, чтобы не крутиться
				}
			}
		}
		return done;
	}

	/** Останавливает воспроизведение: будит ждущий поток, останавливает AudioTrack, ждёт поток до 1 с
	 *  и освобождает AudioTrack. */
	public final void stopPlayback() {
		// Order matters. The flag and notifyAll wake a writer waiting on lock, pause/flush/stop
		// free a blocked write, and release comes only after the join.
		stopRequested = true;
		synchronized (lock) {
			lock.notifyAll();
		}
		AudioTrack a = track;
		if (a != null) {
			// IllegalStateException is ignored, since the track may be uninitialized or already
			// stopped.
			try {
				a.pause();
				a.flush();
				a.stop();
			} catch (IllegalStateException ex) {}
		}
		Thread ct = playThread;
		if (ct != null) {
			try {
				// Waits at most 1 s; the track below is released even if the thread has not
				// finished.
				ct.join(1000);
			} catch (InterruptedException ex) {
			}
			playThread = null;
		}
		if (track != null) {
			track.release();
			track = null;
		}
	}

	/** Дописывает тишину блоками по 20 мс, пока запись идёт, чтобы AudioTrack доиграл буфер до конца. */
	public final void drain(AudioTrack at, int chans, boolean mute16) {
		int chunk = currentRate / 50;
		float[] fs = mute16 ? new float[chunk * chans] : null;
		short[] ss = mute16 ? null : new short[chunk * chans];
		// Ends only when a stop is requested or writeSamples returns 0 or an error code; until
		// then the track keeps receiving silence.
		while (!stopRequested && writeSamples(at, ss, fs, null, chunk * chans) > 0) {
		}
	}

	private static final String TAG = "RawPlayer";
}
