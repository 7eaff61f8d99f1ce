/*
 * Captures List<MainQuickNewData> as a generic type so Gson can read a JSON array into that list
 * type.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.MainQuickNewData;

import java.util.List;

class MainQuickNewListType extends TypeToken<List<MainQuickNewData>> {
    private final FragmentMain main;

    MainQuickNewListType(FragmentMain main) {
        this.main = main;
    }
}
