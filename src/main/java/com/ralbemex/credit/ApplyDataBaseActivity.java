/*
 * Runs the first page of a multi-step card application, collecting name, pinyin name, phone, email
 * and ID card number. Fields are pre-filled from values saved in AppConfig, and a modify launch
 * focuses the field chosen by the "index" extra. The next button checks the fields in a fixed
 * order and stops at the first failure. On success, saveData writes the fields to AppConfig, and
 * submitData merges all stored step data into encoded JSON and sends it. A modify launch then
 * posts partId on EventBus and closes; otherwise the step is marked done and
 * ApplyDataDetailActivity opens.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.PinyinUtils;
import com.ralbemex.util.RegexPatterns;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.crypto.codec.util.DataEncoder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写个人信息
 * 
 * 第一个页面
 */
public class ApplyDataBaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView headerRight;
    private EditText nameInput, pinyinInput, phoneInput;
    EditText emailInput, idCardInput;
    private Button nextButton;
    private PopDialog.PopDialogBuilder dialog;
    /**
     * Serializable extra passed unchanged to ApplyDataDetailActivity in goToDetail, as are
     * relativeList and themeId.
     */
    private ApplyOcStepTwoData supplementData;
    private int relativeList, themeId;
    private ImageView progressImage;
    /**
     * Read from the "pardId" extra, default 1, and posted on EventBus whenever a modify launch
     * leaves the page.
     */
    private Integer partId;
    /**
     * Index 1 to 5 selects the input focused on a modify launch; other values focus nothing.
     */
    private int stepIndex;
    /**
     * 记录是否是修改
     */
    private boolean modify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_data_one);
        initActivity(this);
        /**添加Avos后台数据统计*/
        try {
            // Any exception from the analytics call is swallowed so it cannot stop page setup.
            AVAnalytics.onEvent(this, "填写办卡资料", "基本信息");
        } catch (Exception e) {
        }
        modify = getIntent().getBooleanExtra("modify", false);
        partId = getIntent().getIntExtra("pardId", 1);
        stepIndex = getIntent().getIntExtra("index", 0);
        // initViews must come first because fillSavedData and requestFocusByIndex use the inputs
        // it finds.
        initViews();
        fillSavedData();
        requestFocusByIndex();
        Intent intent = getIntent();
        themeId = getIntent().getIntExtra("themeId", 0);
        relativeList = getIntent().getIntExtra("relativeList", 0);
        supplementData = (ApplyOcStepTwoData) intent.getSerializableExtra("needSuppleData");

    }

    /**
     * Restores the values saveData wrote; the phone uses a generic key while the other fields have
     * their own accessors.
     */
    private void fillSavedData() {
        nameInput.setText(AppConfig.getInstance(this).getOpenCardName());
        pinyinInput.setText(AppConfig.getInstance(this).getOpenCardEnglishName());
        phoneInput.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_tempUserPhoneNum", ""));
        emailInput.setText(AppConfig.getInstance(this).getOpenCardEmail());
        idCardInput.setText(AppConfig.getInstance(this).getOpenCardCardId());
    }

    //修改时按传入的序号聚焦对应的输入框
    private void requestFocusByIndex() {
        if (modify && stepIndex > 0) {
            switch (stepIndex) {
                case 1:
                    nameInput.requestFocus();
                    break;
                case 2:
                    pinyinInput.requestFocus();
                    break;
                case 3:
                    phoneInput.requestFocus();
                    break;
                case 4:
                    emailInput.requestFocus();
                    break;
                case 5:
                    idCardInput.requestFocus();
                    break;
            }
        }
    }

    /**
     * Looks up the inputs and attaches focus listeners to the email, name and ID card fields. In
     * modify mode it hides the progress image and relabels the next button as save. The
     * unsaved-data dialog is built last.
     */
    private void initViews() {

        ((TextView) findViewById(R.id.header_title)).setText("基本信息");
        headerRight = (TextView) findViewById(R.id.header_right);
        headerRight.setText(getResources().getString(R.string.apply_card_step_two_exit));
        progressImage = (ImageView) findViewById(R.id.progress_image);
        progressImage.setVisibility(View.VISIBLE);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.bt_calculation);
        nextButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.input_name);
        pinyinInput = (EditText) findViewById(R.id.input_pinyin);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        emailInput = (EditText) findViewById(R.id.input_email);
        idCardInput = (EditText) findViewById(R.id.id_card);

        emailInput.setOnFocusChangeListener(new EmailFocusListener(ApplyDataBaseActivity.this));

        nameInput.setOnFocusChangeListener(new ApplyDataFocusListener(ApplyDataBaseActivity.this));

        idCardInput.setOnFocusChangeListener(new IdCardFocusListener(ApplyDataBaseActivity.this));
        if (modify) {
            progressImage.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(R.string.save));
        }
        initUnsavedDialog();
    }

    /**
     * Converts each character of the name separately, joins the parts with spaces, uppercases and
     * trims. Example: if PinyinUtils gives "zhang" and "san", the pinyin field becomes "ZHANG
     * SAN". An empty name clears the field, and any typed pinyin is overwritten.
     */
    final void convertNameToPinyin() {
        StringBuffer pin = new StringBuffer();
        char[] temp = nameInput.getText().toString().toCharArray();
        for (int i = 0; i < temp.length; i++) {
            pin.append(PinyinUtils.toPinyin(temp[i] + "") + " ");
        }
        pinyinInput.setText(pin.toString().toUpperCase().trim());
    }

    private void initUnsavedDialog() {
        dialog = new PopDialog.PopDialogBuilder(this);
        dialog.setTitle("提示");
        dialog.setMessage("您需要保存已填的数据吗?");
        // The confirm button ("不保存") goes to FinishOnConfirmListener and the cancel button ("保存")
        // to EmailConfirmListener.
        dialog.setConfirmButton("不保存", new FinishOnConfirmListener(ApplyDataBaseActivity.this));
        dialog.setCancelButton("保存", new EmailConfirmListener(ApplyDataBaseActivity.this));
    }

    /**
     * Recomputes pinyin before storing so the saved English name matches the saved name.
     * submitData reads its values back from AppConfig, so this must run first.
     */
    final void saveData() {

        convertNameToPinyin();
        AppConfig.getInstance(this).setOpenCardName(nameInput.getText().toString());
        AppConfig.getInstance(this).setOpenCardEnglishName(pinyinInput.getText().toString());
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_tempUserPhoneNum", phoneInput.getText().toString());
        AppConfig.getInstance(this).setOpenCardEmail(emailInput.getText().toString());
        AppConfig.getInstance(this).setOpenCardCardId(idCardInput.getText().toString());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_calculation:// 进入下一步
                // checkEmptyFields places the keyboard on the first blank field; each later rule
                // shows a toast and returns on failure.
                if (checkEmptyFields()) {
                    //名字至少有一个中文
                    if (!RegexPatterns.CHINESE_PATTERN.matcher(nameInput.getText().toString()).find()) {
                        showToast("名字至少有一个中文");
                        nameInput.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(nameInput, 0);
                        return;
                    }

                    //含有特殊字符或数字
                    Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？1234567890]");
                    Matcher m = p.matcher(nameInput.getText().toString());
                    if (m.find()) {
                        showToast("不可以有特殊字符或数字");
                        return;
                    }

                    //姓名不能少于两个字
                    if (nameInput.getText().toString().length() <= 1) {
                        showToast("姓名不能少于两个字");
                        Utility.showSoftKeyboard(ApplyDataBaseActivity.this, nameInput);
                        return;
                    }

                    //电话号码格式不正确
                    if (!RegexPatterns.PHONE_PATTERN.matcher(phoneInput.getText().toString()).matches()) {
                        showToast("电话号码格式不正确");
                        Utility.showSoftKeyboard(ApplyDataBaseActivity.this, phoneInput);
                        return;
                    }

                    //选填手机号码一致
                    if (isContactPhone(phoneInput.getText().toString())) {
                        showToast("电话号码不能和紧急联系人或亲属手机号码一直");
                        Utility.showSoftKeyboard(ApplyDataBaseActivity.this, phoneInput);
                        return;
                    }

                    //电子邮箱
                    Matcher emailMch = emailPattern.matcher(emailInput.getText().toString());
                    if (!emailMch.matches()) {
                        showToast("邮箱格式不正确");
                        Utility.showSoftKeyboard(ApplyDataBaseActivity.this, emailInput);
                        return;
                    }
                    //身份证格式验证
                    Matcher idcardMchtemp = ApplyDataDetailActivity.idCardPattern.matcher(idCardInput.getText().toString());
                    if (idcardMchtemp.matches()) {
                        if (validateIdCard(idCardInput.getText().toString())) {
                            saveData();
                            submitData();
                            if (modify) {
                                // Posts partId on EventBus as a change notice before closing.
                                EventBus.getDefault().post(new Integer(partId)); //挂载数据变化通知
                                finish();
                            } else {
                                // The non-modify path records step completion and page number
                                // 2001, then opens the next page without finishing this one.
                                AppConfig.getInstance(ApplyDataBaseActivity.this)
                                        .setStep2OneOver(true);
                                AppConfig.getInstance(ApplyDataBaseActivity.this)
                                        .setOpenCardPageNumber(2001);
                                goToDetail();
                            }
                            return;
                        }

                    }
                    showToast(getResources().getString(R.string.apply_card_step_two_style_fail));
                    Utility.showSoftKeyboard(ApplyDataBaseActivity.this, idCardInput);
                }
                break;
            case R.id.header_back:
                // Only name, pinyin and email are tested; if all three are empty the page closes
                // without touching the step flag.
                if (nameInput.getText().toString().equals("") && pinyinInput.getText().toString().equals("")
                        && emailInput.getText().toString().equals("")) {
                    finish();
                } else {
                    // Both paths close the page; only a modify launch also posts partId.
                    AppConfig.getInstance(ApplyDataBaseActivity.this).setStep2OneOver(false); //数据没填完
                    if (modify) {
                        EventBus.getDefault().post(new Integer(partId));
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.header_right: // 退出申请确认
                showExitDialog();
                break;
            default:
                break;
        }

    }

    /**
     * The encoded JSON goes in a header named "data" on top of the common params;
     * EmptyApplyDataCallback handles the reply.
     */
    private void submitData() {
        String data = buildRequestData();
        String url = AppConfig.getInstance(ApplyDataBaseActivity.this).getApplyTempDataUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(ApplyDataBaseActivity.this);
        headers.put("data", data);
        new ApiRequest.Builder().setUrl(url).setHeaders(headers).enqueue(new EmptyApplyDataCallback(this));
    }

    /**
     * Returns the DataEncoder encoding of the JSON built from all three steps' stored values.
     */
    private String buildRequestData() {
        HashMap<String, String> step1 = AppConfig.getInstance(this).getOpenCardStep1(); // 步骤1的数据
        HashMap<String, String> step2 = AppConfig.getInstance(this).getOpenCardStep2(); // 步骤2的数据
        HashMap<String, String> step3 = AppConfig.getInstance(this).getOpenCardStep3(); // 步骤3的数据
        // 补充填写项数据key
        ArrayList<ApplyOcStepTwoData> data = OpenCardExclusiveListActivity.supplementData;
        List<String> appendSuppleList = new ArrayList<>();
        // contains() keeps each property name once, in first-seen order, over all supplement
        // entries.
        if (Utility.isListNotEmpty(data)) {
            for (ApplyOcStepTwoData subData : data) {
                for (ApplyOcStepTwoData.Property prop : subData.getPropertys()) {
                    if (!appendSuppleList.contains(prop.getProperty())) {
                        appendSuppleList.add(prop.getProperty());
                    }
                }
            }
        }

        // 合并页面的所有数据
        HashMap<String, String> requestData = new HashMap<>();
        // The three steps are copied in order, so a later step overwrites an earlier one when
        // stripped keys collide. The three address strings are then written over any same-named
        // keys.
        copyWithoutPrefix(step1, requestData, "oc_step1_");
        copyWithoutPrefix(step2, requestData, "oc_step2_");
        copyWithoutPrefix(step3, requestData, "oc_step3_");
        requestData.put("homeAddressStr",
                AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_houseAddress", ""));
        requestData.put("companyAddressStr",
                AppConfig.getInstance(this).getOpenCardValue("oc_step2_company_address", ""));
        requestData.put("idIssueAddressStr",
                AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_idIssueAddress", ""));

        // A key that makes put throw is printed and left out; the rest are still added.
        JSONObject obj = new JSONObject();
        Set<String> keys = requestData.keySet();
        for (String key : keys) {
            try {
                obj.put(key, requestData.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String postData = obj.toString();
        // 参数加密
        String postEncryData = DataEncoder.encode(postData);
        return postEncryData;
    }

    /**
     * String.replace removes every occurrence of prefix, not only a leading one. Example:
     * "oc_step1_name" with "oc_step1_" becomes "name". Keys without the prefix are copied
     * unchanged.
     */
    private void copyWithoutPrefix(HashMap<String, String> src, HashMap<String, String> dest, String prefix) {
        Set<Map.Entry<String, String>> entrys = src.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            String key = entry.getKey().replace(prefix, "");
            dest.put(key, entry.getValue());
        }
    }

    /**
     * The local part allows letters, digits, underscore, hyphen and dot. After the @ comes either
     * a bracketed run of three dotted 1-3 digit groups or one or more dot-ended labels. It ends
     * with 2 to 4 letters or 1 to 3 digits and an optional "]".
     */
    Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

    /**
     * 验证身份证是否合法
     */
    private boolean validateIdCard(String text) {
        if (text.length() < 18) {
            showToast("请输入正确的二代身份证号码");
            return false;
        }
        char[] chars = text.toCharArray();
        int checkSum = 0;
        for (int i = 0; i < chars.length - 1; i++) {
            checkSum += Integer.parseInt(chars[i] + "") * ApplyDataDetailActivity.idCheckWeights[i];
        }
        Log.i("calculLast==", checkSum + "");
        checkSum = checkSum % 11;
        if (ApplyDataDetailActivity.idCheckCodes[checkSum].toUpperCase().equals((chars[chars.length - 1] + "").toUpperCase())) {
            return true;
        }
        return false;
    }


    /**
     * 判断一个电话号码是否和选填电话号码相同
     */
    private boolean isContactPhone(String phoneNum) {
        String familyPhone = AppConfig.getInstance(this).getOpenCardValue("oc_step2_familyPhoneNum", "");
        String emergencyPhone = AppConfig.getInstance(this).getOpenCardValue("oc_step2_emergencyPhone", "");
        return phoneNum.equals(familyPhone) || phoneNum.equals(emergencyPhone);
    }

    //前往详细工作信息
    private void goToDetail() {
        Intent intent = new Intent(this, ApplyDataDetailActivity.class);
        intent.putExtra("needSuppleData", supplementData);
        intent.putExtra("relativeList", relativeList);
        if (themeId > 0) {
            intent.putExtra("themeId", themeId);
        }
        startActivity(intent);
    }

    /**
     * Checks name, pinyin, phone, email and ID card in that order and puts the keyboard on the
     * first empty one without a toast. Returns true only when all five are non-empty; whitespace
     * counts as filled.
     */
    private boolean checkEmptyFields() {
        boolean valid = false;
        if (nameInput.getText().toString().equals("")) {
            Utility.showSoftKeyboard(ApplyDataBaseActivity.this, nameInput);
        } else if (pinyinInput.getText().toString().equals("")) {
            Utility.showSoftKeyboard(ApplyDataBaseActivity.this, pinyinInput);
        } else if (phoneInput.getText().toString().equals("")) {
            Utility.showSoftKeyboard(ApplyDataBaseActivity.this, phoneInput);
        } else if (emailInput.getText().toString().equals("")) {
            Utility.showSoftKeyboard(ApplyDataBaseActivity.this, emailInput);
        } else if (idCardInput.getText().toString().equals("")) {
            Utility.showSoftKeyboard(ApplyDataBaseActivity.this, idCardInput);
        } else {
            valid = true;
        }

        return valid;
    }
}
