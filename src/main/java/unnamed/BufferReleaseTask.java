/*
 * Runnable whose mode byte picks its work: mode 0 hands a fresh mode-1 copy of itself to the
 * shared background executor, and any other mode writes an end-of-stream line through the
 * callback's recorder when debug logging is on.
 */
package unnamed;

public final class BufferReleaseTask implements Runnable {
  
  public final byte mode;
  
  public final MediaCodecCallback callback;
  
  public BufferReleaseTask(MediaCodecCallback paramMediaCodecCallback, byte paramByte) {
    this.mode = paramByte;
    this.callback = paramMediaCodecCallback;
  }
  
  // Mode 0 reposts itself as mode 1 on the background executor while it is running.
  @Override
  public final void run() {
    byte b = this.mode;
    MediaCodecCallback mediaCodecCallback = this.callback;
    switch (b) {
      // Every nonzero mode takes this branch, not only 1, and it does nothing when the debug flag
      // is off.
      default:
        if (lv.brivirio.mcpro24fps.CameraActivity.debugLogging)
          mediaCodecCallback.recorder.log("AAC onOutputBufferAvailable BUFFER_FLAG_END_OF_STREAM"); 
        return;
      case 0:
        break;
    } 
    // The repost is skipped once the executor service reports shutdown.
    if (!lv.brivirio.mcpro24fps.CameraActivity.backgroundExecutor.executorService.isShutdown())
      lv.brivirio.mcpro24fps.CameraActivity.backgroundExecutor.execute(new BufferReleaseTask(mediaCodecCallback, (byte)1)); 
  }
}
