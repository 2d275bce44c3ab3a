/*
 * Detaches every registered loader entry and then empties the list. For each entry, reset cancels
 * the registration's load and removes the entry's observer. It then confirms that the registration
 * still links back to that entry, clears the link, and sets the registration's flags to the reset
 * state.
 */
package unnamed;

public class ListenerRegistry2 extends ListenerRegistry {
    public final ListenerList listeners = new ListenerList();
    public boolean registered = false;

    @Override
    public final void reset() {
        final int count = this.listeners.count;
        for (int i = 0; i < count; ++i) {
            final LoaderEntry entry = (LoaderEntry) this.listeners.items[i];
            final Registration registration = entry.registration;
            registration.cancelLoad();
            registration.abandoned = true;
            final RegistrationObserver observer = entry.observer;
            if (observer != null) {
                entry.removeObserver(observer);
            }
            // The registration must still name this exact entry as its listener. If not, an error
            // is raised and reset stops, so later entries are not processed and the list is not
            // cleared.
            final LoaderEntry current = registration.listener;
            if (current == null) {
                Logger2.throwIllegalState("No listener register");
                return;
            }
            if (current != entry) {
                Logger2.throwIllegalArgument("Attempting to unregister the wrong listener");
                return;
            }
            registration.listener = null;
            if (observer != null) {
                final boolean delivered = observer.delivered;
            }
            registration.reset = true;
            registration.started = false;
            registration.abandoned = false;
            registration.changed = false;
        }
        // Every used slot is nulled before count drops to zero, so the backing array no longer
        // holds the removed entries.
        final int size = this.listeners.count;
        final Object[] items = this.listeners.items;
        for (int i = 0; i < size; i++) {
            items[i] = null;
        }
        this.listeners.count = 0;
    }
}
