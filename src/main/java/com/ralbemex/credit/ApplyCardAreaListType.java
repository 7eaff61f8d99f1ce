/*
 * Captures the generic type List of ApplyCardAreaIdData.DataEntity for Gson;
 * ProvinceShowRequestCallback creates one per response and reads getType().
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class ApplyCardAreaListType extends TypeToken<List<ApplyCardAreaIdData.DataEntity>> {
    final ProvinceShowRequestCallback callback;

    ApplyCardAreaListType(ProvinceShowRequestCallback callback) {
        this.callback = callback;
    }
}
