/*
 * Keeps a string preference in a ParamSet cache and writes it to preferences only when the new
 * value differs.
 */
package unnamed;

import java.util.Objects;

/**
 * Значение, синхронизируемое с настройками: записывается только при изменении.
 */
public final class SyncedValue
{
	public final Store source;
	public final ParamSet cache;


	public SyncedValue(Store source, Preferences prefs) {
		this.source = source;

		cache = new ParamSet(prefs);
	}

	public void setValue(final String newValue) {
			// The lock makes compare, write and update one step, so concurrent equal updates write
			// once.
			synchronized (cache) {
					if (!Objects.equals(cache.value, newValue)) {
							ParamSet.write((Preferences) cache.prefs, newValue, (String) cache.key);
							cache.value = newValue;
					}
			}
	}

}
