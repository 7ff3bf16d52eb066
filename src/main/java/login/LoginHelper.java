/*
 * Single static step run after a successful login.
 */
package login;

import android.app.Activity;

/**
 * Steps taken when the login screen's account login has succeeded.
 */
public class LoginHelper {

    /**
     * Called by LoginActivity right after the login state is saved. Marks the login screen's
     * result as OK for screens that opened it for a result. The chat services (MsfService and the
     * EaseUI login) are started by LoginActivity itself once the account info has brought the uid
     * and hx password.
     */
    public static void onLoginSuccess(Activity activity) {
        // Only the result code is set, with no data intent; finishing the activity is left to the
        // caller.
        activity.setResult(Activity.RESULT_OK);
    }
}
