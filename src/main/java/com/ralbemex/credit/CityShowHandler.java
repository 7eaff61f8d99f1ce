/*
 * Applies the outcome of the city-list request. The progress dialog is closed for any message.
 * Code 9001 passes the parsed area list to startCityShow, and 9002 shows its error text.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class CityShowHandler extends Handler {

    final CityShowActivity activity;

    CityShowHandler(CityShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // dismiss runs without an isShowing check, and it runs for every code, including unknown
        // ones.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 9001: {
                @SuppressWarnings("unchecked")
                List<ApplyCardAreaIdData.DataEntity> dataList =
                        (List<ApplyCardAreaIdData.DataEntity>) msg.obj;
                activity.startCityShow(dataList);
                break;
            }
            case 9002: {
                String errorMessage = (String) msg.obj;
                activity.showMessage(errorMessage);
                break;
            }
        }
    }
}
