/*
 * Groups the marker, view and presenter interfaces for profession data: the presenter updates, and
 * the view shows or hides loading, displays a BelnoFenModelImpl and inherits error callbacks from
 * NetExceptionCallBack.
 */
package app.contract.profession;

import com.solvabex.besttravel.common.interfaces.NetExceptionCallBack;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;

public class ProfessionContract {
    public interface ProfessionMarker{
        
    }
    
    public interface ProfessionView extends NetExceptionCallBack{
        public void showLoading();
        public void hideLoading();
        public void showProfession(BelnoFenModelImpl model);
    }
    
    public interface ProfessionPresenter{
        public void update();
    }
}
