/*
 * Describes a pending future for debug text: it reads the completer's owner and reports either
 * that owner's tag or a notice that the owner is gone.
 */
package unnamed;

public final class CompleterFutureDescription extends AbstractFutureBase {
   public final FutureWrapper completer;

   public CompleterFutureDescription(FutureWrapper completer) {
      this.completer = completer;
   }

   @Override
   public final String pendingToString() {
      // The owner lookup may return null; the text then warns that the future will fail, otherwise
      // it prints the tag in brackets.
      CompleterTag tag = (CompleterTag)this.completer.owner.get();
      return tag == null ? "Completer object has been garbage collected, future will fail soon" : MathUtils.concatAll("tag=[", String.valueOf(tag.tag), "]");
   }
}
