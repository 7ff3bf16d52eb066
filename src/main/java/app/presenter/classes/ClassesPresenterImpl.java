/*
 * Loads service types through Retrofit and RxJava, flattens the grouped response into one list of
 * group header and child entries, and hands that list to the view. The request runs on the io
 * scheduler and results reach the view on the main thread. Loading is shown on subscribe and
 * hidden on completion, or on error, when the view gets null. setSelectedMap must be called before
 * load for earlier selections to be marked. buildItems changes that map as it marks matches.
 */
package app.presenter.classes;

import app.util.TraceLogger;

import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl;

import app.contract.classes.ClassesContract;

import app.http.RetrofitProvider;

import api.ApiService;

import api.CommonParams;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action0;

import rx.functions.Func1;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassesPresenterImpl implements ClassesContract.ClassesPresenter {
    private final ClassesContract.ClassesView view;
    public ClassesPresenterImpl(ClassesContract.ClassesView view){
        this.view=view;
    }
    /**
     * Null or empty means nothing is marked. Its inner map is looked up with each group bean, and
     * entries are removed from it as matching items are found.
     */
    private ClassesModelImpl.SelectedMap selectedMap;
    @Override
    public void setSelectedMap(ClassesModelImpl.SelectedMap selectedMap) {
        this.selectedMap = selectedMap;
    }
    @Override
    public void load() {
        //Params
        Map<String, String> commonParams = CommonParams.getCommonParams();
        //Request
        RetrofitProvider.gsonRetrofit
                .create(ApiService.class)
                .getServiceTypes(commonParams)
                //Thread
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The later subscribeOn(mainThread) decides where this subscribe action
                        // runs, so showLoading is called on the main thread. The request itself
                        // runs on io because of the earlier subscribeOn.
                        TraceLogger.logError("on_showLoadingDialog!");
                        view.showLoading();
                    }
                })
                //transform
                .map(new Func1<ClassesModelImpl.ClassesDataModel, ArrayList<ClassesModelImpl.ClassesItemModel>>() {
                    @Override
                    public ArrayList<ClassesModelImpl.ClassesItemModel> call(ClassesModelImpl.ClassesDataModel dataModel) {
                        // Runs on the io thread where the response arrives, before observeOn moves
                        // delivery to the main thread. buildItems may return null, and onNext then
                        // passes that null to the view.
                        TraceLogger.logError("Func1!");
                        return buildItems(dataModel);
                    }
                })
                //Thread
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs after onNext has delivered the list, so the items are shown before
                        // loading is hidden.
                        view.hideLoading();
                    }
                })
                .subscribe(new Subscriber<ArrayList<ClassesModelImpl.ClassesItemModel>>() {
                    @Override
                    public void onNext(ArrayList<ClassesModelImpl.ClassesItemModel> items) {
                        TraceLogger.logError("请求完成!"+items);
                        view.showClasses(items);
                    }
                    @Override
                    public void onCompleted() {
                        
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged, loading is hidden, and the view gets no items.
                        TraceLogger.logError(e.getMessage());
                        view.hideLoading();
                        view.showClasses(null);
                    }
                });
    
    }
    
    //build items
    private ArrayList<ClassesModelImpl.ClassesItemModel> buildItems(ClassesModelImpl.ClassesDataModel dataModel) {
        //selected map is notempty?
        boolean hasHistory = false;
        // hasHistory controls whether each child is looked up in the selection map; it turns false
        // once the map runs out of entries.
        if (selectedMap != null) {
            hasHistory = !selectedMap.get().isEmpty();
        }
        ClassesModelImpl.ClassesDataModel.DataBean data = dataModel != null ? dataModel.getData() : null;
        // A missing response, data wrapper or group list gives null rather than an empty list.
        if (dataModel == null || data == null || data.getData() == null)
            return null;
        List<ClassesModelImpl.ClassesDataModel.DataBean.GroupDataBean> groupCells = data.getData();
        //has no data
        if (groupCells == null || groupCells.isEmpty())
            return null;
    
        ArrayList<ClassesModelImpl.ClassesItemModel> items = new ArrayList<>();
        //loop
        for (ClassesModelImpl.ClassesDataModel.DataBean.GroupDataBean groupCell : groupCells) {
        
            // A null group, or a group with no children, is skipped entirely, so no header is
            // added without children under it.
            List<ClassesModelImpl.ClassesDataModel.DataBean.GroupDataBean.ChildDataBean> itemCells = groupCell != null ? groupCell.getData() : null;
            //if no data
            if (groupCell == null || itemCells == null || itemCells.isEmpty()) continue;
        
            //groupInfo
            ClassesModelImpl.ClassesItemGroupInfo groupInfo = new ClassesModelImpl.ClassesItemGroupInfo(
                    groupCell.getId(),
                    groupCell.getTitle(),
                    groupCell.getPid(),
                    groupCell.getDescription(),
                    groupCell.getSort()
            );
        
            // A header entry has group info and null item info, and its children follow it.
            // Example: groups with 2 and 1 children give 5 entries: header, child, child, header,
            // child.
            ClassesModelImpl.ClassesItemModel groupItem = new ClassesModelImpl.ClassesItemModel(groupInfo, null);
            items.add(groupItem);
        
            //loop
            for (ClassesModelImpl.ClassesDataModel.DataBean.GroupDataBean.ChildDataBean itemCell : itemCells) {
            
                //itemInfo
                ClassesModelImpl.ClassesItemInfo itemInfo = new ClassesModelImpl.ClassesItemInfo(
                        itemCell.getId(),
                        itemCell.getTitle(),
                        itemCell.getPid(),
                        itemCell.getIcon(),
                        itemCell.getDescription(),
                        itemCell.getSort()
                );
                //mark history selection
                if (hasHistory) {
                    // contains and remove rely on ClassesItemInfo.equals, so a remembered item
                    // matches a freshly built one only through that method.
                    ArrayList<ClassesModelImpl.ClassesItemInfo> itemInfoList = selectedMap.get().get(groupCell);
                    if (itemInfoList != null && !itemInfoList.isEmpty()) {
                        if (itemInfoList.contains(itemInfo)) {
                            TraceLogger.logError("历史id:" + itemInfo.getId());
                            // Removing each match shrinks the remembered list. When a group's list
                            // is empty its key is dropped, and when the whole map is empty later
                            // children skip the lookup.
                            itemInfoList.remove(itemInfo);
                            itemInfo.setSelected(true);
                        }
                        //History is empty
                        if (itemInfoList.isEmpty()) {
                            //Remove
                            selectedMap.get().remove(groupCell);
                            //Is empty
                            if (selectedMap.get().isEmpty()) {
                                //If empty ,make hasHistory to false
                                hasHistory = false;
                            }
                        }
                    }
                }
            
                //item with group info
                ClassesModelImpl.ClassesItemModel item = new ClassesModelImpl.ClassesItemModel(groupInfo, itemInfo);
                items.add(item);
            }
        }
        return items;
    }
    
    
}
