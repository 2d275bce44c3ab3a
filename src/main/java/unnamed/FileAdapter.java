/*
 * Single class whose behaviour depends on the kind byte fixed at construction. Each kind reads
 * only its own fields. Kind 0 wraps a TypedArray that must be released with recycle. Kinds 2 and 6
 * act as builders, and build checks their required fields. Kind 7 keeps a map from request to
 * scheduled attempt and locks that map while using it. Kind 11 forwards bundles to the logger
 * stored in target.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One class serving several roles; kind picks it. 0 wraps styled attributes, 2 builds a transport
 * context, 6 builds the purchase flow's parameters, 7 schedules transport uploads, 11 hands analytics
 * events on, 13 is the file browser's adapter and 19 holds an input content's uris.
 */
public final class FileAdapter implements BundleCallback {
    public final byte kind;
    public Context context;
    /**
     * Untyped slot that holds the logger for kind 11.
     */
    public Object target;
    /**
     * Holds kind 0's TypedArray as an Object, so every reader casts it.
     */
    public Object typedArray;

    // kind 19
    public Uri contentUri;
    public ClipDescription description;
    public Uri linkUri;

    // kind 6
    public Object updateParams;
    public ArrayList productParamsList;

    // kind 2
    public String backendName;
    public Priority priority;
    public byte[] extras;

    // kind 7: the attempt each scheduled request was last scheduled for
    public final HashMap scheduledAttempts = new HashMap();

    public FileAdapter(byte kind) {
        this.kind = kind;
    }

    public FileAdapter(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    public FileAdapter(Uri contentUri, ClipDescription description, Uri linkUri, byte kind) {
        this.kind = kind;
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }

    public FileAdapter(BundleCallback logger) {
        // This constructor always makes kind 11.
        this.kind = 11;
        this.target = logger;
    }

    public static FileAdapter obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        FileAdapter adapter = new FileAdapter(context, (byte) 0);
        // The final 0 means no default style resource is used.
        adapter.typedArray = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0);
        return adapter;
    }

    /**
     * Same result as obtainStyledAttributes.
     */
    public static FileAdapter obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        return obtainStyledAttributes(context, attrs, styleable, defStyleAttr);
    }

    /** A resource id is loaded through DrawableResources; an inline value comes from the array. */
    public Drawable getDrawable(int index) {
        TypedArray array = (TypedArray) this.typedArray;
        // hasValue is checked first because getResourceId gives the default 0 both for a missing
        // value and for an inline one.
        if (array.hasValue(index)) {
            int id = array.getResourceId(index, 0);
            // References are loaded through DrawableResources. An inline value falls through to
            // array.getDrawable.
            if (id != 0) return DrawableResources.getDrawable(this.context, id);
        }
        return array.getDrawable(index);
    }

    /** Only a resource id gives a drawable. */
    public Drawable getDrawableOrNull(int index) {
        TypedArray array = (TypedArray) this.typedArray;
        if (!array.hasValue(index)) return null;
        int id = array.getResourceId(index, 0);
        // An inline value or id 0 gives null here instead of a drawable.
        return id != 0 ? DrawableResources.getDrawable(this.context, id) : null;
    }

    public ColorStateList getColorStateList(int index) {
        TypedArray array = (TypedArray) this.typedArray;
        if (array.hasValue(index)) {
            int id = array.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList list = this.context.getColorStateList(id);
                // A reference that yields null falls back to the array's own reading.
                if (list != null) return list;
            }
        }
        return array.getColorStateList(index);
    }

    /**
     * Releases the TypedArray. The adapter must not read attributes after this call.
     */
    public void recycle() {
        ((TypedArray) this.typedArray).recycle();
    }

    public void setBackendName(String name) {
        // Rejects null at once, so in build a null backendName can only mean it was never set.
        if (name == null) throw new NullPointerException("Null backendName");
        this.backendName = name;
    }

    /** Kind 2 gives an EventContext, kind 6 the checked purchase flow parameters. */
    public Object build() {
        if (this.kind == 2) {
            // missing collects each absent name with a leading space. With both unset, the message
            // reads "Missing required properties: backendName priority".
            String missing = "";
            if (this.backendName == null) missing = " backendName";
            if (this.priority == null) missing = missing + " priority";
            if (!missing.isEmpty()) throw new IllegalStateException("Missing required properties:" + missing);
            return new EventContext(this.backendName, this.extras, this.priority);
        }
        // Every kind other than 2 is checked as purchase parameters. A null or empty product list
        // is refused; otherwise the adapter itself is the result.
        if (this.productParamsList == null || this.productParamsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return this;
    }

    /**
     * A request already scheduled for the same or a later attempt is left alone unless force is set.
     * Returns the backoff delay in ms for the attempt, or -1 when nothing was scheduled.
     */
    public long schedule(Object request, int attempt, boolean force) {
        // The check and the put happen under one lock, so two threads can't both schedule the same
        // attempt.
        synchronized (this.scheduledAttempts) {
            Integer previous = (Integer) this.scheduledAttempts.get(request);
            // Example: a request last scheduled for attempt 2 returns -1 for attempt 1 or 2 unless
            // force is set. Attempt 3 replaces the stored value.
            if (!force && previous != null && previous >= attempt) return -1L;
            this.scheduledAttempts.put(request, attempt);
        }
        // The delay doubles per attempt from 30000 ms and stops growing at attempt 11. Attempt 0
        // gives 30000, attempt 3 gives 240000, and attempt 11 or above gives 61440000.
        return 30000L << Math.min(attempt, 11);
    }

    @Override
    public void accept(Bundle bundle) {
        ((BundleCallback) this.target).accept(bundle);
    }
}
