/*
 * Segment of a channel's slot array, with SEGMENT_SIZE slots of two atomic entries each. getState,
 * setElement and casState work on the odd entry 2i+1, while setStateLazy writes the even entry 2i.
 * cleanSlot receives a slot index offset by SEGMENT_SIZE for senders. It moves a waiting slot to a
 * done marker, clears the slot's even entry, and reports to the owner and the pointer count
 * through cleanUp.
 */
package unnamed;

import static unnamed.ChannelConstants.BUFFERED;
import static unnamed.ChannelConstants.DONE_RECEIVE;
import static unnamed.ChannelConstants.DONE_SEND;
import static unnamed.ChannelConstants.EMPTY;
import static unnamed.ChannelConstants.INTERRUPTED;
import static unnamed.ChannelConstants.SEGMENT_SIZE;
import static unnamed.ChannelConstants.TAKEN;
import static unnamed.ChannelConstants.WAITING;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SegmentNode extends PointerSegment {
    public final AtomicReferenceArray states = new AtomicReferenceArray(SEGMENT_SIZE * 2);
    public final CoroutineHandler owner;

    public SegmentNode(long id, SegmentNode prev, CoroutineHandler owner, int pointersCount) {
        super(id, prev, pointersCount);
        this.owner = owner;
    }

    @Override
    public final int maxSlots() {
        return SEGMENT_SIZE;
    }

    /**
     * Releases the global cell segmentId × SEGMENT_SIZE + index with the owner only when isSender
     * is true, then always increments the pointer count.
     */
    public final void cleanUp(int index, boolean isSender) {
        if (isSender) {
            CoroutineHandler channel = this.owner;
            channel.releaseSegment(((long) ((long) this.segmentId * ((long) SEGMENT_SIZE))) + ((long) index));
        }
        incrementPointers();
    }

    /**
     * Retries while the entry still holds oldState, so a false result means a different value was
     * stored.
     */
    public final boolean casState(Object oldState, int index, Object newState) {
        int stateIndex = (index * 2) + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.states;
            if (atomicReferenceArray.compareAndSet(stateIndex, oldState, newState)) {
                return true;
            }
        } while (atomicReferenceArray.get(stateIndex) == oldState);
        return false;
    }

    public final Object getState(int index) {
        return this.states.get((index * 2) + 1);
    }

    public final void setElement(int index, Object element) {
        this.states.set((index * 2) + 1, element);
    }

    public final void setStateLazy(int index, Object state) {
        int stateIndex = index * 2;
        this.states.lazySet(stateIndex, state);
    }

    @Override
    public final void cleanSlot(int index, CoroutineContext context) {
        boolean isSender = false;
        // Indices at or above SEGMENT_SIZE carry the sender flag; SEGMENT_SIZE + 3 means slot 3
        // for a sender.
        if (index >= SEGMENT_SIZE) {
            isSender = true;
        }
        if (isSender) {
            index -= SEGMENT_SIZE;
        }
        int stateIndex = index * 2;
        Object old = this.states.get(stateIndex);
        while (true) {
            Object state = getState(index);
            // A waiter is replaced by the matching done marker, and a failed CAS loops back to
            // reread. cleanUp gets the opposite flag, so releaseSegment runs only when a receiver
            // slot is cleaned.
            if ((state instanceof SenderWaiter) || (state instanceof ReceiverWaiter)) {
                Object newState = isSender ? DONE_SEND : DONE_RECEIVE;
                if (casState(state, index, newState)) {
                    setStateLazy(index, null);
                    cleanUp(index, !isSender);
                    return;
                }
            } else if (state == DONE_SEND || state == DONE_RECEIVE) {
                setStateLazy(index, null);
                return;
            } else if (state != TAKEN && state != EMPTY) {
                if (state != WAITING && state != BUFFERED && state != INTERRUPTED) {
                    EventTransportHelper.throwIllegalStateSuffixed(state, "unexpected state: ");
                    return;
                }
                return;
            }
        }
    }
}
