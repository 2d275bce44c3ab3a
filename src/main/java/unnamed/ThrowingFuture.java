/*
 * A Node2 subclass whose handleFailure override throws rather than returning a result.
 */
package unnamed;

public final class ThrowingFuture extends Node2 {
   @Override
   public final boolean handleFailure(Throwable error) {
      throw null;
   }
}
