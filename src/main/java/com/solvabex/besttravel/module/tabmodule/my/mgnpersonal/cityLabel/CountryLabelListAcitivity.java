/*
 * Screen that lists the countries handed in by the caller and returns the one tapped. The caller's
 * ArrayList arrives as the serializable extra "Country" and goes into a CountryAdapter, whose
 * select callback finishes the screen with RESULT_OK and the chosen country under the same key.
 * The back button just finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.adapter.CountryAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;
import com.solvabex.besttravel.module.user.countryCode.view.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryLabelListAcitivity extends AppBaseActivity implements View.OnClickListener {
    @BindView(R.id.gobackIv)
    ImageView gobackIv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rightTag)
    TextView rightTag;
    @BindView(R.id.countryRv)
    RecyclerView countryRv;
    private CountryAdapter adapter;

    private CountryAdapter.OnCountrySelectListener adapterListener = new CountryAdapter.OnCountrySelectListener() {
        @Override
        public void onCountrySelected(CityLabelModelImpl.CityLibs.DataBean.Country country) {
            finishWithCountry(country);
        }
    };

    /**
     * The caller reads the country back from the "Country" extra when the result is RESULT_OK.
     */
    private void finishWithCountry(CityLabelModelImpl.CityLibs.DataBean.Country country) {
        Intent resultData = new Intent();
        resultData.putExtra("Country", country);
        setResult(RESULT_OK, resultData);
        finish();
    }

    private ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country> getCountriesExtra() {
        ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country> list = null;
        Serializable param = getIntent().getSerializableExtra("Country");
        // A missing extra leaves list null; the cast checks only for ArrayList, not its element
        // type.
        if (param != null) {
            list = (ArrayList<CityLabelModelImpl.CityLibs.DataBean.Country>) param;
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_country_label_list;
    }

    @Override
    protected void initView() {
        title.setText("选择国家");
        // No right-side action is offered on this screen.
        rightTag.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        countryRv.setLayoutManager(layoutManager);
        countryRv.addItemDecoration(new DividerItemDecoration(this, 0));
    }

    @Override
    protected void initData() {
        adapter = new CountryAdapter(this);
        countryRv.setAdapter(adapter);
        adapter.setOnCountrySelectListener(adapterListener);
        // Passes null when the caller sent no list.
        adapter.setCountries(getCountriesExtra());
    }

    @Override
    protected void initListeners() {
        // Binding fills the view fields that initView, initData and onClick use.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.gobackIv)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            default:
                break;
        }
    }
}
