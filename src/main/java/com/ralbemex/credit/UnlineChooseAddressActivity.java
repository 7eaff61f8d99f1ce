/*
 * Second step of the offline application: receives the chosen bank ids, shows the stored company
 * and home addresses, lets the user mark one as the mailing address and pick a business circle for
 * it, then submits everything. onCreate registers with EventBus, joins the ids with commas, builds
 * views and fills the address fields. Tapping a circle field calls requestBizCircles, which
 * records which address is being served in currentTarget and enqueues the query. The chosen circle
 * comes back as an UnlineBusinesData event, routed by currentTarget. Commit checks that the
 * checked address has a circle, then sends the save request carrying the encoded output of
 * buildData.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.crypto.codec.util.DataEncoder;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.UnlineBusinesData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlineChooseAddressActivity extends BaseActivity implements OnClickListener {

    public static String KEY_TYPE = "type";

    RadioButton companyRadio;
    RadioButton houseRadio;

    private TextView companyCityText;
    private TextView houseCityText;
    private TextView companyDetailText;
    private TextView houseDetailText;
    TextView companyBizText;
    TextView houseBizText;

    /**
     * Hyphen-joined region codes; requestBizCircles uses the last segment as the district id.
     */
    private String homeAddressCode;
    private String companyAddressCode;
    /**
     * Empty until a circle event arrives for that address; commit refuses while the checked
     * address's id is still empty.
     */
    private String companyBizId = "";
    private String houseBizId = "";
    private ArrayList<String> bankIds;
    /**
     * Comma-joined bank ids sent as cbankids.
     */
    private StringBuilder bankIdsText;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unline_address);
        initActivity(this);
        // Must be paired with the unregister in onDestroy; without registration, onEventMainThread
        // would not receive the circle selection.
        EventBus.getDefault().register(this);
        bankIds = getIntent().getStringArrayListExtra("bankids");
        bankIdsText = new StringBuilder();
        if (bankIds != null) {
            for (String id : bankIds) {
                // Only the first id goes in without a comma, so ["3","7"] becomes "3,7".
                if ("".equals(bankIdsText.toString())) {
                    bankIdsText.append(id);
                } else {
                    bankIdsText.append("," + id);
                }
            }
        }
        initViews();
        fillAddressFields();
    }

    private void fillAddressFields() {
        // The company address is the default choice.
        companyRadio.setChecked(true);
        houseRadio.setChecked(false);
        companyCityText.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_company_address", ""));
        companyDetailText.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_companyDetailAddress", ""));
        houseCityText.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_houseAddress", ""));
        houseDetailText.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_homeDetailAddress", ""));
        homeAddressCode = AppConfig.getInstance(this).getOpenCardValue("oc_step2_homeAddress", "");
        companyAddressCode = AppConfig.getInstance(this).getOpenCardValue("oc_step2_companyAddress", "");
    }

    private void initViews() {
        companyRadio = (RadioButton) findViewById(R.id.rb_company);
        houseRadio = (RadioButton) findViewById(R.id.rb_house);

        companyCityText = (TextView) findViewById(R.id.company_shenshiqu);
        houseCityText = (TextView) findViewById(R.id.house_shenshiqu);
        companyDetailText = (TextView) findViewById(R.id.company_detail);
        houseDetailText = (TextView) findViewById(R.id.house_detail);
        companyBizText = (TextView) findViewById(R.id.company_shangquan);
        houseBizText = (TextView) findViewById(R.id.house_shangquan);

        companyBizText.setOnClickListener(this);
        houseBizText.setOnClickListener(this);

        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        companyRadio.setOnCheckedChangeListener(new ChooseAddressCheckListener(this));
        houseRadio.setOnCheckedChangeListener(new ChooseAddressOtherCheckListener(this));

        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText("选择地址");

        findViewById(R.id.company_content).setOnClickListener(this);
        findViewById(R.id.house_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_shangquan:
                requestBizCircles(true);
                break;
            case R.id.house_shangquan:
                requestBizCircles(false);
                break;
            case R.id.commit:
                // Only the circle for the checked address is required; the other may stay empty.
                if ((companyRadio.isChecked() && "".equals(companyBizId)) || (houseRadio.isChecked() && "".equals(houseBizId))) {
                    showToast("请选择商圈");
                    return;
                }

                // The loading dialog is built lazily and shared with requestBizCircles.
                if (progressDialog == null) {
                    progressDialog = Utility.createLoadingDialog(this);
                }

                Map<String, String> params = CommonParams.buildCommonParams(this);
                params.put("cbankids", bankIdsText.toString());
                // "1" means company and "2" means home, the same values the bank screen reads from
                // oc_step1_postAddress.
                params.put("ipostaddr", companyRadio.isChecked() ? "1" : "2");
                params.put("ibizid", companyRadio.isChecked() ? companyBizId : houseBizId);
                params.put("data", buildData());

                String url = AppConfig.getInstance(this).getSaveO2OUrl();
                ApiRequest.Builder builder = new ApiRequest.Builder().setUrl(url).setHeaders(params);
                builder.enqueue(new ApplyCardRequestCallback(this));
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.company_content:
                // Tapping anywhere in an address block checks its radio button.
                if(!companyRadio.isChecked())
                companyRadio.setChecked(true);
                break;
            case R.id.house_content:
                if(!houseRadio.isChecked())
                houseRadio.setChecked(true);
                break;
        }
    }

    /**
     * EventBus delivers posted UnlineBusinesData here on the main thread; currentTarget decides
     * which field is filled, and any other value, such as the initial 0, fills nothing.
     */
    public void onEventMainThread(UnlineBusinesData data) {

        if (data != null) {
            switch (currentTarget) {
                case 100:
                    companyBizText.setText(data.getBizName());
                    companyBizId = data.getBizId();
                    break;
                case 101:
                    houseBizText.setText(data.getBizName());
                    houseBizId = data.getBizId();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    Handler handler = new ChooseAddressHandler(this);

    private int currentTarget;

    private void requestBizCircles(boolean company) {
        String address = "";
        // The target is reset first, then set to 100 for company or 101 for home so the incoming
        // event knows which address it answers.
        currentTarget = 0;

        if (company) {
            address = companyAddressCode;
            currentTarget = 100;
        } else {
            address = homeAddressCode;
            currentTarget = 101;
        }

        String districtId = "";
        // Takes the last segment, e.g. "A-B-C" gives "C"; a code without a hyphen yields an empty
        // district id.
        if (!"".equals(address) && address.contains("-")) {
            String[] codes = address.split("-");
            districtId = codes[codes.length - 1];
        }
        HashMap<String, String> param = CommonParams.buildCommonParams(this);
        param.put("idistrictid", districtId);
        String url = AppConfig.getInstance(this).getQueryBizUrl();

        if (progressDialog == null) {
            progressDialog = Utility.createLoadingDialog(this);
        }

        ApiRequest.Builder builder = new ApiRequest.Builder().setUrl(url).setHeaders(param);
        builder.enqueue(new BusinessListRequestCallback(this));

    }

    /**
     * Merges the three stored step maps with their key prefixes stripped, adds three readable
     * address strings, serialises the result as a JSON object and returns it encoded by
     * DataEncoder.
     */
    private String buildData() {

        HashMap<String, String> step1Values = AppConfig.getInstance(this).getOpenCardStep1();
        HashMap<String, String> step2Values = AppConfig.getInstance(this).getOpenCardStep2();
        HashMap<String, String> step3Values = AppConfig.getInstance(this).getOpenCardStep3();

        ArrayList<ApplyOcStepTwoData> supplementData = OpenCardExclusiveListActivity.supplementData;

        // 组装补充资料的字段
        ArrayList<String> propertys = new ArrayList<String>();
        if (Utility.isListNotEmpty(supplementData)) {
            for (ApplyOcStepTwoData group : supplementData) {
                List<ApplyOcStepTwoData.Property> items = group.getPropertys();
                for (ApplyOcStepTwoData.Property item : items) {
                    if (!propertys.contains(item.getProperty())) {
                        propertys.add(item.getProperty());
                    }
                }
            }
        }
        /**
         * 准备要编码的数据，去掉前缀
         */
        HashMap<String, String> data = new HashMap<String, String>();
        // Order matters: if two steps strip to the same key, e.g. oc_step2_x and oc_step3_x both
        // become x, the later step's value wins.
        appendData(step1Values, data, "oc_step1_");
        appendData(step2Values, data, "oc_step2_");
        appendData(step3Values, data, "oc_step3_");
        // These three puts come last, so they overwrite any same-named key copied from the step
        // maps.
        data.put("homeAddressStr", AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_houseAddress", ""));
        data.put("companyAddressStr", AppConfig.getInstance(this).getOpenCardValue("oc_step2_company_address", ""));
        data.put("idIssueAddressStr", AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_idIssueAddress", ""));
        JSONObject object = new JSONObject();
        // An entry that JSONObject rejects is logged and left out rather than aborting the
        // payload.
        for (String key : data.keySet()) {
            try {
                object.put(key, data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return DataEncoder.encode(object.toString());
    }

    private void appendData(HashMap<String, String> data, HashMap<String, String> result, String prefix) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // String.replace removes every occurrence of the prefix, not only a leading one;
            // "oc_step1_name" becomes "name".
            result.put(entry.getKey().replace(prefix, ""), entry.getValue());
        }
    }
}
