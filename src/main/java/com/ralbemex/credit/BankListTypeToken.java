/*
 * Subclasses Gson's TypeToken so getType returns List<UnlineBankData> for
 * BankListRequestCallback's fromJson call.
 */
package com.ralbemex.credit;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.data.UnlineBankData;

import java.util.List;

class BankListTypeToken extends TypeToken<List<UnlineBankData>> {

	final BankListRequestCallback owner;

	BankListTypeToken(BankListRequestCallback owner) {
		this.owner = owner;
	}
}
