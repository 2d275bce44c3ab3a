/*
 * Value object for a session start event, holding session data and application info; the event
 * type is always SESSION_START and is not stored.
 */
package unnamed;

public final class SessionEvent {
   public final SessionData sessionData;
   public final ApplicationInfo2 applicationInfo;

   public SessionEvent(SessionData sessionData, ApplicationInfo2 applicationInfo) {
      this.sessionData = sessionData;
      this.applicationInfo = applicationInfo;
   }

   @Override
   public final boolean equals(Object other) {
      // Equal when this is the same object, or another SessionEvent whose session data and
      // application info are both equal.
      if (this != other) {
         if (other instanceof SessionEvent) {
            SessionEvent event = (SessionEvent)other;
            if (this.sessionData.equals(event.sessionData) && this.applicationInfo.equals(event.applicationInfo)) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Combines the fixed type's hash, then session data, then application info, as (typeHash *
      // 31 + sessionHash) * 31 + appHash.
      int eventTypeHash = SessionEventType.SESSION_START.hashCode();
      return this.applicationInfo.hashCode() + (this.sessionData.hashCode() + eventTypeHash * 31) * 31;
   }

   @Override
   public final String toString() {
      return "SessionEvent(eventType=" + SessionEventType.SESSION_START + ", sessionData=" + this.sessionData + ", applicationInfo=" + this.applicationInfo + ')';
   }
}
