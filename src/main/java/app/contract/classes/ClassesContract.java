/*
 * Groups the marker, view and presenter interfaces for loading class items: the presenter takes a
 * selected map and loads, while the view shows class items and shows or hides loading.
 */
package app.contract.classes;

import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesContract_javamodel.ClassesModelImpl;

import java.util.ArrayList;

public class ClassesContract {
    public interface ClassesMarker{
        
    }
    
    public interface ClassesView {
        void showLoading();
        void showClasses(ArrayList<ClassesModelImpl.ClassesItemModel> models);
        void hideLoading();
    }
    
    public interface ClassesPresenter {
        void setSelectedMap(ClassesModelImpl.SelectedMap selectedMap);
        void load();
    }
}
