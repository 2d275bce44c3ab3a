/*
 * Wraps a platform accessibility delegate so that host views forward event setup, node-info setup
 * and actions to it. Node info arrives wrapped and is unwrapped before it is forwarded. When the
 * wrapped delegate does not handle the span-click action, performAccessibilityAction clicks a
 * clickable span instead. The span's id comes in the action's arguments and is looked up through
 * weak references stored in a view tag.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
	/**
	 * Shared by every instance built with the no-argument constructor.
	 */
	public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
	public final View.AccessibilityDelegate delegate;
	public final AccessibilityBridge bridge;

	public AccessibilityDelegateCompat() {
		this(DEFAULT_DELEGATE);
	}

	public AccessibilityDelegateCompat(View.AccessibilityDelegate accessibilityDelegate) {
		this.delegate = accessibilityDelegate;
		this.bridge = new AccessibilityBridge(this);
	}

	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent accessibilityEvent) {
		this.delegate.onInitializeAccessibilityEvent(host, accessibilityEvent);
	}

	public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
		this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.info);
	}

	public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
		// Custom actions are kept as a tag on the view; a missing tag becomes an empty list, so
		// the scan below runs zero times.
		List list = (List) view.getTag(2131232224);
		if (list == null) {
            list = Collections.emptyList();
        }
		int i2 = 0;
		// Stops at the first stored action whose id equals i.
		while (i2 < list.size()) {
			if (((AccessibilityNodeInfo.AccessibilityAction)((AccessibilityActionCompat) list.get(i2)).action).getId() != i) {
				i2++;
			} else {
				break;
			}
		}
		// The wrapped delegate always gets the first try. The span fallback runs only when it
		// returns false, the id is the span-click action and arguments were given.
		boolean z = this.delegate.performAccessibilityAction(view, i, bundle);
		if (!z && i == 2131230737 && bundle != null) {
			// The id is -1 when the key is absent; the lookup then finds no reference and nothing
			// is clicked.
			int spanId = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
			SparseArray<WeakReference<ClickableSpan>> sparseArray = (SparseArray) view.getTag(2131232225);
			if (sparseArray != null) {
				WeakReference<ClickableSpan> weakReference = (WeakReference) sparseArray.get(spanId);
				ClickableSpan[] clickableSpanArr = null;
				// A collected weak reference yields null here, so a span that no longer exists is
				// never clicked.
				ClickableSpan clickableSpan = weakReference != null ? (ClickableSpan) weakReference.get() : null;
				if (clickableSpan != null) {
					// The span is clicked only while it is still among the ClickableSpans of the
					// text the view currently reports; a span removed from the text is ignored.
					CharSequence text = view.createAccessibilityNodeInfo().getText();
					if (text instanceof Spanned) {
						clickableSpanArr = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
					}

                    for (int i3 = 0; clickableSpanArr != null && i3 < clickableSpanArr.length; i3++) {
                        if (clickableSpan.equals(clickableSpanArr[i3])) {
                            clickableSpan.onClick(view);
                            return true;
                        }
                    }
					
				}
			}
			// Every path that clicks nothing returns the delegate's result, which is false on this
			// branch.
			return z;
		} else {
			return z;
		}
	}
}
