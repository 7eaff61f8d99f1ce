/*
 * Captures the generic type List<ApplyCardAreaIdData.DataEntity> as a Gson TypeToken, so
 * CityShowRequestCallback can turn its "data" value into that list.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class ApplyCardAreaTypeToken extends TypeToken<List<ApplyCardAreaIdData.DataEntity>> {

    final CityShowRequestCallback callback;

    ApplyCardAreaTypeToken(CityShowRequestCallback callback) {
        this.callback = callback;
    }
}
