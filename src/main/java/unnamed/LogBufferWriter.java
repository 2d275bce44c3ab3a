/*
 * Writer that gathers characters into a StringBuilder and empties it at each newline, on flush and
 * on close, so at most the current unfinished line is held.
 */
package unnamed;

import java.io.Writer;

public final class LogBufferWriter extends Writer {
  public static final int BUFFER_SIZE = 128;
  
  public final StringBuilder buffer;
  
  public LogBufferWriter() {
    this.buffer = new StringBuilder(BUFFER_SIZE);
  }
  
  public final void clearBuffer() {
    StringBuilder localStringBuilder = this.buffer;
    // The delete call is skipped on an empty buffer; the builder keeps its capacity, starting at
    // 128, across clears.
    if (localStringBuilder.length() > 0)
      localStringBuilder.delete(0, this.buffer.length()); 
  }
  
  @Override
  public final void close() {
    clearBuffer();
  }
  
  @Override
  public final void flush() {
    clearBuffer();
  }
  
  // Collects characters until a newline, then discards the collected line.
  @Override
  public final void write(char[] paramArrayOfchar, int paramInt1, int paramInt2) {
    // Reads paramInt2 characters from offset paramInt1; a newline is never stored.
    for (int i = 0; i < paramInt2; i++) {
      char c = paramArrayOfchar[paramInt1 + i];
      if (c == '\n') {
        clearBuffer();
      } else {
        this.buffer.append(c);
      } 
    } 
  }
}
