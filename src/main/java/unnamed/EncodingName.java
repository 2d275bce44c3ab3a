/*
 * Value object that holds one encoding name and is compared and hashed by that name alone.
 */
package unnamed;

public final class EncodingName {
  public final String name;

  public EncodingName(String name) {
    if (name == null) {
      // A null name is handed to EventTransportHelper.throwNullPointer before it can be stored.
      EventTransportHelper.throwNullPointer("name is null");
    }
    this.name = name;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof EncodingName)) {
      return false;
    } else {
      EncodingName encoding = (EncodingName) o;
      return this.name.equals(encoding.name);
    }
  }

  public int hashCode() {
    int h = 1000003;
    // Equal names give equal hashes, which matches equals.
    return h ^ this.name.hashCode();
  }

  public String toString() {
    return TextJoiner.join(new StringBuilder("Encoding{name=\""), this.name, "\"}");
  }
}
