/*
 * Wraps a double as a script value with JavaScript-style conversions. A null value becomes NaN,
 * truthiness is false for NaN and zero, and text follows JavaScript number formatting. Only
 * toString can be called as a method; any other name throws IllegalArgumentException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class NumberValue implements ScriptValue {
  public final Double value;

  public NumberValue(Double value) {
    if (value == null) {
      this.value = Double.valueOf(Double.NaN);
    } else {
      this.value = value;
    }
  }

  @Override
  public final Boolean toBoolean() {
    return !(Double.isNaN(this.value.doubleValue()) || this.value.doubleValue() == 0.0);
  }

  @Override
  public final Double toNumber() {
    return this.value;
  }

  @Override
  public final String toText() {
    if (Double.isNaN(this.value.doubleValue())) {
      return "NaN";
    }
    if (Double.isInfinite(this.value.doubleValue())) {
      return this.value > 0.0 ? "Infinity" : "-Infinity";
    }
    // Trailing zeros are stripped, and zero becomes a plain 0 with scale 0. The value is then
    // formatted in scientific form with one fraction digit per remaining significant digit, so
    // 1234.5, with precision 5, becomes 1.2345E3.
    java.math.BigDecimal bigDecimal = java.math.BigDecimal.valueOf(this.value.doubleValue());
    java.math.BigDecimal stripTrailingZeros = bigDecimal.signum() == 0 ? new java.math.BigDecimal(java.math.BigInteger.ZERO, 0) : bigDecimal.stripTrailingZeros();
    java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("0E0");
    decimalFormat.setRoundingMode(java.math.RoundingMode.HALF_UP);
    decimalFormat.setMinimumFractionDigits(stripTrailingZeros.precision() - 1);
    String formatted = decimalFormat.format(stripTrailingZeros);
    int indexOf = formatted.indexOf("E");
    if (indexOf > 0) {
      // Exponents of 21 or more, or -7 or less, keep the exponent form, so 1E21 gives 1e+21 and
      // 1.5E-7 gives 1.5e-7. Any other value prints plainly, so 1.2345E3 gives 1234.5.
      int parseInt = Integer.parseInt(formatted.substring(indexOf + 1));
      // exponents in [-6, 20] are written out in plain notation
      return (parseInt >= 0 || parseInt <= -7) && (parseInt < 0 || parseInt >= 21) ? formatted.replace("E-", "e-").replace("E", "e+") : stripTrailingZeros.toPlainString();
    }
    return formatted;
  }

  @Override
  public final String toString() {
    return this.toText();
  }

  /**
   * Returns a new wrapper around the same Double rather than this instance.
   */
  @Override
  public final ScriptValue toObject() {
    return new NumberValue(this.value);
  }

  @Override
  public final Iterator propertyIterator() {
    return null;
  }

  /**
   * Equality uses Double.equals, so two NaN values are equal while 0.0 and -0.0 are not.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof NumberValue)) {
      return false;
    }
    return this.value.equals(((NumberValue) obj).value);
  }

  @Override
  public final int hashCode() {
    return this.value.hashCode();
  }

  @Override
  public final ScriptValue callMethod(String str, EglHelper eglHelper, ArrayList arrayList) {
    if ("toString".equals(str)) {
      return new ScriptString(this.toText());
    }
    throw new IllegalArgumentException(this.toText() + "." + str + " is not a function.");
  }
}
