package unnamed;

import java.io.IOException;

/**
 * Writes the content field of a log object.
 */
public final class ContentEncoder implements ScopedMarker {
	public static final ContentEncoder INSTANCE=new ContentEncoder();

	public static final FieldDescriptor2 CONTENT_KEY = FieldDescriptor2.of("content");

	@Override
	public final void encode(Object d, Object e2) throws IOException {
		Log2 log = (Log2) d;
		TypedValueWriter writable =(TypedValueWriter) e2;
		// Only the content string is written. The object must cast to both Log2 and ContentData.
		String str = ((ContentData)log).content;
		writable.writeValue(CONTENT_KEY,str);
	}
}
