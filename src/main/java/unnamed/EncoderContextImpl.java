/*
 * Writes exactly one value for a single field through an ObjectEncoder, using the descriptor and
 * inline flag held in its public fields, which must be set before the write. A second write of
 * either kind throws EncodingException.
 */
package unnamed;

import java.io.IOException;

public final class EncoderContextImpl implements FieldWriter {
   public final ObjectEncoder writer;
   public FieldDescriptor2 fieldName;
   /**
    * Set by the first write and never reset, so each context accepts one value.
    */
   public boolean valueEncoded = false;
   public boolean inline = false;

   public EncoderContextImpl(ObjectEncoder writer) {
      this.writer = writer;
   }

   @Override
   public final FieldWriter writeString(String value) throws IOException {
      if (this.valueEncoded) {
         throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
      } else {
         this.valueEncoded = true;
         FieldDescriptor2 field = this.fieldName;
         boolean inlineFlag = this.inline;
         this.writer.encode(field, value, inlineFlag);
         return this;
      }
   }

   @Override
   public final FieldWriter writeBoolean(boolean value) throws IOException {
      if (this.valueEncoded) {
         throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
      } else {
         this.valueEncoded = true;
         FieldDescriptor2 field = this.fieldName;
         boolean inlineFlag = this.inline;
         // Booleans go out as integers: true as 1, false as 0.
         this.writer.encodeInt(field, value ? 1 : 0, inlineFlag);
         return this;
      }
   }
}
