/*
 * Last, district-level step of the address picker. It receives a district list, a title and the
 * AppConfig key to fill. On a tap it appends the district name and id to the partial address and
 * id path kept under "choose_user_houseAddress" and "choose_user_houseAddress_id". It stores the
 * full address under the given key and, for three known keys, also the id path, area code or
 * postcode, then calls finishActivities. Pressing the back key trims the partial values to their
 * first segment.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.AreaListAdapter;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.List;

/**
 * 地址选择（区县级）
 */
public class AreaShowActivity extends ProvinceShowActivity
{
    private TextView titleView;
    private ListView listView;
    private List<ApplyCardAreaIdData.DataEntity> dataList;
    private String selectedCityId;
    private String addressKey;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provice_show);
        addActivity(this);
        initViews();
        Intent intent = getIntent();
        // The caller must pass the "address" extra, because the tap handler compares it with the
        // known keys.
        addressKey = intent.getStringExtra("address");
        dataList = intent.getParcelableArrayListExtra("helpLists");
        String title = intent.getStringExtra("cityName");
        titleView.setText(title);
        listView.setAdapter(new AreaListAdapter(this, dataList, new CitySelectListener()));

    }

    private void initViews()
    {
        listView = (ListView) findViewById(R.id.list_data);
        // This listener is replaced two lines below, so the header back button uses
        // HouseAddressConfirmListener.
        findViewById(R.id.header_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.header_title);
        findViewById(R.id.header_back).setOnClickListener(new HouseAddressConfirmListener(this));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Keeps only the first dash-separated segment, so "A-B" becomes "A". An empty value
            // splits to one empty part, so index 0 always exists.
            String data = AppConfig.getInstance(this).getOpenCardValue("choose_user_houseAddress", "");
            String[] houseAddressNames = data.split("-");
            AppConfig.getInstance(this).putOpenCardValue("choose_user_houseAddress", houseAddressNames[0]);
            String dataid = AppConfig.getInstance(this).getOpenCardValue("choose_user_houseAddress_id", "");
            String[] houseAddressIds = dataid.split("-");
            AppConfig.getInstance(this).putOpenCardValue("choose_user_houseAddress_id", houseAddressIds[0]);
        }
        // The key event still goes to the superclass, so back handling continues after the trim.
        return super.onKeyDown(keyCode, event);
    }

    class CitySelectListener implements AreaListAdapter.AreaSelectListener
    {

        @Override
        public void onAreaSelected(ApplyCardAreaIdData.DataEntity pointData)
        {
            selectedCityId = pointData.getIcityid();
            String name = pointData.getCname();
            String postcode = pointData.getCzipcode();
            String oldData = AppConfig.getInstance(AreaShowActivity.this).getOpenCardValue("choose_user_houseAddress", "");
            //拼接完整地址
            String fullAddress = oldData + "-" + name;
            //存储完整地址
            AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue(addressKey, fullAddress);
            //地址拼接id
            String oldDataId = AppConfig.getInstance(AreaShowActivity.this).getOpenCardValue("choose_user_houseAddress_id", "");
            // The id path is built the same way as the name path, so the two stay aligned segment
            // by segment.
            String addressId = oldDataId + "-" + selectedCityId;
            // Only these three keys get extra values. Home and company addresses get the id path,
            // area code and postcode; the ID issue address gets only the id path, and any other
            // key gets just the full address.
            if (addressKey.equals("oc_step2_user_houseAddress")) {
                AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue("oc_step2_homeAddress", addressId);
                AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue("oc_step2_user_houseAddress_quhao", pointData.getCcitycode());
                //邮编
                AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue("oc_step2_homePostcode", postcode);
            } else if (addressKey.equals("oc_step2_company_address")) {
                AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue("oc_step2_companyAddress", addressId);
                String code = pointData.getCcitycode();
                // The work page's onResume reads this code into its area code field when the
                // company address is valid.
                AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue("oc_step2_company_quhao", code);
                //邮编
                AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue("oc_step2_companyPostcode", postcode);
            } else if (addressKey.equals("supplement_id_address")) {
                AppConfig.getInstance(AreaShowActivity.this).putOpenCardValue("oc_step2_idIssueAddress", addressId);
            }
            finishActivities();
        }
    }
}
