/*
 * Gson type token that captures List<ApplyCardAreaIdData.DataEntity>, so a JSON array can be
 * parsed into that generic list type.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class CardAreaIdListTypeToken extends TypeToken<List<ApplyCardAreaIdData.DataEntity>> {
    final ApplyDataDetailCallback owner;

    CardAreaIdListTypeToken(ApplyDataDetailCallback owner) {
        this.owner = owner;
    }
}
