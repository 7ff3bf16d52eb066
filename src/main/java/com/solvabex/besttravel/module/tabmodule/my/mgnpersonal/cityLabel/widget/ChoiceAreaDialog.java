/*
 * Lets the user pick a province, a city and an area from one country's provinces, and hands the
 * pick to a listener. setProvinces fills the province wheel and starts a cascade. showCities loads
 * the chosen province's cities and resets the city wheel to its first item, then showAreas loads
 * that city's areas and resets the area wheel. The wheel change listeners run the same cascade
 * when the user turns a wheel, and confirm reads the three current wheel positions.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.wheelview.OnWheelChangedListener;
import com.solvabex.besttravel.common.view.wheelview.WheelView;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter.AreaWheelTextAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter.CityWheelTextAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter.ProviceWheelTextAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityData;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;

import java.util.ArrayList;

/**
 * Three wheels (province, city, area) over the provinces of one country. Turning a wheel refills
 * the wheels to its right; confirm reports the picked province, city and area as a CityData whose
 * country is left null.
 */
public class ChoiceAreaDialog extends Dialog implements View.OnClickListener {

    public interface OnAreaSelectListener {
        void onAreaSelected(CityData cityData);
    }

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;
    private ProviceWheelTextAdapter provinceAdapter;
    private CityWheelTextAdapter cityAdapter;
    private AreaWheelTextAdapter areaAdapter;
    private OnAreaSelectListener listener;

    public ChoiceAreaDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choice_area);

        provinceWheel = (WheelView) findViewById(R.id.wv_province);
        cityWheel = (WheelView) findViewById(R.id.wv_city);
        areaWheel = (WheelView) findViewById(R.id.wv_area);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        provinceAdapter = new ProviceWheelTextAdapter(context);
        cityAdapter = new CityWheelTextAdapter(context);
        areaAdapter = new AreaWheelTextAdapter(context);
        provinceWheel.setViewAdapter(provinceAdapter);
        cityWheel.setViewAdapter(cityAdapter);
        areaWheel.setViewAdapter(areaAdapter);

        // For example, turning the province wheel to index 2 loads province 2's cities, moves the
        // city wheel to its first item and loads the areas of that city.
        provinceWheel.addChangeListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities(newValue);
            }
        });
        // Only the area wheel depends on the city wheel, so turning the city wheel leaves the
        // province wheel where it is.
        cityWheel.addChangeListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showAreas(newValue);
            }
        });
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the wheels from the given provinces and turns them back to their first items.
     */
    public void setProvinces(ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice> provinces) {
        provinceAdapter.setProvinces(provinces);
        provinceWheel.setCurrentItem(0);
        // Loads the cities of the first province directly, so the city and area wheels always
        // match the new province list.
        showCities(0);
    }

    private void showCities(int provinceIndex) {
        ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City> cities = null;
        // Guards against an index past the end, such as 0 when the province list is empty; cities
        // then stays null, and null goes to the city adapter.
        if (provinceIndex < provinceAdapter.getItemsCount()) {
            cities = provinceAdapter.getProvince(provinceIndex).getData();
        }
        cityAdapter.setCities(cities);
        cityWheel.setCurrentItem(0);
        showAreas(0);
    }

    private void showAreas(int cityIndex) {
        // The city may be null; in that case null goes to the area adapter, and getData is never
        // called.
        CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City city = cityAdapter.getCity(cityIndex);
        areaAdapter.setAreas(city != null ? city.getData() : null);
        areaWheel.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Skips the report when the province wheel is empty. The dialog closes on confirm
                // either way.
                if (listener != null && provinceAdapter.getItemsCount() > 0) {
                    // Each part is taken at its wheel's current position. The city and area are
                    // passed on exactly as getCity and getArea return them.
                    CityData cityData = new CityData(
                            provinceAdapter.getProvince(provinceWheel.getCurrentItem()),
                            cityAdapter.getCity(cityWheel.getCurrentItem()),
                            areaAdapter.getArea(areaWheel.getCurrentItem()));
                    listener.onAreaSelected(cityData);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
