/*
 * Tracks a walk through a trie of code points: current starts at root, and reset restores root,
 * state 1 and count 0 for the next sequence.
 */
package unnamed;

public final class GraphemeClusterState {
    public byte state = 1;
    public final TrieNode root;
    public TrieNode current;
    public TrieNode lookahead;
    public int lastCodePoint;
    public int count;

    public GraphemeClusterState(TrieNode root) {
        this.root = root;
        current = root;
    }

    public final void reset() {
        state = 1;
        current = root;
        count = 0;
    }

    public final boolean isEmojiSequence() {
        TrieNode next = current;
        FlatTable table = next.value.getTable();
        // Checks the flag stored in table field 6, if present.
        int offset = table.fieldOffset(6);
        // A zero offset means field 6 is absent, so the result falls back to the last code point.
        if (offset != 0 && table.buffer.get(offset + table.position) != 0) {
            return true;
        } else {
            return lastCodePoint == 65039;  // if has an emoji variation selector
        }
    }


}
