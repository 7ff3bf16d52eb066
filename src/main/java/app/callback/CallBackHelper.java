/*
 * Returns the given request callback unchanged and adds no behavior around it.
 */
package app.callback;

import com.solvabex.besttravel.common.interfaces.RequestCallBack;

public final class CallBackHelper {
    public static final <T> RequestCallBack<T> wrap(final RequestCallBack<T> callback) {

        return callback;
    }
}
