/*
 * Captures the List of ApplyCardAreaIdData.DataEntity as a runtime type through TypeToken
 * subclassing, for WorkDataCallback's Gson parse.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class WorkDataListType extends TypeToken<List<ApplyCardAreaIdData.DataEntity>> {
    final WorkDataCallback parent;

    WorkDataListType(WorkDataCallback parent) {
        this.parent = parent;
    }
}
