/*
 * Value pair of an installation id and a token, with equality and hashing over both fields, either
 * of which may be null.
 */
package unnamed;

/** Firebase installation id together with its auth token. */
public final class InstallationId {

  public final String fid;

  public final String authToken;

  public InstallationId(String fid, String authToken) {
    this.fid = fid;
    this.authToken = authToken;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof InstallationId)) {
      return false;
    }

    InstallationId that = (InstallationId) other;
    // Both fields must match by ConstraintWidgetHelper.equal for two instances to be equal.
    if (!ConstraintWidgetHelper.equal(fid, that.fid)) {
      return false;
    }
    if (!ConstraintWidgetHelper.equal(authToken, that.authToken)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Null fields count as 0; for example, a null fid with token t gives 31 * 0 + t.hashCode().
    int result = fid != null ? fid.hashCode() : 0;
    result = 31 * result + (authToken != null ? authToken.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    return "FirebaseInstallationId(fid=" + fid + ", authToken=" + authToken + ")";
  }
}
