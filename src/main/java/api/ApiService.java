/*
 * Declares Retrofit GET endpoints that each return an rx Observable of a parsed model; the query
 * string in each path picks the server controller and action, and any @QueryMap entries are
 * appended as extra query parameters.
 */
package api;

import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface ApiService {


    /**
     * Takes no parameter map, so only the fixed query in the path is sent.
     */
    @GET("index.php?m=Api&c=Hotel&a=testR")
    Observable<HomePagerModel> getTestData();

    // 获取首页json数据
    @GET("index.php?m=Api&c=index&a=getIndexData")
    Observable<HomePagerModel> getIndexData(@QueryMap Map<String, String> stringMap);

    @GET("index.php?m=Api&c=keeper&a=serviceType")
    Observable<ClassesModelImpl.ClassesDataModel> getServiceTypes(@QueryMap Map<String, String> params);

    /**
     * 个人的数据接口
     **/
    @GET("index.php?m=api&c=Start&a=getTag&pid=1")
    Observable<ZalviZaModelImpl> getPersonalTags(@QueryMap Map<String, String> params);

    @GET("index.php?m=api&c=Start&a=getTag&pid=2")
    Observable<CityLabelModelImpl> getCityTags(@QueryMap Map<String, String> params);

    /**
     * Requests the same pid=2 tag list as getCityTags and differs only in the model type the
     * response is parsed into.
     */
    @GET("index.php?m=api&c=Start&a=getTag&pid=2")
    Observable<BelnoFenModelImpl> getProfessionTags(@QueryMap Map<String, String> params);

    /**
     * Parses the response into the nested CityLibs type.
     */
    @GET("index.php?m=api&c=Start&a=getCountry")
    Observable<CityLabelModelImpl.CityLibs> getCountries(@QueryMap Map<String, String> params);

}
