/*
 * Delivers area lookups to ProvinceShowActivity: 9001 passes the area list from
 * ProvinceShowRequestCallback to startCityShow, and 9002 shows its text as a toast.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class ProvinceShowHandler extends Handler {
    final ProvinceShowActivity activity;

    ProvinceShowHandler(ProvinceShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed for every message, whether or not it is showing, before the switch runs.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 9001:
                List<ApplyCardAreaIdData.DataEntity> cities = (List<ApplyCardAreaIdData.DataEntity>) msg.obj;
                activity.startCityShow(cities);
                break;
            case 9002:
                String message = (String) msg.obj;
                activity.showToast(message);
                break;
        }
    }

}
