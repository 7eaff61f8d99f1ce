/*
 * Starts the supplementary form's first area request when its button is tapped. A loading dialog
 * is shown, the stored step-two bank id is sent as ibankid, and submitRequest is called with -1,
 * the code SupplementDataCallback treats as the first request.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.util.HashMap;

class SupplementSubmitClickListener implements View.OnClickListener {
    final ApplyDataSupplementActivity activity;

    SupplementSubmitClickListener(ApplyDataSupplementActivity owner) {
        this.activity = owner;
    }

    public void onClick(View view) {
        this.activity.progressDialog = Utility.createLoadingDialog(this.activity);
        this.activity.progressDialog.show();
        AppConfig.getInstance(this.activity).getApplyCreditAreaUrl();
        HashMap<String, String> requestParams = new HashMap<>();
        // Falls back to "0" when no bank id has been stored.
        String bankid = AppConfig.getInstance(this.activity).getOpenCardValue("oc_step2_bankid", "0");
        requestParams.put("ibankid", bankid);
        // One bank, looked up by its name, also gets ltype=1.
        if (bankid.equals(RalbemexMap.getBankIdByName("民生银行"))) {
            requestParams.put("ltype", "1");
        }
        this.activity.submitRequest(-1, requestParams);
    }
}
