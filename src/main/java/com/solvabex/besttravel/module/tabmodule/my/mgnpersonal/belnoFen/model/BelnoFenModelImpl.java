package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model;

import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;

/**
 * Gson model of the tag API (ApiService.getProfessionTags): data.data.data is the list of job labels
 * offered for picking. The answer has the shape of the personal tags' (ZalviZaModelImpl), whose
 * nested types the callers reach under this name too.
 */
public class BelnoFenModelImpl extends ZalviZaModelImpl {
}
