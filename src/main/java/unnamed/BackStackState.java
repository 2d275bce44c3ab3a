/*
 * Captures a back-stack record as flat arrays and plain values so it can be written to a Parcel
 * and rebuilt from one. The record constructor flattens each operation into six ints, a tag and
 * two lifecycle ordinals. writeToParcel and the Parcel constructor then move the fields in one
 * fixed order, which both must keep identical.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class BackStackState implements Parcelable
{
    public static final Parcelable.Creator<BackStackState> CREATOR;
    /**
     * Six ints per operation in this order: command, fromExpanded as 1 or 0, enterAnim, exitAnim,
     * popEnterAnim, popExitAnim.
     */
    public final int[] opData;
    /**
     * One tag per operation, null where the operation had no fragment.
     */
    public final ArrayList fragmentTags;
    /**
     * Lifecycle enum ordinals, one per operation, at the same index as that operation.
     */
    public final int[] oldLifecycles;
    public final int[] newLifecycles;
    public final int transition;
    public final String name;
    public final int index;
    public final int titleRes;
    public final CharSequence title;
    public final int shortTitleRes;
    public final CharSequence shortTitle;
    public final ArrayList sharedElementSourceNames;
    public final ArrayList sharedElementTargetNames;
    public final boolean reorderingAllowed;

    static {
        CREATOR = new ResultCreator((byte)2);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read.
     */
    public BackStackState(final Parcel parcel) {
        this.opData = parcel.createIntArray();
        this.fragmentTags = parcel.createStringArrayList();
        this.oldLifecycles = parcel.createIntArray();
        this.newLifecycles = parcel.createIntArray();
        this.transition = parcel.readInt();
        this.name = parcel.readString();
        this.index = parcel.readInt();
        this.titleRes = parcel.readInt();
        // Both CharSequence fields are read with the TextUtils creator, matching
        // TextUtils.writeToParcel on the write side.
        final Parcelable.Creator<CharSequence> creator = TextUtils.CHAR_SEQUENCE_CREATOR;
        this.title = creator.createFromParcel(parcel);
        this.shortTitleRes = parcel.readInt();
        this.shortTitle = creator.createFromParcel(parcel);
        this.sharedElementSourceNames = parcel.createStringArrayList();
        this.sharedElementTargetNames = parcel.createStringArrayList();
        // Stored as an int, so any nonzero value reads back as true.
        this.reorderingAllowed = (parcel.readInt() != 0);
    }

    /**
     * Only records already added to the back stack are accepted; others are rejected through the
     * helper before any per-operation data is filled.
     */
    public BackStackState(final BackStackEntry backStackRecord) {
        final int size = backStackRecord.ops.size();
        this.opData = new int[size * 6];
        if (!backStackRecord.addedToBackStack) {
            ServiceFactory.throwIllegalState("Not on back stack");
            throw null;
        }
        this.fragmentTags = new ArrayList(size);
        this.oldLifecycles = new int[size];
        this.newLifecycles = new int[size];
        // i walks the operations while n walks opData, and each pass advances n by six, so
        // operation 2 fills opData[12] through opData[17].
        int i = 0;
        int n = 0;
        while (i < size) {
            final FragmentOp op = (FragmentOp)backStackRecord.ops.get(i);
            final int[] opData = this.opData;
            final int n2 = n + 1;
            opData[n] = op.command;
            final Fragment fragment;
            String tag;
            if ((fragment = op.fragment) != null) {
                tag = fragment.tag;
            }
            else {
                tag = null;
            }
            this.fragmentTags.add(tag);
            final int[] opData2 = this.opData;
            final int n3 = n2 + 1;
            int c;
            if (op.fromExpanded) {
                c = 1;
            }
            else {
                c = 0;
            }
            opData2[n2] = c;
            opData2[n3] = op.enterAnim;
            opData2[n3 + 1] = op.exitAnim;
            opData2[n3 + 2] = op.popEnterAnim;
            // n3 is the old n plus 2, so n becomes the old n plus 6 and n - 1 is this operation's
            // last slot, which holds popExitAnim.
            n = n3 + 4;
            opData2[n - 1] = op.popExitAnim;
            // Ordinals follow the enum's declaration order, so reordering those constants changes
            // what is stored.
            this.oldLifecycles[i] = op.oldState.ordinal();
            this.newLifecycles[i] = op.newState.ordinal();
            ++i;
        }
        this.transition = backStackRecord.transition;
        this.name = backStackRecord.name;
        this.index = backStackRecord.index;
        this.titleRes = backStackRecord.titleRes;
        this.title = backStackRecord.title;
        this.shortTitleRes = backStackRecord.shortTitleRes;
        this.shortTitle = backStackRecord.shortTitle;
        this.sharedElementSourceNames = backStackRecord.sharedElementSourceNames;
        this.sharedElementTargetNames = backStackRecord.sharedElementTargetNames;
        this.reorderingAllowed = backStackRecord.reorderingAllowed;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; the write order here defines the format the Parcel
     * constructor expects.
     */
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeIntArray(this.opData);
        parcel.writeStringList(this.fragmentTags);
        parcel.writeIntArray(this.oldLifecycles);
        parcel.writeIntArray(this.newLifecycles);
        parcel.writeInt(this.transition);
        parcel.writeString(this.name);
        parcel.writeInt(this.index);
        parcel.writeInt(this.titleRes);
        TextUtils.writeToParcel(this.title, parcel, 0);
        parcel.writeInt(this.shortTitleRes);
        TextUtils.writeToParcel(this.shortTitle, parcel, 0);
        parcel.writeStringList(this.sharedElementSourceNames);
        parcel.writeStringList(this.sharedElementTargetNames);
        parcel.writeInt((int)(this.reorderingAllowed ? 1 : 0));
    }
}
