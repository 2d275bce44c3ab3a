/*
 * Walks one of three sources with a single cursor: for type 0 it yields the character positions of
 * a ScriptString's text as decimal strings, for type 1 the characters themselves, and for any
 * other type the elements of an ElementList. For the text "ab", type 0 yields "0" then "1", and
 * type 1 yields "a" then "b".
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ElementIterator implements Iterator {
    public final byte type;
    public final Object list;
    /**
     * Position of the next item; it grows by one on each successful next and is never reset.
     */
    public int index = 0;

    public ElementIterator(Object list, byte type) {
        this.type = type;
        this.list = list;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // The bound is read from the source on every call, so the limit is the text length or list
        // size at that moment.
        boolean hasNext = false;
        switch (this.type) {
            case 0:
                String text = ((ScriptString) this.list).text;
                if (this.index < text.length()) {
                    hasNext = true;
                }
                break;
            case 1:
                String text2 = ((ScriptString) this.list).text;
                if (this.index < text2.length()) {
                    hasNext = true;
                }
                break;
            default:
                ElementList elementList = (ElementList) this.list;
                if (this.index < elementList.size()) {
                    hasNext = true;
                }
                break;
        }
        return hasNext;
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.type) {
            case 0:
                String text = ((ScriptString) this.list).text;
                int position = this.index;
                if (position >= text.length()) {
                    throw new NoSuchElementException();
                }
                this.index = position + 1;
                String indexText = String.valueOf(position);
                return new ScriptString(indexText);
            case 1:
                String text2 = ((ScriptString) this.list).text;
                int position2 = this.index;
                if (position2 >= text2.length()) {
                    throw new NoSuchElementException();
                }
                this.index = position2 + 1;
                String charText = String.valueOf(text2.charAt(position2));
                return new ScriptString(charText);
            default:
                ElementList elementList = (ElementList) this.list;
                if (this.index >= elementList.size()) {
                    int badIndex = this.index;
                    // Capacity is the digit count plus 21, the length of the fixed prefix, so "Out
                    // of bounds index: 3" fits exactly.
                    StringBuilder message = new StringBuilder(String.valueOf(badIndex).length() + 21);
                    message.append("Out of bounds index: ");
                    message.append(badIndex);
                    throw new NoSuchElementException(message.toString());
                }
                // Unlike the two text modes, the list mode names the failing index in its
                // exception.
                int current = this.index;
                this.index = current + 1;
                return elementList.get(current);
        }
    }
}
