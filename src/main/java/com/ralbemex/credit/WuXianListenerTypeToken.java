/*
 * As a subclass of Gson's TypeToken, it captures List<WuXainCityRate> as a runtime Type for
 * deserializing.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.WuXainCityRate;

import java.util.List;

class WuXianListenerTypeToken extends TypeToken<List<WuXainCityRate>>{
    final FragmentWuXian.CityItemClickListener listener;

    WuXianListenerTypeToken(FragmentWuXian.CityItemClickListener listener){
        this.listener=listener;
    }
}
