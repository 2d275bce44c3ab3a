/*
 * Collects messages into a batch. tryRecord adds a message and its timestamp only if the message
 * falls in the same hour as the first batched message and the running size stays under the
 * configured maximum. It then reports whether more items may follow. The lists are created lazily
 * on the first call.
 */
package unnamed;

import java.util.ArrayList;

public final class RateLimiter {
    public EventStore storage;
    public ArrayList timestamps;
    public ArrayList events;
    public long accumulatedTotal;
    public final Presenter context;

    public RateLimiter(Presenter presenter) {
        context = presenter;
    }

    public final boolean tryRecord(long item, ItemListMessage welFrag) {
        if (events == null) {
            events = new ArrayList();
        }
        if (timestamps == null) {
            timestamps = new ArrayList();
        }
        // Only entries from the same hour are collected together.
        if (!events.isEmpty() && ((ItemListMessage) events.get(0)).getTimestampMillis() / 1000L / 60L / 60L != welFrag.getTimestampMillis() / 1000L / 60L / 60L) {
            // Hours are compared as whole hours since the epoch; for example, 3,600,000 ms and
            // 7,199,999 ms both give hour 1.
            return false;
        }
        long cache = accumulatedTotal + welFrag.getSize();
        Presenter presenter = context;
        // With this flag on, the size limit is skipped for the first item, so a single oversized
        // message can still start a batch.
        if (presenter.getConfig().isEnabled(null, FlagRegistry.sizeLimitSkipsFirst)) {
            if (!events.isEmpty()) {
                presenter.getConfig();
                if (cache >= Math.max(0, ((Integer) FlagRegistry.maxBatchSize.get(null)).intValue())) {
                    return false;
                }
            }
        } else {
            presenter.getConfig();
            if (cache >= Math.max(0, ((Integer) FlagRegistry.maxBatchSize.get(null)).intValue())) {
                return false;
            }
        }
        // The total and both lists change only after every check has passed, so a rejected item
        // leaves the batch as it was.
        accumulatedTotal = cache;
        events.add(welFrag);
        timestamps.add(Long.valueOf(item));
        int num = events.size();
        presenter.getConfig();
        // This returns false once the count reaches maxBatchCount (at least 1), and the item has
        // still been added in that case.
        return num < Math.max(1, ((Integer) FlagRegistry.maxBatchCount.get(null)).intValue());
    }
}
