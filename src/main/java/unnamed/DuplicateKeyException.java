package unnamed;

/** Holds a key with two clashing values and builds the error that reports them. */
public final class DuplicateKeyException {
  public final Object key;
  public final Object value1;
  public final Object value2;

  public DuplicateKeyException(Object key, Object value1, Object value2) {
    this.key = key;
    this.value1 = value1;
    this.value2 = value2;
  }

  /**
   * Builds the exception without throwing it. For key a with values 1 and 2, the message is
   * "Multiple entries with same key: a=1 and a=2".
   */
  public IllegalArgumentException duplicateKeyError() {
    return new IllegalArgumentException(
        "Multiple entries with same key: " + this.key + "=" + this.value1 + " and " + this.key + "="
            + this.value2);
  }
}
