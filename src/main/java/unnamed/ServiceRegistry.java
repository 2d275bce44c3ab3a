package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

/**
 * Builds SERVICES at class load from a fixed array holding one Provider. The iterator is walked
 * once through OnceSequence into a list. An error while creating the iterator is rethrown as
 * ServiceConfigurationError.
 */
public abstract class ServiceRegistry {
   public static final List SERVICES;

   static {
      Iterator iterator;
      try {
         iterator = Arrays.asList(new Provider[]{new Provider()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }

      IteratorIterable sequence = new IteratorIterable(iterator);
      SERVICES = Sequences.toList(new OnceSequence(sequence));
   }
}
