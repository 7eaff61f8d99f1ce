/*
 * Gson type token for List<ApplyCardAreaIdData.DataEntity>, used by SupplementDataCallback to
 * parse an area list reply into entity objects.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class SupplementAreaListTypeToken extends TypeToken<List<ApplyCardAreaIdData.DataEntity>> {
    final SupplementDataCallback owner;

    SupplementAreaListTypeToken(SupplementDataCallback owner) {
        this.owner = owner;
    }
}
