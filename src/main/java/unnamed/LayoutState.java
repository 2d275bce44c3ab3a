/*
 * Holds a start and an end, and its final kind byte picks how toString prints them. The two-int
 * constructor gives kind 0, printed as position and length. The no-arg constructor gives kind 2,
 * which uses Object.toString. Kind 1 prints start and end as line fields, with the other counters
 * written as 0.
 */
package unnamed;

public final class LayoutState {
   /**
    * EMPTY is one shared instance, and start and end stay mutable, so a change to it is seen by
    * every user.
    */
   public static final LayoutState EMPTY = new LayoutState(0, 0);
   public final byte kind;
   public int start;
   public int end;

   public LayoutState() {
      this.kind = (byte)2;
   }

   public LayoutState(int start, int end) {
      this.kind = (byte)0;
      this.start = start;
      this.end = end;
   }

   @Override
   public String toString() {
      StringBuilder builder;
      switch (this.kind) {
         case 0:
            builder = new StringBuilder(LayoutState.class.getSimpleName());
            return MathUtils.appendAndBuild(builder.append("[position = ").append(this.start).append(", length = "), this.end, "]");
         case 1:
            builder = new StringBuilder("LayoutState{mAvailable=0, mCurrentPosition=0, mItemDirection=0, mLayoutDirection=0, mStartLine=");
            builder = builder.append(this.start).append(", mEndLine=");
            return builder.append(this.end).append("}").toString();
         default:
            return super.toString();
      }
   }
}
