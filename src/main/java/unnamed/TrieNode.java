/*
 * Trie keyed by codepoints, with children held in a SparseArray per node. A node's value holds the
 * FlatTableAccessor whose codepoint sequence ends at that node.
 */
package unnamed;

import android.util.SparseArray;

public final class TrieNode {
    public final SparseArray children;
    public FlatTableAccessor value;

    public TrieNode(int i) {
        this.children = new SparseArray(i);
    }

    /**
     * Walks the codepoints at positions i through i2 inclusive, creating missing children with
     * capacity 1. The node for position i2 gets the accessor, and inserting the same sequence
     * again replaces it. For example, i=0 and i2=1 creates the child for the first codepoint,
     * recurses once, and stores the accessor on the second.
     */
    public final void insert(FlatTableAccessor flatTableAccessor, int i, int i2) {
        int codepoint = flatTableAccessor.getCodepoint(i);
        SparseArray sparseArray = this.children;
        TrieNode trieNode = (TrieNode) sparseArray.get(codepoint);
        if (trieNode == null) {
            trieNode = new TrieNode(1);
            sparseArray.put(flatTableAccessor.getCodepoint(i), trieNode);
        }
        if (i2 > i) {
            trieNode.insert(flatTableAccessor, i + 1, i2);
        } else {
            trieNode.value = flatTableAccessor;
        }
    }
}
