/*
 * Immutable record of one process exit (pid, process name, reason and importance codes, pss and
 * rss, timestamp, optional trace file and a list) with value-based equality. Both equals and
 * hashCode dereference processName directly, so it must be non-null, while traceFile and the list
 * may be null.
 */
package unnamed;

import java.util.List;

public final class AppExitInfoData extends ApplicationExitInfoBase {
    public final long rss;
    public final int pid;
    public final String processName;
    public final int reasonCode;
    public final int importance;
    public final long pss;
    public final long timestamp;
    public final String traceFile;
    /**
     * Raw List; element equality and hashing are delegated to the list's own equals and hashCode.
     */
    public final List buildIdMappingForArch;

    /**
     * Stores every argument as given, without checks or copies, so a caller that later changes the
     * list changes this record.
     */
    public AppExitInfoData(int pid, String processName, int reasonCode, int importance, long pss, long rss, long timestamp, String traceFile, List buildIdMappingForArch) {
        this.pid = pid;
        this.processName = processName;
        this.reasonCode = reasonCode;
        this.importance = importance;
        this.pss = pss;
        this.rss = rss;
        this.timestamp = timestamp;
        this.traceFile = traceFile;
        this.buildIdMappingForArch = buildIdMappingForArch;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true; any object that is not an ApplicationExitInfoBase gives
        // false.
        if (obj != this) {
            if (obj instanceof ApplicationExitInfoBase) {
                AppExitInfoData applicationExitInfoApi31Impl = (AppExitInfoData) ((ApplicationExitInfoBase) obj);
                // Primitive and name fields are compared first, and the first mismatch returns
                // false before the nullable fields are looked at.
                if (this.pid != applicationExitInfoApi31Impl.pid || !this.processName.equals(applicationExitInfoApi31Impl.processName) || this.reasonCode != applicationExitInfoApi31Impl.reasonCode || this.importance != applicationExitInfoApi31Impl.importance || this.pss != applicationExitInfoApi31Impl.pss || this.rss != applicationExitInfoApi31Impl.rss || this.timestamp != applicationExitInfoApi31Impl.timestamp) {
                    return false;
                }
                String str = applicationExitInfoApi31Impl.traceFile;
                String str2 = this.traceFile;
                // Two null trace files count as equal; null against non-null counts as unequal.
                if (str2 == null) {
                    if (str != null) {
                        return false;
                    }
                } else if (!str2.equals(str)) {
                    return false;
                }
                List list = applicationExitInfoApi31Impl.buildIdMappingForArch;
                List list2 = this.buildIdMappingForArch;
                // The list uses the same null rule as the trace file.
                if (list2 == null) {
                    if (list != null) {
                        return false;
                    }
                } else if (!list2.equals(list)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.processName.hashCode();
        int i = this.pid;
        int i2 = this.reasonCode;
        int i3 = this.importance;
        long j = this.pss;
        long j2 = this.rss;
        long j3 = this.timestamp;
        String str = this.traceFile;
        // Each long is folded to an int by XORing its high and low halves. For example, a pss of
        // 0x1_00000002 folds to 1 ^ 2 = 3. Each step multiplies by 1000003 and XORs in the next
        // field, so field order changes the hash.
        int hashCode2 = (((((((((((((((i ^ 1000003) * 1000003) ^ hashCode) * 1000003) ^ i2) * 1000003) ^ i3) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ ((int) (j3 ^ (j3 >>> 32)))) * 1000003) ^ (str == null ? 0 : str.hashCode()));
        List list = this.buildIdMappingForArch;
        // A null list contributes 0, which keeps hashCode consistent with the null-tolerant list
        // check in equals.
        return ((hashCode2 * 1000003) ^ (list != null ? list.hashCode() : 0));
    }

    @Override
    public final String toString() {
        // The prefix is a fixed label, and null trace file or list values print as "null".
        return "ApplicationExitInfo{pid=" + this.pid + ", processName=" + this.processName + ", reasonCode=" + this.reasonCode + ", importance=" + this.importance + ", pss=" + this.pss + ", rss=" + this.rss + ", timestamp=" + this.timestamp + ", traceFile=" + this.traceFile + ", buildIdMappingForArch=" + this.buildIdMappingForArch + "}";
    }
}
