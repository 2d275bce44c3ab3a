/*
 * Runnable for an InstallationService whose kind chooses the work: kinds 0 and 1 both call the
 * service's method a, and any other kind refreshes the stored installation entry. The refresh
 * first reads the entry under the shared static lock and the lock from createProcessLock. It then
 * registers the entry or fetches a new token when needed, and writes the result back under the
 * same locks. Finally it records the id on success and notifies either the entry or an error.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;

public final class TokenRegistrationTask implements Runnable {
   public final byte kind;
   public final InstallationService installations;

   public TokenRegistrationTask(InstallationService service, byte kind) {
      this.kind = kind;
      this.installations = service;
   }

   public final void run() {
      byte kind = this.kind;
      InstallationService installations = this.installations;
      switch(kind) {
         case 0:
            installations.a();
            return;
         case 1:
            installations.a();
            return;
         default:
            // Every read and write of the stored entry holds this static lock plus the lock
            // returned by createProcessLock, which may be null and is then skipped.
            Object object = InstallationService.lock;
            InstallationEntry response;
            synchronized(object){
               AppHandle app = installations.app;
               app.ensureAlive();
               SettingsStore settingsStore = SettingsStore.createProcessLock(app.context);
               try {
                  response = installations.store.readEntry();
               } catch (Throwable t) {
                  // The lock is released before the failure is rethrown, so a failed read never
                  // leaves it held.
                  if (settingsStore != null) {
                     settingsStore.releaseLock();
                  }
                  throw t;
               }
               if (settingsStore != null) {
                  settingsStore.releaseLock();
               }
            }
            InstallationEntry result;
            try {
               if (false) {
                  throw (InstallationException) null;
               }
               boolean statusFive = false;
               // Entries with status 5 or 3 go through registration; any other status fetches a
               // new token only when the validator reports the token expired.
               if(response.status == 5){
                  statusFive = true;
               }
               int status = response.status;
               boolean statusThree = false;
               if(status == 3){
                  statusThree = true;
               }
               if (statusFive || statusThree) {
                  result = installations.register(response);
               } else if (installations.validator.isTokenExpired(response)) {
                  result = installations.fetchToken(response);
               } else {
                  // An unexpired entry with any other status needs no work, so nothing is written
                  // or notified.
                  return;
               }

            } catch (InstallationException e) {
               // A failed registration or token fetch is reported, and nothing is written back.
               installations.notifyError(e);
               return;
            }
            // The new entry is stored before any of the notifications below.
            synchronized(object){
               AppHandle app = installations.app;
               app.ensureAlive();
               SettingsStore settingsStore2 = SettingsStore.createProcessLock(app.context);
               try {
                  installations.store.writeEntry(result);
               } finally {
                  if (settingsStore2 != null) {
                     settingsStore2.releaseLock();
                  }
               }
            }
            synchronized(installations) {
               // Runs only when listeners exist and the id differs between the entry that was read
               // and the result.
               if (installations.listeners.size() != 0 && !TextUtils.equals(response.id, result.id)) {
                  Iterator iterator = installations.listeners.iterator();
                  if (iterator.hasNext()) {
                     if (iterator.next() == null) {
                        throw null;
                     }
                     throw new ClassCastException();
                  }
               }
            }

            // A status 4 result sets the service's installationId, guarded by the service's own
            // monitor just like the listener list.
            if (result.status == 4) {
               String fid = result.id;
               synchronized(installations){
                  installations.installationId = fid;
               }
            }

            // After the refresh, status 5 becomes an InstallationException, statuses 1 and 2
            // become an IOException asking for a retry, and every other status is delivered as the
            // entry.
            if (result.status == 5) {
               installations.notifyError(new InstallationException());
            } else if (result.status != 2 && result.status != 1) {
               installations.notifyEntry(result);
            } else {
               installations.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
            }
      }
   }
}
