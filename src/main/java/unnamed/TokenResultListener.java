/*
 * Completes a TaskCompletionSource, either with a token result once an entry reaches status 4 with
 * an unexpired token, or with the first exception reported. Returns true when it has completed the
 * source and false when the entry did not qualify.
 */
package unnamed;

public final class TokenResultListener implements StateListener {
   public final TokenValidator validator;
   public final TaskCompletionSource listener;

   public TokenResultListener(TokenValidator validator, TaskCompletionSource listener) {
      this.validator = validator;
      this.listener = listener;
   }

   @Override
   public final boolean onException(Exception e) {
      this.listener.setException(e);
      return true;
   }

   @Override
   public final boolean onStateReached(InstallationEntry result) {
      // Entries with any other status, or with an expired token, return false and leave the task
      // pending.
      if (result.status == 4 && !this.validator.isTokenExpired(result)) {
         String token = result.token;
         if (token != null) {
            TokenResult r = new TokenResult(token, result.expiresIn, result.createdAt);
            this.listener.completionSource.setResult(r);
            return true;
         } else {
            // A status 4 entry with a null token goes to throwNullPointer instead of completing
            // the task.
            EventTransportHelper.throwNullPointer("Null token");
            return false;
         }
      } else {
         return false;
      }
   }
}
