// Stands in for guava's ImmutableList.SubList: a view over a range of an immutable list.
package unnamed;

public final class ImmutableSubList extends ImmutableList2 {
    public final ImmutableList2 parent;
    public final int offset;
    public final int length;

    public ImmutableSubList(ImmutableList2 parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public Object get(int index) {
        ArrayCopyUtils.checkIndex(index, length);
        return parent.get(index + offset);
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public boolean isPartial() {
        return true;
    }

    @Override
    public Object[] internalArray() {
        return parent.internalArray();
    }

    @Override
    public int internalArrayStart() {
        return parent.internalArrayStart() + offset;
    }

    @Override
    public int count() {
        return parent.internalArrayStart() + offset + length;
    }
}
