/*
 * Subclasses Gson's TypeToken so getType returns List<UnlineBusinesData> for
 * BusinessListRequestCallback's fromJson call on the data field.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.UnlineBusinesData;

import java.util.List;

class BusinessListTypeToken extends TypeToken<List<UnlineBusinesData>> {

	final BusinessListRequestCallback owner;

	BusinessListTypeToken(BusinessListRequestCallback owner) {
		this.owner = owner;
	}
}
