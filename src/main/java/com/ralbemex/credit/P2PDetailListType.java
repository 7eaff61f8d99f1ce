package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.FinancialProductBean;

import java.util.List;

/**
 * Captures List<FinancialProductBean> as a runtime type so Gson can build a typed list.
 */
class P2PDetailListType extends TypeToken<List<FinancialProductBean>> {
    final P2PDetailActivity activity;

    P2PDetailListType(P2PDetailActivity activity) {
        this.activity = activity;
    }
}
