/*
 * Declares one capability: supplying an iterator over its elements.
 */
package unnamed;

import java.util.Iterator;

public interface ElementSource {
  Iterator iterator();
}
