/*
 * Hands area-lookup results for the supplementary data form to the activity on the main thread,
 * after dismissing any progress dialog. A result is either the first province list, a toast text,
 * or an area list tagged with the address field that asked for it.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.ArrayList;
import java.util.List;

class ApplyDataSupplementHandler extends Handler {
    final ApplyDataSupplementActivity activity;

    ApplyDataSupplementHandler(ApplyDataSupplementActivity owner) {
        this.activity = owner;
    }

    public void handleMessage(Message message) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        switch (message.what) {
            case 9001:
                List<ApplyCardAreaIdData.DataEntity> data = (List) message.obj;
                this.activity.openProvinceList(data);
                return;
            case 9002:
                this.activity.showToast((String) message.obj);
                return;
            case 2001:
                ArrayList<ApplyCardAreaIdData.DataEntity> areaList = (ArrayList) message.obj;
                // The code is passed on so the picker can tell the area address request (2001)
                // from the dot address request (2002). These are the same codes
                // SupplementAddressClickListener passes to checkAndSubmit.
                this.activity.openAddressPicker(2001, areaList);
                return;
            case 2002:
                this.activity.openAddressPicker(2002, (ArrayList) message.obj);
                return;
            default:
                return;
        }
    }
}
