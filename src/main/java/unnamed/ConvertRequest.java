/*
 * Shows the plan as one read-only list of names. Indexes below items.size() read the uniform
 * sequence and higher ones read the extra files. pathAt uses the same split to pick either the
 * shared folder or the extra file's own target.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * План файлов экспорта CinemaDNG: последовательность items в одной папке path (у каждого размер
 * uniformSize, -1 — неизвестен), затем отдельные файлы extraItems со своими targets и sizes.
 */
public final class ConvertRequest extends AbstractList<String> {
    public final List items;
    public final String path;
    public final long uniformSize;
    public final List<String> extraItems = new ArrayList<>();
    public final List<String> targets = new ArrayList<>();
    public final List<Long> sizes = new ArrayList<>();

    public ConvertRequest(List items, String path, long uniformSize) {
        this.items = items;
        this.path = path;
        this.uniformSize = uniformSize;
    }

    /** Папка или цель файла с номером index. */
    public final String pathAt(int index) {
        // Example: with 3 items, index 4 gives targets.get(1). targets has to stay as long as
        // extraItems for every index below size() to resolve.
        return index < items.size() ? path : targets.get(index - items.size());
    }

    @Override
    public String get(int index) {
        return index < items.size() ? (String) items.get(index) : extraItems.get(index - items.size());
    }

    @Override
    public int size() {
        return items.size() + extraItems.size();
    }
}
