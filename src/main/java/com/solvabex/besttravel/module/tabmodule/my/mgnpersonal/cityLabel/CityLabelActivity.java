/*
 * Screen for choosing a living-city label: a country, then a province, city and area. It starts
 * from labels passed in the intent, asks a presenter for the country library, and falls back to
 * the first country when none was passed. The country comes from a separate list screen through
 * startActivityForResult, the province, city and area from a ChoiceAreaDialog fed by
 * pickedCountry, and the right tag returns all four as a CityData. The current* fields are the
 * shared selection every step writes and saveAndReturn reads.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityData;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.widget.ChoiceAreaDialog;

import app.citylabel.contract.CityLabelContract;
import app.citylabel.presenter.CityLabelPresenterImpl;

import java.util.ArrayList;

/**
 * 生活城市标签页
 */
public class CityLabelActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.gobackIv)
    ImageView gobackIv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rightTag)
    TextView rightTag;
    @BindView(R.id.country)
    View country;
    @BindView(R.id.countryTv)
    TextView countryTv;
    @BindView(R.id.city)
    View city;
    @BindView(R.id.cityTv)
    TextView cityTv;
    // constants
    private final int requestCountry = 10;
    // models
    private CityLabelModelImpl.CityLibs cityLibs;
    /**
     * Country whose provinces feed the area dialog. It is set by the default selection, the
     * library entry of a restored country, or the country list.
     */
    private CityLabelModelImpl.CityLibs.DataBean.Country pickedCountry;
    // dependencies
    private CityLabelContract.Presenter presenter;
    /**
     * Created on first use and reused; its select listener is registered once, at creation.
     */
    private ChoiceAreaDialog areaDialog;
    // cache
    private CityData cityData;
    /**
     * The selection returned to the caller; restoreLabels, selectCountry and the area dialog each
     * write it.
     */
    private CityLabelModelImpl.CityLibs.DataBean.Country currentCountry;
    private CityLabelModelImpl.CityLibs.DataBean.Country.Provice currentProvince;
    private CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City currentCity;
    private CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area currentArea;
    private CityLabelContract.View2 viewCallback = new CityLabelContract.View2() {
        @Override
        public void showLoading() {
            // Non-cancelable loading dialog while the library loads; showCityLibs or
            // onLoadComplete closes it.
            showLoadingNotCancelable();
        }

        @Override
        public void showCityLibs(CityLabelModelImpl.CityLibs cityLibs) {
            dismissLoadingDialog();
            CityLabelActivity.this.cityLibs = cityLibs;
            // The libraries arrive after restoreLabels has run, so the default selection
            // applies only when no country was restored.
            loadDefaultSelection();
        }

        @Override
        public void showCityLabel(CityLabelModelImpl personalModel) {

        }

        @Override
        public void onLoadComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            handleError(e);
        }
    };

    /**
     * 显示默认的标签，并缓存结果
     */
    private void loadDefaultSelection() {
        // Does nothing unless the library holds at least one country. A restored country keeps
        // its labels and only takes its library entry for the area dialog; otherwise the first
        // one is picked.
        if (cityLibs != null) {
            CityLabelModelImpl.CityLibs.DataBean dataBean = cityLibs.getData();
            if (dataBean != null) {
                ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country> list = dataBean.getData();
                if (list != null && !list.isEmpty()) {
                    if (currentCountry != null) {
                        for (CityLabelModelImpl.CityLibs.DataBean.Country c : list) {
                            // Library entries are matched by id because the restored country came
                            // from the intent; with duplicate ids the last match wins, and with no
                            // match pickedCountry stays unchanged.
                            if (c.getId() != null && c.getId().equals(currentCountry.getId())) {
                                pickedCountry = c;
                            }
                        }
                        // Returns without calling selectCountry so the restored province, city and
                        // area are kept.
                        return;
                    }
                    // With nothing restored the first country is taken, e.g. countries [A, B]
                    // picks A and fills in its first province and city.
                    pickedCountry = list.get(0);
                    currentCountry = pickedCountry;
                    selectCountry(pickedCountry);
                }
            }
        }
    }

    /**
     * 选择了国家
     */
    private void selectCountry(CityLabelModelImpl.CityLibs.DataBean.Country country) {
        // Choosing a country drops the old province and city, selects the first province and its
        // first city, and shows "Province-City" in cityTv. currentArea is set only when that
        // city has areas.
        currentCountry = country;
        currentProvince = null;
        currentCity = null;
        currentArea = null;
        if (country != null) {
            // A null title shows as the text null because of the string concatenation.
            countryTv.setText(country.getTitle() + "");
            ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice> proviceList = country.getData();
            if (proviceList != null && !proviceList.isEmpty()) {
                CityLabelModelImpl.CityLibs.DataBean.Country.Provice provice = proviceList.get(0);
                if (provice != null) {
                    currentProvince = provice;
                    cityTv.setText(provice.getTitle());
                    ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City> cityList = provice.getData();
                    if (cityList != null && !cityList.isEmpty()) {
                        CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City city = cityList.get(0);
                        currentCity = city;
                        if (city != null) {
                            if (city.getData() != null && !city.getData().isEmpty()) {
                                currentArea = city
                                        .getData().get(0);
                            }
                            // cityTv already holds the province title here, so this yields
                            // Province-City, e.g. P1-C1.
                            cityTv.setText(cityTv.getText().toString() + "-" + city.getTitle());
                        }
                    }
                }
            } else {
                // A country without provinces clears the region text.
                cityTv.setText("");
            }
        }
    }

    /**
     * Restores labels the caller passed as parcelable extras, each applied only if present and of
     * the right type. cityTv shows the province title, plus -city only when a province was
     * present; the area is kept but not shown. It writes to views, so the ButterKnife binding must
     * already be done.
     */
    private void restoreLabels() {
        Parcelable param = getIntent().getParcelableExtra("country_label");
        if (param != null && param instanceof CityLabelModelImpl.CityLibs.DataBean.Country) {
            currentCountry = (CityLabelModelImpl.CityLibs.DataBean.Country) param;
            countryTv.setText(currentCountry.getTitle());
        }
        String regionText = "";
        param = getIntent().getParcelableExtra("province_label");
        if (param != null && param instanceof CityLabelModelImpl.CityLibs.DataBean.Country.Provice) {
            currentProvince = (CityLabelModelImpl.CityLibs.DataBean.Country.Provice) param;
            regionText += currentProvince.getTitle();
        }
        param = getIntent().getParcelableExtra("city_label");
        if (param != null && param instanceof CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City) {
            currentCity = (CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City) param;
            if (!TextUtils.isEmpty(regionText)) {
                regionText += "-" + currentCity.getTitle();
            }
        }
        param = getIntent().getParcelableExtra("area_label");
        if (param != null && param instanceof CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area) {
            currentArea = (CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City.Area) param;
        }
        // An empty regionText clears cityTv, e.g. when only a city extra was passed nothing is
        // shown.
        cityTv.setText(regionText);
    }

    /**
     * Reuses the dialog's CityData if there is one, so all four setters are needed to return the
     * current selection rather than the dialog's; the result goes back as "CityData" with
     * RESULT_OK.
     */
    private void saveAndReturn() {
        if (cityData == null) {
            cityData = new CityData();
        }
        cityData.setCountry(currentCountry);
        cityData.setProvice(currentProvince);
        cityData.setCity(currentCity);
        cityData.setArea(currentArea);
        Intent resultData = new Intent();
        resultData.putExtra("CityData", cityData);
        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * Does nothing until the library with at least one country has loaded.
     */
    private void openCountryList() {
        if (cityLibs != null) {
            CityLabelModelImpl.CityLibs.DataBean dataBean = cityLibs.getData();
            if (dataBean != null) {
                ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country> list = dataBean.getData();
                if (list != null && !list.isEmpty()) {
                    Intent intent = new Intent(this, CountryLabelListAcitivity.class);
                    // The country list travels as the "Country" extra, which the list screen reads
                    // back as a serializable.
                    intent.putExtra("Country", list);
                    startActivityForResult(intent, requestCountry);
                }
            }
        }
    }

    private void showAreaDialog() {
        if (areaDialog == null) {
            areaDialog = new ChoiceAreaDialog(this);
            areaDialog.setOnAreaSelectListener(areaSelectListener);
        }
        // Provinces are set on every opening, so a newly picked country shows its own provinces;
        // before the library loads, or for a country without provinces, a toast is shown instead.
        if (pickedCountry != null && pickedCountry.getData() != null && !pickedCountry.getData().isEmpty()) {
            areaDialog.setProvinces(pickedCountry.getData());
            if (!areaDialog.isShowing()) {
                areaDialog.show();
            }
        } else {
            ToastUtils.showToast(this, "地区数据不存在");
        }
    }

    private ChoiceAreaDialog.OnAreaSelectListener areaSelectListener = new ChoiceAreaDialog.OnAreaSelectListener() {
        @Override
        public void onAreaSelected(CityData cityData) {
            if (cityData != null) {
                CityLabelActivity.this.cityData = cityData;
                // The country is left alone; province, city and area are replaced even when the
                // dialog gives null.
                currentProvince = cityData.getProvice();
                currentCity = cityData.getCity();
                currentArea = cityData.getArea();
                String cityStr = "";
                CityLabelModelImpl.CityLibs.DataBean.Country.Provice provice = cityData.getProvice();
                if (provice != null) {
                    cityStr = provice.getTitle() + "";
                    CityLabelModelImpl.CityLibs.DataBean.Country.Provice.City city = cityData.getCity();
                    if (city != null) {
                        cityStr += "-" + city.getTitle();
                    }
                }
                // With no province cityStr stays empty and cityTv keeps its old text.
                if (!TextUtils.isEmpty(cityStr)) {
                    cityTv.setText(cityStr);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_city_label;
    }

    @Override
    protected void initView() {
        title.setText("生活城市");
    }

    @Override
    protected void initData() {
        // Restored labels are set before loading starts, so loadDefaultSelection can tell whether
        // a country was passed in.
        restoreLabels();
        presenter = new CityLabelPresenterImpl(viewCallback);
        presenter.loadCityLibs();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A country picked from the list replaces pickedCountry and, through selectCountry,
            // resets province, city and area to its first entries.
            if (requestCode == requestCountry) {
                if (data != null) {
                    Parcelable param = data.getParcelableExtra("Country");
                    if (param != null && param instanceof CityLabelModelImpl.CityLibs.DataBean.Country) {
                        pickedCountry = (CityLabelModelImpl.CityLibs.DataBean.Country) param;
                        selectCountry(pickedCountry);
                    }
                }
            }
        }
    }

    @OnClick({R.id.gobackIv, R.id.rightTag, R.id.country, R.id.city})
    @Override
    public void onClick(View v) {
        // Reached through the debouncing listeners the binder installs; other ids fall through.
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.city:
                showAreaDialog();
                break;
            case R.id.country:
                openCountryList();
                break;
            case R.id.rightTag:
                saveAndReturn();
                break;
            default:
                break;
        }
    }
}
