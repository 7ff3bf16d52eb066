/*
 * Callback through which the adapter reports a tapped country entry to its host.
 */
package com.solvabex.besttravel.module.user.countryCode.view;

import com.solvabex.besttravel.module.user.countryCode.bean.CountryEncode;

/**
 * 国家列表Item被点击事件监听
 * 
 */
public interface CountrySelectListener {
    void onCountrySelected(CountryEncode.Entry entry);
}
