/*
 * Shows a list of area entries handed over in the launching intent and, when one is picked, saves
 * that city's name and id as open-card values in AppConfig. It then POSTs the city id, the stored
 * bank id and an "ltype" flag to the apply-credit area URL, with ProvinceShowRequestCallback
 * handling the reply. startCityShow opens CityShowActivity with a sub-list, or shows a toast when
 * that list is empty. Every instance puts itself in a static activity list, so finishActivities
 * can close them all at once, and onDestroy takes each one out again.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.AreaListAdapter;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.ralbemex.data.RalbemexMap;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ProvinceShowActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so one list is shared by every instance of this activity and every subclass; entries
     * stay referenced until onDestroy or finishActivities removes them.
     */
    private static List<Activity> activityStack = new ArrayList<Activity>();
    private ListView provinceList;
    private List<ApplyCardAreaIdData.DataEntity> helpList;
    private String address;
    ProgressDialog progressDialog;
    private String cityName;
    private String cityId;
    Handler handler = new ProvinceShowHandler(this);

    /**
     * helpList must not be null. An empty list only shows a toast, and CityShowActivity is not
     * opened. cityName is whatever the last onAreaSelected stored, so it is null until a selection
     * has been made.
     */
    void startCityShow(List<ApplyCardAreaIdData.DataEntity> helpList) {
        if (helpList.size() == 0) {
            showToast("已没有下级城市");
            return;
        }
        Intent intent = new Intent(this, CityShowActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("cname", cityName);
        // This cast only succeeds when the list really is an ArrayList; any other List
        // implementation throws ClassCastException here.
        intent.putParcelableArrayListExtra("helpLists", (ArrayList<? extends Parcelable>) helpList);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provice_show);
        addActivity(this);
        initViews();
        Intent intent = getIntent();
        // The caller must supply "helpLists" and "address": helpList is dereferenced right below,
        // and submitCity calls address.equals.
        helpList = intent.getParcelableArrayListExtra("helpLists");
        address = intent.getStringExtra("address");
        provinceList.setAdapter(new AreaListAdapter(this, helpList, new CitySelectListener()));
        Log.i("ProvinceShowActivity", "helpLists" + helpList.toString());
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    class CitySelectListener implements AreaListAdapter.AreaSelectListener {
        final ProvinceShowActivity activity = ProvinceShowActivity.this;

        @Override
        public void onAreaSelected(ApplyCardAreaIdData.DataEntity data) {
            // The selection goes into the activity fields, not into listener locals, so
            // startCityShow can later read cityName.
            cityId = data.getIcityid();
            cityName = data.getCname();
            AppConfig.getInstance(ProvinceShowActivity.this).putOpenCardValue("choose_user_houseAddress", cityName);
            AppConfig.getInstance(ProvinceShowActivity.this).putOpenCardValue("choose_user_houseAddress_id", cityId);
            // Falls back to an empty bank id when no bank was stored in an earlier step.
            String bankId = AppConfig.getInstance(ProvinceShowActivity.this).getOpenCardValue("oc_step2_bankid", "");
            String url = AppConfig.getInstance(ProvinceShowActivity.this).getApplyCreditAreaUrl();
            submitCity(cityId, bankId, url);
        }

        private void submitCity(String cityId, String bankId, String url) {
            progressDialog = Utility.createLoadingDialog(ProvinceShowActivity.this);
            progressDialog.show();

            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("ibankid", bankId);
            requestParams.addBodyParameter("icityid", cityId);
            RalbemexMap.getBankIdByName("民生银行");

            // ltype rule: any address other than "supplement_id_address" gets the flag from
            // Utility.getHouseAddressFlag. That address gets "1" only when the bank id equals the
            // id looked up for the named bank, and otherwise no ltype is sent.
            if (!address.equals("supplement_id_address")) {
                requestParams.addBodyParameter("ltype", Utility.getHouseAddressFlag(ProvinceShowActivity.this, address));
            }
            if (address.equals("supplement_id_address") && bankId.equals(RalbemexMap.getBankIdByName("民生银行"))) {
                requestParams.addBodyParameter("ltype", "1");
            }
            // All values are in milliseconds: 1000 ms socket read timeout, 500 ms connect timeout
            // and 500 ms HTTP cache expiry.
            httpUtils.configSoTimeout(1000);
            httpUtils.configTimeout(500);
            httpUtils.configCurrentHttpCacheExpiry(500L);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new ProvinceShowRequestCallback(this));
        }
    }

    /**
     * 将Activity放到堆栈中
     */
    protected void addActivity(Activity a) {
        // Adding the same activity twice is ignored, so the list holds each instance at most once.
        if (activityStack == null || activityStack.contains(a)) {
            return;
        }
        activityStack.add(a);
    }

    /**
     * 结束堆栈中所有Activity并清空堆栈
     */
    protected void finishActivities() {
        if (activityStack == null) {
            return;
        }
        // Every tracked activity is finished first, and only then is the list cleared, so a second
        // call finds nothing left to finish.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 功能：初始化控件
     */
    private void initViews() {
        provinceList = (ListView) findViewById(R.id.list_data);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("全国");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
