// Stand-in for the ESN client library's session callbacks.
package conn;

import packs.PackRespNotification;
import packs.PackResult;

public interface ISessionListener {
    void notificationReceived(PackRespNotification packRespNotification);

    void sessionLogout(PackResult packResult);
}
