/*
 * Tab fragment that supplies its layout resource and exposes a view id constant; it sets up no
 * views.
 */
package app.fragment.trip;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule._tbase.UserTabFragment;

public class TripFragment extends UserTabFragment {
    public static final int tripFragmentId=R.id.trip_fragment;
    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment__trip;
    }
    @Override
    protected void initViews() {
    
    }
}
