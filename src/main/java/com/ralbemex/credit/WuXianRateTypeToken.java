/*
 * Subclassing Gson's TypeToken captures List<WuXainCityRate> as a runtime Type for Gson
 * deserialization.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.WuXainCityRate;

import java.util.List;

class WuXianRateTypeToken extends TypeToken<List<WuXainCityRate>>{
    final FragmentWuXian wuXianFragment;

    WuXianRateTypeToken(FragmentWuXian wuXianFragment){
        this.wuXianFragment=wuXianFragment;
    }
}
