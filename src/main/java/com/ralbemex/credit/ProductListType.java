/*
 * Captures List<FinancialProductBean> as a generic type so Gson can parse the product JSON array
 * into that list.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.FinancialProductBean;

import java.util.List;

class ProductListType extends TypeToken<List<FinancialProductBean>> {
    private final ProductListCallback callback;

    ProductListType(ProductListCallback callback) {
        this.callback = callback;
    }
}
