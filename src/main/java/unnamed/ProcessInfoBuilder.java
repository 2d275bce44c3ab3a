/*
 * Collects the four ProcessInfo properties and builds the object only when all of them are
 * present; otherwise it passes a message naming each missing property to
 * ServiceFactory.throwIllegalState.
 */
package unnamed;

/**
 * Builder for {@link ProcessInfo}; each bit of initBits marks one primitive property as set.
 */
public final class ProcessInfoBuilder {
    public String processName;
    public int pid;
    public int importance;
    public boolean defaultProcess;
    public byte initBits;

    public final ProcessInfo build() {
      // 0x7 means bits 0, 1 and 2 (pid, importance, defaultProcess) are all set; processName has
      // no bit and is checked for null instead.
      if (this.initBits == 0x7
          && this.processName != null) {
        return new ProcessInfo(
            this.processName,
            this.pid,
            this.importance,
            this.defaultProcess);
      }
      // Each missing name is appended with a leading space; for example, a set processName with
      // initBits 0x2 gives " pid defaultProcess".
      StringBuilder missing = new StringBuilder();
      if (this.processName == null) {
        missing.append(" processName");
      }
      if ((initBits & 0x1) == 0) {
        missing.append(" pid");
      }
      if ((initBits & 0x2) == 0) {
        missing.append(" importance");
      }
      if ((initBits & 0x4) == 0) {
        missing.append(" defaultProcess");
      }
      ServiceFactory.throwIllegalState(MathUtils.concat("Missing required properties:", missing));
      return null;
    }
}
