/*
 * Adapts the platform InputContentInfo to the compat interface by holding one instance and
 * forwarding every getter and requestPermission to it; unwrap returns that same instance.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Implements the compat interface for {@link InputContentInfo}
 */
public final class InputContentInfoWrapper implements InputContentInfoInterface {
	public final InputContentInfo info;

	public InputContentInfoWrapper(Uri contentUri, ClipDescription description,
		Uri linkUri) {
		info = new InputContentInfo(contentUri, description, linkUri);
	}

	/**
	 * Wraps an existing object, which must be an InputContentInfo or the cast throws
	 * ClassCastException.
	 */
	public InputContentInfoWrapper(Object info) {
		this.info = (InputContentInfo) info;
	}

	@Override
	public final Object unwrap() {
		return info;
	}

	@Override
	public final Uri getContentUri() {
		return info.getContentUri();
	}

	@Override
	public final ClipDescription getDescription() {
		return info.getDescription();
	}

	@Override
	public final Uri getLinkUri() {
		return info.getLinkUri();
	}

	@Override
	public final void requestPermission() {
		info.requestPermission();
	}
}
