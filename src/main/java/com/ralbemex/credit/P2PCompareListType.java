package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.FinancialProductBean;

import java.util.List;

/**
 * Captures List<FinancialProductBean> as a runtime type so Gson can build a typed list.
 */
class P2PCompareListType extends TypeToken<List<FinancialProductBean>> {
    final P2PCompareActivity activity;

    P2PCompareListType(P2PCompareActivity activity) {
        this.activity = activity;
    }
}
