/*
 * Takes a file name and a map of string keys to string values. It copies the entries into an array
 * of Pairs in the map's iteration order and writes them to the prefs file of that name in one
 * Prefs.writeAll call.
 */
package unnamed;

import android.util.Pair;

import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public final class MapToPairsConsumer implements BiConsumer {
   @Override
   public final void accept(Object key, Object value) {
      String fileName = (String)key;
      Map values = (Map)value;
      Pair[] pairs = new Pair[values.size()];
      int index = 0;

      for (Map.Entry entry : (Set<Map.Entry>)values.entrySet()) {
         // A key or value that is not a String throws ClassCastException here, before anything is
         // written.
         pairs[index] = new Pair((String)entry.getKey(), (String)entry.getValue());
         ++index;
      }

      Prefs.writeAll(new PrefsFile(fileName), pairs);
   }
}
