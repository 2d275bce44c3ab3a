/*
 * Anything that can report an integer through getNumber.
 */
package unnamed;

public interface Numbered {
   int getNumber();
}
