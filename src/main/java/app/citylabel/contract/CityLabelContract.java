/*
 * Declares the view and presenter interfaces that CityLabelPresenterImpl and its screen use to
 * load and show city tags and the city list.
 */
package app.citylabel.contract;

import com.solvabex.besttravel.common.interfaces.NetExceptionCallBack;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;

public class CityLabelContract {

    public interface Model {}

    /**
     * Besides these callbacks, request failures arrive through onError, which comes from
     * NetExceptionCallBack.
     */
    public interface View2 extends NetExceptionCallBack{

        /**
         * 显示城市标签
         */
        void showCityLabel(CityLabelModelImpl model);
        /**
         * 显示城市列表
         */
        void showCityLibs(CityLabelModelImpl.CityLibs cityLibs);
        /**
         * 显示加载
         */
        void showLoading();
        /**
         * 完成
         */
        void onLoadComplete();
    }
    /**
     * Each method starts one network request, and its results come back through View2.
     */
    public interface Presenter {
        /**
         * 获取城市标签
         */
        void loadCityLabels();

        /**
         * 获取城市列表
         */
        void loadCityLibs();
    }
}
