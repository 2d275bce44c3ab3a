/*
 * Holds one key with two conflicting values and builds an IllegalArgumentException describing the
 * clash; the exception is returned, not thrown, so the caller decides when to throw it.
 */
package unnamed;

public final class DuplicateEntry {
  public final Object key;
  
  public final Object firstValue;
  
  public final Object secondValue;
  
  public DuplicateEntry(Object paramObject1, Object paramObject2, Object paramObject3) {
    this.key = paramObject1;
    this.firstValue = paramObject2;
    this.secondValue = paramObject3;
  }
  
  public final IllegalArgumentException duplicateKeyException() {
    Object object = this.key;
    String keyText = String.valueOf(object);
    String firstText = String.valueOf(this.firstValue);
    String keyText2 = String.valueOf(object);
    String secondText = String.valueOf(this.secondValue);
    // For key k with values 1 and 2 the message reads "Multiple entries with same key: k=1 and
    // k=2"; a null part prints as "null".
    String message = Strings.appendThree(new StringBuilder("Multiple entries with same key: ").append(keyText).append("=").append(firstText).append(" and "), keyText2, "=", secondText);
    return new IllegalArgumentException(message);
  }
}
