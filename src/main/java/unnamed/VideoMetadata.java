/*
 * One mutable record. The constructor fills only the nine video fields and leaves the eight
 * uploader references null. performRequest only stores its arguments, so each call overwrites the
 * previous request and attempt.
 */
package unnamed;

/**
 * Two roles share this name. The app's: what a recording's profile comment tells of its video
 * (any field may be null when the comment lacks it). The event transport's uploader: the
 * context, stores, executor, scheduler and clock that a queued upload runs with.
 */
public final class VideoMetadata {
    /**
     * Boxed types let a value that the profile comment lacks stay null rather than zero, so unbox
     * these only after a null check.
     */
    public Integer width;
    public Integer height;
    public Integer bitsPerSample;
    public Float frameRate;
    public Long durationMs;
    public Long avgBitrateBps;
    public String rawType;
    public String rawQuantizationType;
    public Integer rawDebayer;

    /**
     * The constructor sets none of these; they stay null until assigned directly, and because they
     * are typed Object every reader must cast them.
     */
    public Object context;
    public Object eventStore;
    public Object droppedEventStore;
    public Object store;
    public Object executor;
    public Object fileAdapter;
    public Object scheduler;
    public Object clock;
    /** The transport context of the last upload asked for, and its attempt number. */
    public Request lastRequest;
    public int lastAttempt;

    public VideoMetadata(Integer width, Integer height, Integer bitsPerSample, Float frameRate, Long durationMs,
            Long avgBitrateBps, String rawType, String rawQuantizationType, Integer rawDebayer) {
        this.width = width;
        this.height = height;
        this.bitsPerSample = bitsPerSample;
        this.frameRate = frameRate;
        this.durationMs = durationMs;
        this.avgBitrateBps = avgBitrateBps;
        this.rawType = rawType;
        this.rawQuantizationType = rawQuantizationType;
        this.rawDebayer = rawDebayer;
    }

    /**
     * Uploads the events queued for the request's context. There is no transport backend here,
     * so the events stay in the store for a later attempt; the attempt is noted.
     */
    public void performRequest(Request request, int attempt) {
        // These writes are plain, neither synchronized nor volatile, so a reader on another thread
        // may see an older request and attempt pair.
        this.lastRequest = request;
        this.lastAttempt = attempt;
    }
}
