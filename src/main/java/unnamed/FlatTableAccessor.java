/*
 * Resolves one element of a vector field in the helper's root table and reads an id and a vector
 * of code points from it. Positions are reached by adding a stored int to its own position, and a
 * table's vtable lies at the table start minus the int stored there. getAccessor repositions a
 * per-thread accessor on each call, so any read through an accessor must finish before the same
 * thread calls getAccessor again.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatTableAccessor {

	/**
	 * Each thread gets one accessor that is reused, so every call to getAccessor overwrites the
	 * position returned by the previous call.
	 */
	public static final ThreadLocal accessorCache = new ThreadLocal();
	public volatile int hashCode;
	public final EglHelper source;
	public final int index;

	public FlatTableAccessor(EglHelper glHelper, int index) {
		this.hashCode = 0;
		this.source = glHelper;
		this.index = index;
	}

	public final int getCodepoint(int position) {
		Accessor cache = getAccessor();
		// Field slot 16 is read as a vector of ints; if the field is absent, getOffset returns 0
		// and the code point is 0.
		int offset = cache.getOffset(16);
		int pos = 0;
		if (offset != 0 ) {
			ByteBuffer buffer = cache.buffer;
			int rootPos = offset + cache.offset;
			// The first int of a vector is its length, so elements start 4 bytes later; element 2,
			// for example, is at vectorStart + 8. position must be below that length.
			int vectorStart = rootPos + buffer.getInt(rootPos) + 4;
			pos = buffer.getInt(vectorStart + position * 4);
		}
		return pos;
	}

	public final Accessor getAccessor() {
		ThreadLocal local = accessorCache;
		Accessor accessor = (Accessor)local.get();
		if(accessor == null){
			accessor = new Accessor();
			local.set(accessor);
		}
		RootTableView rootTableView = (RootTableView)this.source.root;
		// If slot 6 is absent, the accessor comes back unchanged from its last use on this thread,
		// or fresh.
		int a = rootTableView.getOffset(6);
		if (a != 0) {
			int b = a + rootTableView.offset;
			int c = rootTableView.buffer.getInt(b);
			b += c + 4;
			c = this.index * 4;
			c += b;
			// Element index*4 holds an offset relative to its own position, and adding it gives
			// the table start c.
			c += rootTableView.buffer.getInt(c);
			ByteBuffer buffer = rootTableView.buffer;
			accessor.buffer = buffer;
			if(accessor.buffer != null){
				accessor.offset = c;
				// The vtable position is the table start minus the signed int stored there; the
				// first short of the vtable is its size.
				accessor.vtable = accessor.offset - buffer.getInt(accessor.offset);
				accessor.vtableSize = accessor.buffer.getShort(accessor.vtable);
			}else{
				accessor.offset = 0;
				accessor.vtable = 0;
				accessor.vtableSize = 0;
			}
		}
		return accessor;
	}


	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append(", id:");
		Accessor idCache = this.getAccessor();
		int idOffset = idCache.getOffset(4);
		// Slot 4 holds the id, read as 0 when the field is absent.
		int id = idOffset != 0 ? idCache.buffer.getInt(idOffset + idCache.offset) : 0;
		
		builder.append(Integer.toHexString(id));
		builder.append(", codepoints:");
		Accessor cache = this.getAccessor();
		int offset = cache.getOffset(16);
		int len = 0;
		if (offset != 0) {
			offset += cache.offset;
			offset += cache.buffer.getInt(offset);
            // The int at the vector start is the element count, which bounds the getCodepoint
            // loop.
            len =cache.buffer.getInt(offset);
		}
		for (int i = 0; i < len; ++i) {
			builder.append(Integer.toHexString(this.getCodepoint(i)));
			builder.append(" ");
		}

		return builder.toString();
	}
}
