/*
 * Owns one output file for an export. The muxer opens lazily: the first call that needs it asks
 * the ExportTarget for a descriptor, so no file exists before the first track or write. Writes
 * lock on the muxer object, while opening, closing and aborting lock on the session. The first
 * IOException is kept in error, so later calls fail the same way, and noSpace marks a full medium.
 * closeMuxer finishes the file. abort instead drops the muxer and has the target delete everything
 * it created.
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Запись одного ролика: файл в цели экспорта открывается с первой дорожкой, мускер приложения
 * (Mp4Muxer) пишет в него; при ошибке или отмене всё созданное удаляется.
 */
public final class ExportSession {
    public final ExportTarget output;
    public final String sourceName;
    public final String curve;
    public final String container;
    public final boolean pq;
    public final boolean debug;
    public final boolean wbDialog;
    public Mp4Muxer muxer;
    /**
     * volatile because writer threads set it and other threads read it without the session lock.
     */
    public volatile IOException error;
    public volatile boolean noSpace;
    /** Свободно на носителе перед записью; -1 — неизвестно. */
    public long freeBytes = -1L;
    /**
     * Free bytes read when the first no-space error was seen; -1 until then.
     */
    public long freeSpaceAtFail = -1L;
    public String muxerInfo;
    /**
     * Set by closeMuxer and abort. Once it is true, muxer() refuses to open a new file.
     */
    public boolean closed;

    public ExportSession(ExportTarget output, String sourceName, String curve, String container,
            boolean pq, boolean debug, boolean wbDialog) {
        this.output = output;
        this.sourceName = sourceName;
        this.curve = curve;
        this.container = container;
        this.pq = pq;
        this.debug = debug;
        this.wbDialog = wbDialog;
    }

    /** Проверяет, что свободно не меньше need и запаса (need / 10, не меньше 32 МиБ). */
    public final void checkFreeSpace(long need) throws IOException {
        // getBytesWritten here returns the target's free space, or -1 when unknown. An unknown
        // amount skips the check and never throws.
        freeBytes = output.getBytesWritten();
        // Example: need = 104857600 gives need / 10 = 10485760, which is below 33554432, so the
        // reserve is 32 MiB. The check then requires at least 138412032 free bytes.
        long reserve = Math.max(33554432L, need / 10L);
        if (freeBytes >= 0 && freeBytes < need + reserve) {
            throw new NoSpaceException("нужно " + (need + reserve) + " байт, свободно " + freeBytes, freeBytes);
        }
    }

    /** Мускер; при первом вызове создаёт файл ролика и открывает мускер на нём. */
    public final synchronized Mp4Muxer muxer() throws IOException {
        if (muxer != null) return muxer;
        // A session that has already failed rethrows the stored error instead of opening another
        // file.
        IOException failure = error;
        if (failure != null) throw failure;
        if (closed) throw new IOException("приёмник закрыт");
        // sourceName, curve and container go to the target as base name, extension and original
        // extension.
        ParcelFileDescriptor pfd = output.openDescriptor(sourceName, curve, container);
        Mp4Muxer opened;
        try {
            opened = Mp4Muxer.open(pfd, container, null);
        } catch (IOException | RuntimeException e) {
            // The descriptor is closed on failure so it doesn't stay open. Any entry the target
            // created stays until abort calls finish.
            pfd.close();
            throw e;
        }
        // A null muxer counts as a failure as well.
        if (opened == null) {
            pfd.close();
            throw new IOException("нет муксера приложения");
        }
        muxer = opened;
        return opened;
    }

    /** Мускер, к которому привязывается гиро-дорожка. */
    public final Mp4Muxer encoder() throws IOException {
        return muxer();
    }

    public final void writeAudio(ByteBuffer buffer, int offset, int size, int frames) throws IOException {
        try {
            Mp4Muxer m = muxer();
            // Locking the muxer stops these audio writes from interleaving with other writes to
            // the same muxer.
            synchronized (m) {
                m.invokeMethod(Mp4Muxer.muxerWriteAudio, buffer, offset, size, frames);
            }
        } catch (IOException e) {
            // The error is recorded before the rethrow, so later muxer() calls and noSpace reflect
            // it.
            fail(e);
            throw e;
        }
    }

    /** Запоминает первую ошибку записи; нехватку места отмечает в noSpace. */
    public final void reportError(IOException e) {
        // Only the first error is kept. Later errors are still checked for ENOSPC.
        if (error == null) error = e;
        // The whole cause chain is walked because the ErrnoException may sit under wrapping
        // exceptions. String.valueOf turns a null message into "null", so contains is never called
        // on null.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ErrnoException && ((ErrnoException) t).errno == OsConstants.ENOSPC
                    || String.valueOf(t.getMessage()).contains("ENOSPC")) {
                // noSpace and freeSpaceAtFail are set only on the first ENOSPC seen.
                if (!noSpace) {
                    noSpace = true;
                    freeSpaceAtFail = output.getBytesWritten();
                }
                break;
            }
        }
    }

    public final void fail(IOException e) {
        reportError(e);
    }

    /** A muxer failure comes back unchecked, as the export's callers expect. */
    public final void setMaxLight(int maxCll, int maxFall) {
        try {
            Mp4Muxer m = muxer();
            synchronized (m) {
                m.invokeMethod(Mp4Muxer.muxerSetContentLightLevel, maxCll, maxFall);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public final void setMetadata(Bundle meta) {
        // When muxerSetMeta is null, the metadata is dropped without opening a muxer.
        if (Mp4Muxer.muxerSetMeta == null) return;
        try {
            Mp4Muxer m = muxer();
            synchronized (m) {
                m.invokeMethod(Mp4Muxer.muxerSetMeta, meta);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Завершает ролик; сводка мускера сохраняется для getMuxerInfo. */
    public final synchronized void closeMuxer() throws IOException {
        Mp4Muxer m = muxer;
        // If no muxer was ever opened, no track exists and there is nothing to finish.
        if (m == null) throw new IOException("нет ни одной дорожки");
        // closed is set before the summary call, so no later muxer() can open a new file.
        closed = true;
        try {
            // The summary is read before close. If reading it fails, muxerInfo becomes null and
            // the muxer is still closed.
            muxerInfo = String.valueOf(m.invokeMethod(Mp4Muxer.muxerSummary));
        } catch (IOException | RuntimeException e) {
            muxerInfo = null;
        }
        m.close();
    }

    public final String getMuxerInfo() {
        return muxerInfo;
    }

    /** Прерывает мускер и удаляет всё, что записано в цель. */
    public final synchronized void abort() {
        closed = true;
        Mp4Muxer m = muxer;
        // The muxer's own closed flag makes a second abort skip both the abort call and the
        // descriptor close.
        if (m != null && !m.closed) {
            m.closed = true;
            try {
                m.invokeMethod(Mp4Muxer.muxerAbort);
            } catch (IOException | RuntimeException e) {
                Log.w("RawVideoExport", "мускер не прерван: " + e);
            }
            // The descriptor is detached from the muxer before it is closed, so the muxer no
            // longer holds it.
            ParcelFileDescriptor pfd = (ParcelFileDescriptor) m.descriptor;
            m.descriptor = null;
            if (pfd != null) {
                try { pfd.close(); } catch (IOException ignored) {}
            }
        }
        // finish runs even when no muxer was opened, so sidecars the target created are removed
        // too.
        output.finish();
    }
}
