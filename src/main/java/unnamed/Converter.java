/*
 * Function type that maps one object to another through convert.
 */
package unnamed;

public interface Converter extends BaseFunction {
    Object convert(Object obj);
}
