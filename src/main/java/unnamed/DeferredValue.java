package unnamed;

/**
 * Источник значения, который может быть ещё не задан ({@link #EMPTY_MARKER}); подписчики,
 * пришедшие до его появления, копятся в {@code consumer}.
 */
public final class DeferredValue implements ValueSource {

    public static final EventTransportHelper EMPTY_SIGNAL = new EventTransportHelper((byte) 13);
    public static final Sentinel EMPTY_MARKER = new Sentinel((byte) 5);
    /**
     * Ожидающие подписчики.
     */
    public Observer consumer;
    /**
     * Текущий источник; {@link #EMPTY_MARKER}, пока он не задан.
     */
    public volatile ValueSource value;

    public DeferredValue(EventTransportHelper consumer, ValueSource value) {
        this.consumer = consumer;
        this.value = value;
    }

    public void subscribe(Observer observer) {
        ValueSource current = this.value;
        // Fast path: a volatile read without the lock. The observer is called directly once a
        // value is set.
        if (current != EMPTY_MARKER) {
            observer.handle(current);
        } else {
            ValueSource currentValue;
            // The check is repeated under the lock because the value may have been set since the
            // first read.
            synchronized (this) {
                currentValue = this.value;
                if (currentValue == EMPTY_MARKER) {
                    consumer = new MultiTaskHandler(consumer, observer, (byte) 8);
                    // null means the observer is now queued in consumer, so it must not be called
                    // here as well.
                    currentValue = null;
                }
            }
            if (currentValue != null) {
                observer.handle(currentValue);
            }
        }

    }

    @Override
    public Object get() {
        // Until a source is set, this delegates to EMPTY_MARKER.
        return value.get();
    }
}
