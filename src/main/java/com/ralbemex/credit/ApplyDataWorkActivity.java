/*
 * Collects the work-information step of a card application: company name, company region, detail
 * address, area code and phone, annual salary and department. onCreate reads the intent extras,
 * binds the views, fills the fields from AppConfig and may focus one field. The region comes from
 * a network area-list request (WorkDataCallback) and the address picker pages. Those pages write
 * the choice into AppConfig under "oc_step2_company_address", which onResume reads back. The next
 * button runs the empty-field checks, then the format checks, then saves everything to AppConfig.
 * In modify mode it then posts partId on EventBus and finishes; otherwise it marks the step done
 * and opens the contacts page.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写信用卡申请资料(工作信息页)
 */
public class ApplyDataWorkActivity extends BaseActivity implements View.OnClickListener
{
    private EditText companyName, areaCode, telephone, companyDetailAddress, department;
    private TextView companyAddress;
    private Button nextButton;
    private View progressImage;
    ProgressDialog progressDialog;
    /**
     * Used with matches(), so the whole text must be 7 or 8 digits: "12345678" passes, "123456"
     * and "1234-5678" fail.
     */
    public static Pattern phonePattern = Pattern.compile("\\d{7,8}");
    /**
     * The area code must be a 0 followed by 2 or 3 digits: "010" and "0755" pass, "10" and "01"
     * fail.
     */
    public static Pattern areaCodePattern = Pattern.compile("0\\d{2,3}");

    private Integer partId;
    private boolean modify = false;
    private int index;
    private int themeId;
    private int relativeList;
    private ApplyOcStepTwoData supplementData;
    EditText salary;           //年收入

    Handler handler = new ApplyDataWorkHandler(this);

    //打开省份选择页
    void launchProvinceShow(List<ApplyCardAreaIdData.DataEntity> helpLists)
    {
        Intent it = new Intent();
        it.setClass(ApplyDataWorkActivity.this, ProvinceShowActivity.class);
        // Tells the picker which AppConfig key to store the chosen address under; onResume reads
        // that same key.
        it.putExtra("address", "oc_step2_company_address");
        // The cast requires the list passed in to really be an ArrayList, or it throws
        // ClassCastException.
        it.putParcelableArrayListExtra("helpLists", (ArrayList<? extends Parcelable>) helpLists);
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_data_three);
        addApplyStepActivity(this);
        try {
            // Wrapped so an analytics failure cannot stop the page from being created.
            AVAnalytics.onEvent(this, "填写办卡资料",  "工作信息");
        } catch (Exception e) {
        }

        modify = getIntent().getBooleanExtra("modify", false);
        // partId defaults to 1. An index of 0 means no field is focused on entry.
        partId = getIntent().getIntExtra("pardId", 1);
        index = getIntent().getIntExtra("index", 0);
        // initViews must run before the two calls below, which use the view fields, and after
        // modify is read, because it changes the button for modify mode.
        initViews();
        restoreSavedFields();
        focusSelectedField();
        Intent intent = getIntent();
        themeId = getIntent().getIntExtra("themeId", 0);
        relativeList = getIntent().getIntExtra("relativeList", 0);
        Log.i("mThemeId", "工作" + themeId);
        // Not used on this page, only passed on unchanged to the contacts page.
        supplementData = (ApplyOcStepTwoData) intent.getSerializableExtra("needSuppleData");

    }

    private void restoreSavedFields() {
        companyName.setText(AppConfig.getInstance(this).getCompany());
        companyAddress.setText(AppConfig.getInstance(this).getCompanyAddress());
        companyDetailAddress.setText(AppConfig.getInstance(this).getCompanyDetailAddress());
        // The phone is stored as "area-number" by saveCompanyInfo: "010-12345678" fills 010 and
        // 12345678, while a value with no dash or with two dashes leaves both fields empty.
        if (!AppConfig.getInstance(this).getCompanyTelNum().equals("")) {
            String[] temp = AppConfig.getInstance(this).getCompanyTelNum().split("-");
            if (temp.length == 2) {
                areaCode.setText(temp[0]);
                telephone.setText(temp[1]);
            }
        }
        salary.setText(AppConfig.getInstance(this).getAnnualSalary());
        department.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_departmentName",""));
    }

    private void focusSelectedField() {
        if (modify && index > 0) {
            // Index 1 focuses the company name, 2 the detail address and 3 the telephone; any
            // other value focuses nothing.
            switch (index) {
                case 1:
                    companyName.requestFocus();
                    break;
                case 2:
                    companyDetailAddress.requestFocus();
                    break;
                case 3:
                    telephone.requestFocus();
                    break;
            }
        }
    }

    private void initViews()
    {
        companyName = (EditText) findViewById(R.id.input_company_name);
        companyAddress = (TextView) findViewById(R.id.input_company_address);
        companyDetailAddress = (EditText) findViewById(R.id.input_company_detail_address);
        areaCode = (EditText) findViewById(R.id.input_quhao);
        telephone = (EditText) findViewById(R.id.input_tel);

        findViewById(R.id.header_back).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("工作信息");
        TextView headerRight = (TextView) findViewById(R.id.header_right);
        headerRight.setText(getResources().getString(R.string.apply_card_step_two_exit));
        progressImage = findViewById(R.id.progress_image);
        // Shown for the normal step flow and hidden again below in modify mode, where the button
        // reads "save".
        progressImage.setVisibility(View.VISIBLE);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(this);

        //添加选择地区
        companyAddress.setOnClickListener(this);

        salary = (EditText)findViewById(R.id.input_salary);
        salary.addTextChangedListener(new SalaryTextWatcher(this));
        department = (EditText)findViewById(R.id.input_department);

        if (modify) {
            progressImage.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(R.string.save));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so a stored region replaces what restoreSavedFields put in the
        // address field. It also runs on return from the picker.
        String address = AppConfig.getInstance(this).getOpenCardValue("oc_step2_company_address", "");
        // Only a value of two or three dash-separated parts is shown; in that case the area code
        // field is overwritten with the code stored by the picker, replacing any typed one.
        if (address.split("-").length == 3 || address.split("-").length == 2) {
            companyAddress.setText(address);
            String quhaoString = AppConfig.getInstance(this).getOpenCardValue("oc_step2_company_quhao", "");
            areaCode.setText(quhaoString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // The checks run in order and stop at the first failure, opening the keyboard on
                // the offending field.
                if (validateRequiredFields()) {
                    // Counts UTF-16 characters, so "ABCD" fails and any five Chinese characters
                    // pass.
                    if (companyName.getText().toString().length() < 5) {
                        showToast("公司名称不能少于5个字");
                        Utility.showSoftKeyboard(this, companyName);
                    } else if (!checkDetailAddressLength(companyDetailAddress.getText().toString())) {
                        showToast(getResources().getString(R.string.apply_card_step_two_detail_address_warning));
                        Utility.showSoftKeyboard(this, companyDetailAddress);
                    } else if (countChineseCharacters(companyDetailAddress.getText().toString()) < 3) {
                        showToast(getResources().getString(R.string.apply_card_step_two_detail_address_warning_chinese));
                        Utility.showSoftKeyboard(this, companyDetailAddress);
                    } else if (!areaCodePattern.matcher(areaCode.getText().toString()).matches()) {
                        showToast("区号格式不正确");
                        Utility.showSoftKeyboard(this, areaCode);
                    } else if (!phonePattern.matcher(telephone.getText().toString()).matches()) {
                        showToast("电话号码格式不正确");
                        Utility.showSoftKeyboard(this, telephone);
                    } else if (Double.valueOf(salary.getText().toString())<1){
                        showToast("年薪不少于1万!");
                        Utility.showSoftKeyboard(this,salary);
                    } else if (Double.valueOf(salary.getText().toString())>1000){
                        showToast("请注意年薪单位是万元!");
                        Utility.showSoftKeyboard(this,salary);
                    } else if(department.getText().toString().equals("")){
                        Utility.showSoftKeyboard(this, department);
                    } else if(department.getText().length()==1){
                        showToast("任职部门至少填两个字");
                        Utility.showSoftKeyboard(this, department);
                    }else {
                        // Saved before either branch, so both the modify flow and the normal flow
                        // keep the entered values.
                        saveCompanyInfo();
                        if (modify) {
                            // Posts partId on the EventBus before finishing, both after saving and
                            // on back.
                            EventBus.getDefault().post(new Integer(partId));
                            finish();
                        } else {
                            AppConfig.getInstance(this).setStep2ThreeOver(true);
                            AppConfig.getInstance(this).setOpenCardPageNumber(2003);
                            startContactsActivity();
                        }
                    }
                }
                break;
            case R.id.input_company_address:
                // The loading dialog is shown before the request is queued; the request's result
                // goes to WorkDataCallback.
                progressDialog = Utility.createLoadingDialog(this);
                progressDialog.show();
                requestAddressList(-1);
                break;
            case R.id.header_back:
                // Leaving by the header back button clears the step-complete flag that a
                // successful next sets.
                AppConfig.getInstance(this).setStep2ThreeOver(false);
                //若为修改状态，需修改返回时传到页码
                if (modify) {
                    EventBus.getDefault().post(new Integer(partId));
                }
                finish();
                break;
            case R.id.header_right:
                exitApply();
                break;
        }
    }

    /**
     * Builds the common request parameters, adds the bank id (defaulting to "0") and the ltype
     * flag, and sends them as headers. The response is handed to WorkDataCallback with this
     * activity and the given type.
     */
    private void requestAddressList(int type) {
        String url = AppConfig.getInstance(this).getApplyCreditAreaUrl();
        String bankId = AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", "0");
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("ibankid", bankId);
        String housePop = Utility.getHouseAddressFlag(this, "oc_step2_company_address");
        params.put("ltype", housePop);

        new ApiRequest.Builder().setHeaders(params).setUrl(url).enqueue(new WorkDataCallback(this, type));
    }

    //统计中文字符数目
    public int countChineseCharacters(String string) {
        // Counts characters in the range U+4E00 to U+9FA5, testing each char on its own. For
        // example, "北京abc" gives 2.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        char[] charArray = string.toCharArray();
        int count = 0;
        for (int i = 0; i < charArray.length; i++) {
            String temp = "";
            temp = temp + charArray[i];
            Matcher m = p.matcher(temp);
            if (m.find()) {
                count++;
            }
        }
        return count;
    }

    //详细地址的总长度（中文算2）不能小于12
    public boolean checkDetailAddressLength(String value) {
        int chineseNum = countChineseCharacters(value);
        // Non-Chinese characters count 1 and Chinese count 2. For "朝阳区建国路88号", 7 Chinese and 2
        // digits give 2 + 14 = 16, which passes; for "朝阳路12号", 4 Chinese and 2 digits give 2 + 8 =
        // 10, which fails.
        int length = value.length() - chineseNum + chineseNum * 2;
        if (length >= 12) {
            return true;
        }
        return false;
    }

    private void startContactsActivity() {
        Intent it = new Intent();
        it.setClass(this, ApplyDataContactsActivity.class);
        it.putExtra("needSuppleData", supplementData);  //补充信息
        it.putExtra("relativeList", relativeList);    //亲属信息表切换标志
        // themeId is only forwarded when positive, so the contacts page gets no extra when it is
        // 0.
        if (themeId > 0) {
            it.putExtra("themeId", themeId);
        }
        startActivity(it);
    }

    /**
     * Returns false at the first empty field. The address field only gets a toast because it is a
     * picker, not an input; the others get focus without a message. Department is checked later in
     * onClick, not here.
     */
    private boolean validateRequiredFields() {
        boolean requiredFieldsMet = false;
        if (companyName.getText().toString().equals("")) {
            Utility.showSoftKeyboard(this, companyName);
        } else if (companyAddress.getText().toString().equals("")) {
            showToast("请选择公司地址");
        } else if (companyDetailAddress.getText().toString().equals("")) {
            Utility.showSoftKeyboard(this, companyDetailAddress);
        } else if (areaCode.getText().toString().equals("")) {
            Utility.showSoftKeyboard(this, areaCode);
        } else if (telephone.getText().toString().equals("")) {
            Utility.showSoftKeyboard(this, telephone);
        } else if (salary.getText().toString().equals("")) {
            Utility.showSoftKeyboard(this,salary);
        } else {
            requiredFieldsMet = true;
        }
        return requiredFieldsMet;
    }

    private void saveCompanyInfo() {
        AppConfig.getInstance(this).setCompany(companyName.getText().toString());
        AppConfig.getInstance(this).setCompanyAddress(companyAddress.getText().toString());
        AppConfig.getInstance(this).setCompanyDetailAddress(companyDetailAddress.getText().toString());
        AppConfig.getInstance(this).setCompanyQuhao(areaCode.getText().toString());
        // Stored as "area-number" so that restoreSavedFields can split it back into two fields;
        // the area code is also kept on its own.
        AppConfig.getInstance(this).setCompanyTelNum(areaCode.getText().toString() + "-" + telephone.getText().toString());
        AppConfig.getInstance(this).setAnnualSalary(salary.getText().toString());
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_departmentName",department.getText().toString());
    }
}
