/*
 * Writes a BinaryImage to a TypedValueWriter as three named fields, arch, libraryName and buildId,
 * read through its BinaryImageRecord view; the encoder holds no state, so the single INSTANCE can
 * be shared.
 */
package unnamed;

import java.io.IOException;

public final class BinaryImageEncoder implements ScopedMarker {
  public static final BinaryImageEncoder INSTANCE = new BinaryImageEncoder();
  public static final FieldDescriptor2 ARCH = FieldDescriptor2.of("arch");
  public static final FieldDescriptor2 LIBRARY_NAME = FieldDescriptor2.of("libraryName");
  public static final FieldDescriptor2 BUILD_ID = FieldDescriptor2.of("buildId");

  @Override
  public final void encode(Object input, Object output0) throws IOException {
    BinaryImage model = (BinaryImage) input;
    TypedValueWriter output = (TypedValueWriter) output0;
    output.writeValue(ARCH, ((BinaryImageRecord) model).arch);
    output.writeValue(LIBRARY_NAME, ((BinaryImageRecord) model).libraryName);
    output.writeValue(BUILD_ID, ((BinaryImageRecord) model).buildId);
  }
}
