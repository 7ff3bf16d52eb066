/*
 * Callback that receives a Session object through onSession.
 */
package app.callback.xmpp;

import com.solvabex.besttravel.external_utils.xmpp.bean.Session;

public interface SessionCallback {
    void onSession(Session session);
}
