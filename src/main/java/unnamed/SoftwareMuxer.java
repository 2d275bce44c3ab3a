/*
 * Starts a dedicated HandlerThread at construction and routes its messages to handleMessage, so
 * every handled message runs on that one thread in send order. Only the audio format message is
 * handled here; every other message returns false.
 */
package unnamed;

import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs a recording's MP4 writer on its own thread: the encoders hand it their work as messages,
 * so the writes keep their order and never block a codec callback. Message 6 carries the audio
 * format, which adds the audio track.
 */
public final class SoftwareMuxer implements Handler.Callback {
    public static final int MSG_AUDIO_FORMAT = 6;

    public final Uri uri;
    public final Mp4MuxerWriter writer;
    public final HandlerThread thread;
    public final Handler handler;

    public SoftwareMuxer(Uri uri, Mp4MuxerWriter writer) {
        this.uri = uri;
        this.writer = writer;
        this.thread = new HandlerThread("SoftwareMuxer");
        // getLooper returns null for a thread that has not started, so start must come first.
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper(), this);
    }

    public static Message obtainMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    public final boolean sendMessage(Message message) {
        // Retargets a message obtained elsewhere so this handler dispatches it; the send returns
        // false once the looper has quit.
        message.setTarget(this.handler);
        return this.handler.sendMessage(message);
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == MSG_AUDIO_FORMAT) {
            this.writer.addAudioTrack((MediaFormat) message.obj);
            return true;
        }
        // False lets the Handler pass other messages on to its own handleMessage.
        return false;
    }
}
