package app.zalviza.contract;

import com.solvabex.besttravel.common.interfaces.NetExceptionCallBack;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;

public class ZalviZaContract {
    public interface Model {}

    /**
     * The presenter calls hideLoading for every response, then onSuccess only when the status is
     * 200.
     */
    public interface View2 extends NetExceptionCallBack {
        /**
         * 显示个性标签
         */
        void onSuccess(ZalviZaModelImpl model);

        void showLoading();

        void hideLoading();
    }

    public interface Presenter {
        /**
         * 获取个性标签
         */

        void saveLabels();

        /**
         * Stops the request and its retries, so the view is not called after it is gone.
         */
        void unsubscribe();
    }
}
