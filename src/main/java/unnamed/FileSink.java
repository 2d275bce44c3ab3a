/*
 * Writes the bytes of a segmented buffer into a RandomAccessFile shared through a handle, starting
 * at this sink's own running offset. Each chunk is seeked and written while holding the handle's
 * monitor, because every sink on the handle moves the same file pointer. Segments that are fully
 * consumed are popped from the buffer and recycled. close lowers the handle's open-stream count
 * under its lock and closes the file only when the count reaches zero and the handle itself is
 * already marked closed.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public final class FileSink implements Closeable, Flushable {
    public final SharedFileHandle file;
    public boolean closed;
    /**
     * Next file offset for this sink; it starts at 0 and grows by byteCount after each completed
     * write.
     */
    public long position;

    public FileSink(SharedFileHandle file) {
        this.file = file;
        this.position = 0L;
    }

    public void write(Buffer2 source, long byteCount) {
        try {
        if (closed) {
            Failures.illegalState("closed");
            return;
        }
        SharedFileHandle file = this.file;
        long start = this.position;
        long count = byteCount;
        // byteCount is checked against source.size before any byte is consumed.
        RangeChecks.checkOffsetAndCount(source.size, 0, count);
        long end = count + start;
        long pos = start;
        while (pos < end) {
            ByteSegment head = source.head;
            head.getClass();
            int available = head.limit - head.pos;
            long remainingUntilEnd = end - pos;
            // E.g. a segment with 100 unread bytes and 40 left to write copies 40, leaving 60 in
            // the segment, so it is not popped.
            int toCopy = (int) Math.min(remainingUntilEnd, (long) available);
            byte[] bytes = head.data;
            int offset = head.pos;
            // seek and write must run together, or another sink on the same handle could move the
            // pointer between them.
            synchronized (file) {
                file.randomAccessFile.seek(pos);
                file.randomAccessFile.write(bytes, offset, toCopy);
            }
            int newOffset = head.pos + toCopy;
            head.pos = newOffset;
            long copied = toCopy;
            pos += copied;
            source.size -= copied;
            if (newOffset == head.limit) {
                source.head = head.pop();
                SegmentRecycler.recycle(head);
            }
        }
        // position only advances after the whole count has been written.
        this.position += count;
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    public void close() {
        try {
        SharedFileHandle handle = this.file;
        // A repeated close does nothing, so each sink lowers the count exactly once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        ReentrantLock reentrantLock = handle.lock;
        reentrantLock.lock();
        try {
            int remaining = handle.openStreamCount - 1;
            handle.openStreamCount = remaining;
            // Other streams still use the file, so it stays open.
            if (remaining != 0) {
                return;
            }
            if (!handle.closed) {
                return;
            }
        } finally {
            reentrantLock.unlock();
        }
        // последний поток закрыт и сам дескриптор уже закрыт → освобождаем файл
        synchronized (handle) {
            handle.randomAccessFile.close();
        }
        } catch (Throwable t) { throw sneakyThrow(t); }
    }

    @Override
    public void flush() throws IOException {
        if (closed) {
            Failures.illegalState("closed");
        } else {
            SharedFileHandle handle = this.file;
            synchronized (handle) {
                // sync forces the written bytes down to the storage device.
                handle.randomAccessFile.getFD().sync();
            }
        }
    }

    // пробрасывает проверяемые исключения без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
