/*
 * Links one anchor of a LayoutWidget to an anchor on another widget and keeps the reverse link.
 * connect stores the target on this anchor and adds this anchor to the target's dependents set,
 * and reset undoes both. The dependents sets let collectDependents and hasDependentConnections
 * walk from an anchor to everything constrained to it. getMargin picks the margin from the
 * visibility of the owner and of the target's owner. The value/hasValue pair holds a per-anchor
 * result that reset clears, while ensureSolverVariable prepares the solver variable separately.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

// 约束锚点，保存所属控件、目标锚点、边距以及依赖它的锚点集合。
public final class ConstraintAnchor {
    public final LayoutWidget owner;
    public final int type;
    /**
     * Anchors whose target is this one. Null stands for an empty set: connect creates the set on
     * first use, and reset drops it again once its last member is removed.
     */
    public HashSet dependents = null;
    public ConstraintAnchor target;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE marks that no gone margin is set, so getMargin falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    /**
     * hasValue tells whether value was set through setValue; getValue reports 0 until then, and
     * reset clears both.
     */
    public boolean hasValue;
    public int value;
    public SolverVariable solverVariable;

    // 构造函数 ***********************************************************************

    public ConstraintAnchor(LayoutWidget owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    // 成员方法（公共） ***********************************************************************

    // 连接至目标锚点
    public final void connectTo(ConstraintAnchor target, int margin) {
        this.connect(target, margin, Integer.MIN_VALUE, false);
    }

    // 连接至目标锚点；target 为空时重置
    public final boolean connect(ConstraintAnchor target, int margin, int goneMargin, boolean force) {
        // A null target means disconnect: reset clears every link and field, and the call still
        // reports success.
        if (target == null) {
            this.reset();
            return true;
        }

        // force skips the type check in canConnect, so a caller can join anchors that canConnect
        // would reject.
        if (force || this.canConnect(target)) {
            this.target = target;

            // The reverse set is created lazily, so anchors that nothing targets carry no set.
            if (target.dependents == null) {
                target.dependents = new HashSet<>();
            }

            HashSet dependents = this.target.dependents;

            if (dependents != null) {
                dependents.add(this);
            }

            this.margin = margin;
            this.goneMargin = goneMargin;
            return true;
        }

        // When canConnect refuses and force is false, nothing changes, including any earlier
        // target.
        return false;
    }

    // 对每个依赖锚点的所属控件调用 addDependents
    public final void collectDependents(int orientation, LinearSystem system, ArrayList list) {
        HashSet dependents = this.dependents;

        if (dependents != null) {
            Iterator iterator = dependents.iterator();

            while (iterator.hasNext()) {
                ConstraintAnchor dependent = (ConstraintAnchor) iterator.next();

                // ConstraintWidgetHelper.addDependents receives the owner of each dependent, not
                // the anchor itself, with the same orientation, list and system; the order follows
                // HashSet iteration and is not fixed.
                ConstraintWidgetHelper.addDependents(
                        dependent.owner, orientation, list, system);
            }
        }
    }

    // 获取值
    public final int getValue() {
        // Example: before setValue, or after reset, this returns 0; after setValue(24) it returns
        // 24.
        if (!this.hasValue) {
            return 0;
        }

        return this.value;
    }

    // 获取外边距；目标控件隐藏时使用 goneMargin
    public final int getMargin() {
        ConstraintAnchor target;

        // Order matters: an owner whose visibility is 8 gets 0 before the gone margin is
        // considered. Example with margin 16 and goneMargin 4: owner visibility 8 gives 0;
        // otherwise target owner visibility 8 gives 4; otherwise 16. With goneMargin unset, the
        // second case also gives 16.
        if (this.owner.visibility == 8) {
            return 0;
        } else if (
                this.goneMargin != Integer.MIN_VALUE &&
                        (target = this.target) != null &&
                        target.owner.visibility == 8
        ) {
            return this.goneMargin;
        } else {
            return this.margin;
        }
    }

    // 按类型获取所属控件上对应的锚点
    public final ConstraintAnchor getAnchor() {
        int type = this.type;
        // The raw type is mapped through MathUtils.anchorIndex. Indexes 1 to 4 return the owner's
        // left, top, right and bottom anchors, and 0 and 5 to 8 have none, so callers must handle
        // null.
        int anchorIndex = MathUtils.anchorIndex(type);
        LayoutWidget owner = this.owner;

        switch (anchorIndex) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8: {
                return null;
            }
            case 1: {
                return owner.left;
            }
            case 2: {
                return owner.top;
            }
            case 3: {
                return owner.right;
            }
            case 4: {
                return owner.bottom;
            }
            default: {
                // Any other index throws AssertionError naming the type.
                throw new AssertionError(MathUtils.typeName(type));
            }
        }
    }

    // 判断是否有依赖锚点的对应锚点已连接
    public final boolean hasDependentConnections() {
        HashSet dependents = this.dependents;

        if (dependents == null) {
            return false;
        }

        Iterator iterator = dependents.iterator();

        while (iterator.hasNext()) {
            ConstraintAnchor anchor = (ConstraintAnchor) iterator.next();

            // Returns true as soon as one dependent's getAnchor result has a target. Every
            // dependent's type must map to one of the four anchors that getAnchor returns for this
            // call to reach isConnected.
            if (anchor.getAnchor().isConnected()) {
                return true;
            }
        }

        return false;
    }

    // 判断是否已连接
    public final boolean isConnected() {
        ConstraintAnchor target = this.target;
        return target != null;
    }

    // 连接约束检查
    public final boolean canConnect(ConstraintAnchor anchor) {
        if (anchor == null) {
            return false;
        }

        LayoutWidget owner = anchor.owner;
        int anchorType = anchor.type;
        int type = this.type;
        // Anchors of the same type may always connect, except type 6, which needs both owners to
        // report hasBaseline.
        if (anchorType == type) {
            if (type == 6) {
                return owner.hasBaseline && this.owner.hasBaseline;
            }

            return true;
        }

        // The remaining rules compare the mapped index of this anchor with the raw type of the
        // other anchor.
        switch (MathUtils.anchorIndex(type)) {
            case 0:
            case 7:
            case 8: {
                return false;
            }
            case 1:
            case 3: {
                // For indexes 1 and 3, a target owned by a ContainerLayout accepts raw types 2, 4
                // and 8, while any other owner accepts only 2 and 4. Example: index 1 against a
                // type 8 anchor returns false for a plain widget and true for a container.
                boolean connectVertical = (anchorType == 2 || anchorType == 4);

                if (owner instanceof ContainerLayout) {
                    if (!connectVertical) {
                        if (anchorType != 8) {
                            return false;
                        }
                    }
                } else {
                    return connectVertical;
                }

                break;
            }
            case 2:
            case 4: {
                // Indexes 2 and 4 mirror this with raw types 3 and 5, plus 9 when the owner is a
                // ContainerLayout.
                boolean connectHorizontal = (anchorType == 3 || anchorType == 5);

                if (owner instanceof ContainerLayout) {
                    if (!connectHorizontal) {
                        if (anchorType != 9) {
                            return false;
                        }
                    }
                } else {
                    return connectHorizontal;
                }

                break;
            }
            // Index 5 rejects raw types 2 and 4; index 6, with differing types, rejects 6, 8 and
            // 9.
            case 5: {
                return (anchorType != 2 && anchorType != 4);
            }
            case 6: {
                return (anchorType != 6 && anchorType != 8 && anchorType != 9);
            }
            default: {
                throw new AssertionError(MathUtils.typeName(type));
            }
        }

        // Reached only from the ContainerLayout paths above that did not reject.
        return true;
    }

    // 重置约束
    public final void reset() {
        ConstraintAnchor target = this.target;

        // This anchor is removed from its target's dependents, and the set is nulled once empty so
        // the null-means-empty rule holds for the other methods.
        if (target != null) {
            HashSet dependents = target.dependents;

            if (dependents != null) {
                dependents.remove(this);

                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }

        // Only this anchor's own dependents set is dropped; anchors that target this one keep
        // their target field.
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.hasValue = false;
        this.value = 0;
    }

    // 创建或重置求解变量
    public final void ensureSolverVariable() {
        // The first call makes a fresh SolverVariable; later calls reset the existing one, so the
        // same object is reused.
        SolverVariable solverVariable = this.solverVariable;

        if (solverVariable == null) {
            this.solverVariable = new SolverVariable(1);
        } else {
            solverVariable.reset();
        }
    }

    // 设置值
    public final void setValue(int value) {
        this.value = value;
        this.hasValue = true;
    }

    // 获取描述文本
    @Override
    public final String toString() {
        // Joins the owner's debugName and MathUtils.typeName of the type with a colon.
        return (this.owner.debugName + ":" + MathUtils.typeName(this.type));
    }
}
