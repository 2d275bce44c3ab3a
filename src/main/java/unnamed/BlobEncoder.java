/*
 * Serializes an experiment-ids object as two named byte-array fields through a TypedValueWriter,
 * first the clear blob and then the encrypted blob; INSTANCE has no instance fields, so one copy
 * serves every call.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes the clear and encrypted blobs of an experiment id object.
 */
public final class BlobEncoder implements ScopedMarker {
	public static final BlobEncoder INSTANCE=new BlobEncoder();

	public static final FieldDescriptor2 CLEAR_BLOB_KEY = FieldDescriptor2.of("clearBlob");
	public static final FieldDescriptor2 ENCRYPTED_BLOB_KEY = FieldDescriptor2.of("encryptedBlob");

	@Override
	public final void encode(Object d, Object e2) throws IOException {
		// Both arguments are cast without checks, so arguments of the wrong type throw
		// ClassCastException.
		ExperimentIdsBase blob = (ExperimentIdsBase) d;
		TypedValueWriter writable =(TypedValueWriter) e2;
		byte[] arr = ((ia)blob).clearBlob;
		writable.writeValue(CLEAR_BLOB_KEY,arr);
		arr = ((ia)blob).encryptedBlob;
		writable.writeValue(ENCRYPTED_BLOB_KEY,arr);
	}
}
