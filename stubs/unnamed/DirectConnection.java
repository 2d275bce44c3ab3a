// Stands in for Play services' untracked service connection: a connection the connection tracker binds without recording it.
package unnamed;

import android.content.ServiceConnection;

public interface DirectConnection extends ServiceConnection {
}
