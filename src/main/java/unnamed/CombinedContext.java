package unnamed;

import java.io.Serializable;

/**
 * Chain of context elements in final fields: element is the newest, and parent holds the older
 * ones. equals and minusKey expect the innermost parent to be a plain element, not the empty
 * context.
 */
public final class CombinedContext implements CoroutineContext, Serializable {
    public final CoroutineContext parent;
    public final ContextElement element;

    public CombinedContext(CoroutineContext parent, ContextElement element) {
        // Rejects a null parent. element is not checked.
        parent.getClass();

        this.parent = parent;   // Assigns the parent context (i.e., all but the most recently added element)
        this.element = element; // Assigns the most recently added context element
    }

    @Override
    public Object fold(Object initial, FoldOperation operation) {
        Object accumulated = parent.fold(initial, operation);       // Fold over the parents (from root to most recent)
        return operation.invoke(accumulated, element);              // Finally, apply operation to current element
    }

    @Override
    public CoroutineContext plus(CoroutineContext other) {
        other.getClass();

        // Adding the empty context returns this unchanged.
        if (other == EmptyCoroutineContext.INSTANCE) {
            return this;
        }

        return (CoroutineContext) other.fold(this, Combiners.PLUS);
    }

    @Override
    public boolean equals(Object another) {
        // If both are the same reference, they're equal

        if (this != another) { // If not the same object
            if (!(another instanceof CombinedContext)) return false;

            CombinedContext that = this;
            CombinedContext other = (CombinedContext)another;
            CombinedContext cursor = other;
            // Both counts start at 2: this node's element plus the plain element that ends the
            // chain.
            int d1 = 2; // Depth counter for 'that'
            int d2 = 2; // Depth counter for 'other'

            // Count depth of 'other'
            while(true) {
                Object parentOfOther = cursor.parent;
                cursor = parentOfOther instanceof CombinedContext ? (CombinedContext)parentOfOther : null;
                if (cursor == null) break;
                ++d2;
            }

            // Count depth of 'that'
            while(true) {
                Object parentOfThat = that.parent;
                that = parentOfThat instanceof CombinedContext ? (CombinedContext)parentOfThat : null;
                if (that == null) break;
                ++d1;
            }

            // If depths differ, can't be equal
            if (d2 != d1) return false;

            // Start from the newest element and compare upward
            boolean allMatch;
            CoroutineContext next;
            // Because the sizes are equal, finding each of this chain's elements in other is
            // enough.
            for(that = this; true; that = (CombinedContext)next) {
                if (!ConstraintWidgetHelper.areEqual(other.get(that.element.getKey()), that.element)) {
                    allMatch = false;
                    break;
                }

                next = that.parent;
                if (!(next instanceof CombinedContext)) {
                    // The chain end is cast to ContextElement, so a chain ending in anything else
                    // fails here.
                    next.getClass();
                    ContextElement last = (ContextElement)next;
                    allMatch = ConstraintWidgetHelper.areEqual(other.get(last.getKey()), last);
                    break;
                }
            }

            return allMatch;
        }

        return true;
    }

    @Override
    public ContextElement get(ContextKey key) {
        CombinedContext current = this;
        key.getClass(); // Validate key is non-null

        while (true) {
            // Check if the current element matches the requested key
            ContextElement found = current.element.get(key);
            if (found != null) {
                return found; // Found the matching element
            }

            // If not found in the current element, continue up the chain
            CoroutineContext next = current.parent;
            if (!(next instanceof CombinedContext)) {
                // End of the chain; defer to the parent
                return next.get(key);
            }
            // Otherwise, go one level up
            current = (CombinedContext) next;
        }
    }

    @Override
    public int hashCode() {
        // A sum ignores order, which matches equals.
        int parentHash = parent.hashCode();
        int elementHash = element.hashCode();
        return elementHash + parentHash;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        key.getClass();
        ContextElement elementResult = this.element.get(key);

        CoroutineContext parentResult = this.parent;
        if (elementResult != null) {
            // Key matched the current element, so return just the parent (drop this)
            return parentResult;
        } else {
            // Recursively remove key from parent
            CoroutineContext newParent = parentResult.minusKey(key);
            if (newParent == parentResult) {
                // No change — return this instance
                return this;
            }
            // Returning the bare element instead of wrapping the empty context keeps the chain
            // ending in an element.
            if (newParent == EmptyCoroutineContext.INSTANCE) {
                // All context was removed; only this element remains
                return this.element;
            }
            // Otherwise, build a new combined context
            return new CombinedContext(newParent, this.element);
        }
    }

    @Override
    public String toString() {
        String joined = (String) fold("", Combiners.TO_STRING);
        return "[" + joined + "]";
    }
}
