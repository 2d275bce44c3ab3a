/*
 * Shared single-instance encoder that writes an ImageInfo through an ObjectWriter as four named
 * fields: baseAddress and size as longs, and name and uuid as values. The field descriptors are
 * static keys reused by every call.
 */
package unnamed;

import java.io.IOException;

/**
 * {@link ScopedMarker} to encode instances of {@link ImageInfo}.
 */
public final class ImageInfoEncoder implements ScopedMarker {
  public static final ImageInfoEncoder INSTANCE = new ImageInfoEncoder();
  public static final FieldDescriptor2 BASE_ADDRESS_KEY =
      FieldDescriptor2.of("baseAddress");

  public static final FieldDescriptor2 SIZE_KEY = FieldDescriptor2.of("size");
  public static final FieldDescriptor2 NAME_KEY = FieldDescriptor2.of("name");
  public static final FieldDescriptor2 UUID_KEY = FieldDescriptor2.of("uuid");

  @Override
  public void encode(Object value, Object writer) throws IOException {
    // The value must also be an ImageRecord, because every field is read through that cast.
    ImageInfo imageInfo = (ImageInfo) value;
    ObjectWriter objectWriter = (ObjectWriter) writer;
    objectWriter.writeLong(BASE_ADDRESS_KEY, ((ImageRecord) imageInfo).baseAddress);
    objectWriter.writeLong(SIZE_KEY, ((ImageRecord) imageInfo).size);
    objectWriter.writeValue(NAME_KEY, ((ImageRecord) imageInfo).name);
    // A non-null uuid is written as its bytes in charset tm.a; a null uuid is written as null.
    objectWriter.writeValue(
        UUID_KEY, ((ImageRecord) imageInfo).uuid != null ? ((ImageRecord) imageInfo).uuid.getBytes(tm.a) : null);
  }

}
