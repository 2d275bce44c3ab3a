/*
 * A lifecycle observer that sets the owner's enabled flag to true on ON_START and to false on
 * ON_STOP. Every other event leaves the flag unchanged.
 */
package unnamed;

public final class StartStopObserver implements c80 {
   public final CompoundButtonHelper owner;


   public StartStopObserver(CompoundButtonHelper owner) {
      this.owner = owner;
   }

   @Override
   public final void onStateChanged(Event source, EventType event) {
      EventType start = EventType.ON_START;
      boolean started = true;
      if(event == start) {
         this.owner.enabled = started;
      } else if(event == EventType.ON_STOP) {
         this.owner.enabled = false;
      }

   }
}
