/*
 * On the first get, fills a concurrent set with the value of every pending ValueSource, drops the
 * providers, and from then on returns a read-only view of that cached set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySetProvider implements ValueSource {
	public volatile Set pendingProviders;
	public volatile Set resolvedSet;

	@Override
	public final Object get() {
		// The volatile read skips locking once resolvedSet is published, and the second check
		// inside the lock stops two threads from both resolving.
		if (resolvedSet==null) {
			synchronized(this){
				if (resolvedSet==null) {
					Set set=Collections.newSetFromMap(new ConcurrentHashMap<>());
					synchronized(this){
						Set providers=pendingProviders;
						for (Object provider: providers) {
							set.add(((ValueSource)provider).get());
						}
						resolvedSet=set;
						pendingProviders=null;
					}
				}
			}
		}
		return Collections.unmodifiableSet(resolvedSet);
	}
}
