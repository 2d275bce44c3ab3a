/*
 * Value object holding a privacy context, with the product-id origin fixed to EVENT_OVERRIDE for
 * every instance, so equality, hashing and text depend only on the context plus that constant.
 */
package unnamed;

public final class ComplianceDataImpl extends ComplianceDataBase {
	public final ka privacyContext;

	public ComplianceDataImpl(ka privacyContext) {
		super();
		ng productIdOrigin = ng.EVENT_OVERRIDE;
		this.privacyContext = privacyContext;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof ComplianceDataBase) {
			ComplianceDataImpl complianceData = (ComplianceDataImpl) o;
			return this.privacyContext.equals(complianceData.privacyContext)
					&& ng.EVENT_OVERRIDE.equals(ng.EVENT_OVERRIDE);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Mixes the hashes in the usual value-class way: XOR in the context hash, multiply by
		// 1000003, then XOR in the constant origin's hash, so objects with equal contexts hash
		// alike.
		int h = 1000003;
		h ^= this.privacyContext.hashCode();
		h *= 1000003;
		h ^= ng.EVENT_OVERRIDE.hashCode();
		return h;
	}

	@Override
	public final String toString() {
		return "ComplianceData{"
				+ "privacyContext=" + privacyContext
				+ ", productIdOrigin=" + ng.EVENT_OVERRIDE
				+ "}";
	}

}
