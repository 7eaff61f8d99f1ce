/*
 * Drives the last step of a card application: it shows agreement links for the chosen bank, takes
 * a mobile number, gets a verification code either through an SMS request or through an
 * image-captcha dialog, and posts the application with that code. State is shared through stored
 * open-card values in AppConfig. loadApplyData picks the bank record by the stored bank id, and
 * buildCommitData packs the three step maps plus phone and address fields into an encoded JSON
 * string in commitData. The SMS, captcha, auth-code and final requests all send that string.
 * Network replies come back through callback classes built with this activity, which call its
 * public view-state and dialog methods.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.AuthLoginDialog;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.RegexPatterns;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.crypto.codec.util.DataEncoder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch keyed on view id handles every click, including the button and image inside
 * the captcha dialog.
 */
public class ApplyDataVerificationCommitActivity extends BaseActivity implements View.OnClickListener {
    View loadingImageView;
    ImageView authImageView;
    private EditText authCodeInput;
    private EditText codeInput;
    EditText phoneInput;
    TextView getCodeButton;
    ImageDownloadTask authImageTask;
    private View noDataView;
    private View netErrorView;
    private View contentView;
    private View agreementContainer;
    private LinkedHashMap<String, String> agreementData;
    AuthLoginDialog authDialog;
    ProgressDialog progressDialog;
    private TextView exitButton;
    private ResendTimer timer;
    Handler uiHandler = new ApplyDataVerificationHandler(this);
    /**
     * Encoded application payload; null until buildCommitData first runs, which onResume does
     * before any user input can reach a request.
     */
    private String commitData;
    private ApplyOcStepTwoData selectedBankData;
    /**
     * A caller passing PAGE_TYPE_NEW_APPLY under this key hides the exit button; any other or
     * missing value leaves it visible.
     */
    public static String EXTRA_PAGE_KEY = "PAGE";
    public static int PAGE_TYPE_NEW_APPLY = 1001;

    String bankId;
    /**
     * Set when leaving for the information screen, so the next loadApplyData, run from onResume,
     * reloads the phone field from the stored value.
     */
    private boolean needRefreshPhone;
    boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_data_verification);
        registerActivity(this);
        initViews();
        loadApplyData();
        // Prefills the number saved by the last commit click, or an empty string.
        phoneInput.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_tempUserPhoneNum", ""));
        if (getIntent().getIntExtra(EXTRA_PAGE_KEY, 0) == PAGE_TYPE_NEW_APPLY) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }
        // A 60-second countdown in 1-second ticks that locks the get-code button after a code
        // request.
        timer = new ResendTimer(60000L, 1000L);
    }

    private void loadApplyData() {
        if (needRefreshPhone) {
            needRefreshPhone = false;
            phoneInput.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_tempUserPhoneNum", ""));
        }
        // Starts from an empty record so selectedBankData is never null, even when no stored entry
        // matches the bank id.
        selectedBankData = new ApplyOcStepTwoData();
        bankId = AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", "-1");
        ArrayList<ApplyOcStepTwoData> bankDataList = (ArrayList<ApplyOcStepTwoData>) Utility.
                deserializeList(this, AppConfig.getInstance(this).getSupplementSerializeData());
        // No break, so when several entries share the id, the last match wins.
        for (ApplyOcStepTwoData data : bankDataList) {
            if (data.getBankId().equals(bankId)) {
                selectedBankData = data;
            }
        }
    }

    /**
     * A new dialog is built on each call; the isFinishing check keeps it from being shown on a
     * closing activity.
     */
    public void showMessageDialog(String msg) {
        PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setConfirmButton("知道了", new VerificationDismissClickListener(this));
        PopDialog optDialog = builder.create();
        optDialog.setCanceledOnTouchOutside(true);
        if (!optDialog.isShowing() && !isFinishing()) {
            optDialog.show();
        }
    }

    /**
     * Restores the same clickable state that ResendTimer.onFinish sets; it does nothing if the
     * timer has not been created yet.
     */
    public void resetGetCodeButton() {
        if (timer != null) {
            timer.cancel();
            getCodeButton.setClickable(true);
            getCodeButton.setText("获取验证码");
            getCodeButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.check_dot));
        }
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText("验证提交");
        exitButton = (TextView) findViewById(R.id.header_right);
        exitButton.setText(getResources().getString(R.string.apply_card_step_two_exit));
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.phonenumberinput);
        getCodeButton = (TextView) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(this);

        codeInput = (EditText) findViewById(R.id.input_code);
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
        findViewById(R.id.modify_info).setOnClickListener(this);
        agreementContainer = findViewById(R.id.link_context);
        // The agreement area and content stay hidden until the agreement request answers;
        // requestAgreements, called last, starts that request.
        agreementContainer.setVisibility(View.GONE);
        noDataView = findViewById(R.id.opencardlist_nodata);
        netErrorView = findViewById(R.id.opencardlist_neterror);
        contentView = findViewById(R.id.content);
        contentView.setVisibility(View.GONE);
        findViewById(R.id.nodata_hint).setOnClickListener(this);
        // The error view itself is clickable and acts as a retry.
        findViewById(R.id.opencardlist_neterror).setOnClickListener(this);
        requestAgreements();
    }

    /**
     * Each state shows exactly one of the three panels, except loading, where all three are
     * hidden.
     */
    public void showContentView() {
        contentView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    public void showNetErrorView() {
        contentView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    public void showNoDataView() {
        contentView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        contentView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * 添加"办卡协议"链接到空间
     */
    private void addAgreementLinks(LinkedHashMap<String, String> aMaps) {
        // A null map is replaced so the fixed service agreement link still appears when the
        // request gave no entries.
        if (aMaps == null) {
            aMaps = new LinkedHashMap<String, String>();
        }
        agreementContainer.setVisibility(View.VISIBLE);
        // LinkedHashMap keeps insertion order, so this entry appears after the server entries; if
        // the key already exists, its value is replaced but its position is kept.
        aMaps.put("办卡服务协议", "http://www.cardservice.example/5/bkfwxy.html");
        LinearLayout container = (LinearLayout) findViewById(R.id.card_tag);
        ArrayList<TextView> tvList = new ArrayList<TextView>();
        Iterator it = aMaps.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            TextView tv = new TextView(this);
            tv.setText("《" + entry.getKey() + "》");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.BOTTOM);
            // The dimension resource is already in pixels, so COMPLEX_UNIT_PX stops it from being
            // scaled a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.agreement_name_size));
            tv.setPadding(0, 0, Utility.dipToPx(this, 5.0f), Utility.dipToPx(this, 4.0f));
            tv.setTextColor(getResources().getColor(R.color.title_color_green));
            // The listener receives the whole entry, so it has both the title and its address.
            tv.setOnClickListener(new AgreementClickListener(this, entry));
            tvList.add(tv);
            container.addView(tv);
        }
    }

    void setAgreementData(LinkedHashMap<String, String> aMaps) {
        agreementData = aMaps;
    }

    /**
     * Shows the agreement links from the data set last.
     */
    void onAgreementRequestFinished() {
        // Shows whatever setAgreementData stored last; null yields only the built-in link.
        addAgreementLinks(agreementData);
    }

    private void requestAgreements() {
        showLoadingView();
        String url = AppConfig.getInstance(this).getApplyCreditAgreementUrl();
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        // Reads the same bank-id key as loadApplyData, with the same "-1" default; the common
        // params travel as headers here.
        params.put("ibankid", AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", "-1"));
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(params)
                .enqueue(new AgreementLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_info:
                // Makes onResume reload the phone field when the user returns from editing.
                needRefreshPhone = true;
                Intent intent = new Intent(this, ApplyCardInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.get_code:
                // checkPhoneNumber shows its own toast on failure, so nothing further happens
                // here.
                if (checkPhoneNumber(phoneInput.getText().toString())) {
                    // The countdown starts before any request, so the button locks at once;
                    // resetGetCodeButton undoes this on the no-network path.
                    timer.start();
                    getCodeButton.setClickable(false);
                    progressDialog = Utility.createLoadingDialog(this);
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                    // Rebuilds the payload so it carries the number now in the field.
                    buildCommitData();
                    String type = selectedBankData.getSpecialcode();
                    // Only type "0" keeps the spinner until VerificationCommitCallback answers.
                    // "1" dismisses it below before opening the captcha dialog. Any other value,
                    // null included, dismisses it here and sends nothing.
                    if (!"0".equals(type) && !"1".equals(type)) {
                        progressDialog.dismiss();
                    }
                    if (type != null) {
                        if (type.equals("0")) {
                            String urlPath;
                            // Bank id "7" is sent to the check-SMS URL; every other bank goes to
                            // the bank-message URL.
                            if (selectedBankData.getBankId().equals("7")) {
                                urlPath = AppConfig.getInstance(this).getApplyCheckSmsUrl();
                            } else {
                                urlPath = AppConfig.getInstance(this).getApplyBankMessageUrl();
                            }
                            Log.i("url1==", "=" + urlPath);
                            submitToUrl(urlPath);
                        } else if (type.equals("1")) {
                            progressDialog.dismiss();
                            Utility.isNetworkAvailable(this);
                            // With no network, the countdown is undone and the captcha dialog is
                            // not opened.
                            if (!Utility.isNetworkAvailable(this)) {
                                resetGetCodeButton();
                                showToast(getResources().getString(R.string.net_error));
                                return;
                            }
                            showAuthCodeDialog();
                        }
                    }
                }
                break;
            case R.id.commit:
                // Rebuilt so the payload matches the current phone field when it is sent.
                buildCommitData();
                String code = codeInput.getText().toString();
                if (code.equals("")) {
                    showToast("请填写验证码");
                    return;
                }
                try {
                    AVAnalytics.onEvent(this, "模拟办卡信息提交", RalbemexMap.getBankNameById(bankId));
                } catch (Exception e) {
                }
                // Saved as the temporary number so the next onCreate prefills it.
                AppConfig.getInstance(this).putOpenCardValue("oc_step2_tempUserPhoneNum", phoneInput.getText().toString());
                // Reuses the spinner from a get-code click if one exists.
                if (progressDialog == null) {
                    progressDialog = Utility.createLoadingDialog(this);
                }
                if (!isFinishing()) {
                    progressDialog.show();
                }
                String addressId;
                // A stored postAddress of "2" selects the home address; anything else, including
                // the "1" default, selects the company address.
                if ("2".equals(AppConfig.getInstance(this).getOpenCardValue("oc_step1_postAddress", "1"))) {
                    addressId = AppConfig.getInstance(this).getOpenCardValue("oc_step2_homeAddress", "");
                } else {
                    addressId = AppConfig.getInstance(this).getOpenCardValue("oc_step2_companyAddress", "");
                }
                // Only the second dash-separated segment is sent as the city id; for example,
                // "10-20-30" gives "20", and a value with no dash is sent whole.
                if (!"".equals(addressId) && addressId.contains("-")) {
                    addressId = addressId.split("-")[1];
                }
                Log.i("icityid", "==" + addressId);
                // The 60 * 1000 value gives a 60-second timeout for this request.
                HttpUtils httpUtils = new HttpUtils(60 * 1000);
                String url = AppConfig.getInstance(this).getApplyCreditCardUrl();
                RequestParams params = new RequestParams();
                params.addBodyParameter("phoneauthcode", code);
                params.addBodyParameter("ibankid", bankId);
                params.addBodyParameter("icityid", addressId);
                params.addBodyParameter("data", commitData);
                addCommonParams(params);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new ApplyCommitCallback(this));
                break;
            // Both retry views reload the agreements, which first switches to the loading state.
            case R.id.opencardlist_neterror:
            case R.id.nodata_hint:
                requestAgreements();
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
                showExitDialog();
                break;
            // Tapping the captcha image fetches a new one.
            case R.id.auth_image:
                loadAuthImage();
                break;
            case R.id.commit_update:
                // The captcha dialog's submit button; an empty code toasts and sends nothing.
                if (checkAuthCodeFilled(authCodeInput)) {
                    if (progressDialog == null) {
                        progressDialog = Utility.createLoadingDialog(this);
                    }
                    if (!isFinishing()) {
                        progressDialog.show();
                    }
                    submitAuthCode();
                    if (!checkPhoneNumber(phoneInput.getText().toString())) {
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Common parameters go into the POST body here, whereas requestAgreements sends them as
     * headers.
     */
    private void addCommonParams(RequestParams params) {
        HashMap<String, String> commonParams = CommonParams.buildCommonParams(this);
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Depends on authCodeInput, which exists only after showAuthCodeDialog has built the dialog;
     * the reply goes to ApplyStatusCallback.
     */
    private void submitAuthCode() {
        HttpUtils httpUtils = new HttpUtils(60 * 1000);
        RequestParams params = new RequestParams();
        String urlPath = AppConfig.getInstance(this).getApplyBankInfoUrl();
        params.addBodyParameter("imgauthcode", authCodeInput.getText().toString());
        params.addBodyParameter("ibankid", bankId);
        params.addBodyParameter("data", commitData);
        addCommonParams(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, urlPath, params, new ApplyStatusCallback(this));
    }

    /**
     * On empty input it toasts and toggles the soft keyboard with HIDE_NOT_ALWAYS before returning
     * false.
     */
    private boolean checkAuthCodeFilled(EditText authCodeInput) {
        if (authCodeInput.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.toast_verificationcodeempty));
            InputMethodManager inputMethodManager = (InputMethodManager) authCodeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }
        return true;
    }

    /**
     * The first call builds the dialog once and wires its views to this activity; later calls
     * reuse it, clearing the old code and fetching a fresh image.
     */
    final void showAuthCodeDialog() {
        if (authDialog != null) {
            if (!isFinishing()) {
                authDialog.show();
            }
            authCodeInput.setText("");
            loadAuthImage();
        } else {
            authDialog = new AuthLoginDialog(this, false, false);
            authDialog.setCanceledOnTouchOutside(false);
            // Back-key handling is delegated, since the dialog cannot be closed by touching
            // outside it.
            authDialog.setOnKeyListener(new DialogBackKeyListener(this));
            TextView title = (TextView) authDialog.findViewById(R.id.auth_title);
            title.setText("验证码");
            authCodeInput = (EditText) authDialog.findViewById(R.id.auth_code);
            authCodeInput.setText("");
            authImageView = (ImageView) authDialog.findViewById(R.id.auth_image);
            authImageView.setOnClickListener(this);
            loadingImageView = authDialog.findViewById(R.id.loading_image);
            Button commitBtn = (Button) authDialog.findViewById(R.id.commit_update);
            commitBtn.setOnClickListener(this);
            commitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.intelligent_filter_btn_selector));
            authDialog.showAuthCode();
            authDialog.findViewById(R.id.update_close).setOnClickListener(new AuthDialogCloseClickListener(this));
            if (!isFinishing()) {
                authDialog.show();
            }
            loadAuthImage();
        }
    }

    final void loadAuthImage() {
        // A cancelled AsyncTask does not deliver onPostExecute, so a slower earlier download
        // cannot replace the newer image.
        if (authImageTask != null && authImageTask.getStatus() != AsyncTask.Status.FINISHED) {
            authImageTask.cancel(true);
        }
        String url = AppConfig.getInstance(this).getApplyBankVerifyCodeUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the same payload and bank id as the other requests; putAll lets any common param
        // with the same key overwrite these.
        params.put("data", commitData);
        params.put("ibankid", bankId);
        HashMap<String, String> commonParams = CommonParams.buildCommonParams(this);
        params.putAll(commonParams);
        authImageTask = new ImageDownloadTask(this, url, params, new VerificationCaptchaListener(this));
        authImageTask.execute("");

        new Thread(new AuthImageRunnable(this)).start();
    }

    /**
     * The first valid number is stored as userPhoneNum; a different later number moves the stored
     * one to userOldPhoneNum. The same number changes nothing, and invalid input stores nothing.
     */
    void savePhoneNumber(String phoneNum) {
        if (checkPhoneNumber(phoneNum)) {
            String phoneNumStored = AppConfig.getInstance(this).getOpenCardValue("oc_step2_userPhoneNum", "");
            if (phoneNumStored.equals("")) {
                AppConfig.getInstance(this).putOpenCardValue("oc_step2_userPhoneNum", phoneNum);
            } else {
                if (!phoneNumStored.equals(phoneNum)) {
                    AppConfig.getInstance(this).putOpenCardValue("oc_step2_userOldPhoneNum", phoneNumStored);
                    AppConfig.getInstance(this).putOpenCardValue("oc_step2_userPhoneNum", phoneNum);
                }
            }
        }
    }

    /**
     * The checks run in order: empty, format pattern, then equality with the family or emergency
     * contact number; the first failure toasts and returns false.
     */
    private boolean checkPhoneNumber(String phoneNum) {
        if (phoneNum.equals("")) {
            showToast("请填写手机号码");
            return false;
        } else {
            if (!RegexPatterns.PHONE_NUMBER.matcher(phoneNum).matches()) {
                showToast("手机号码格式不正确");
                return false;
            } else {
                String familyPhone = AppConfig.getInstance(this).getOpenCardValue("oc_step2_familyPhoneNum", "");
                String emergencyPhon = AppConfig.getInstance(this).getOpenCardValue("supplement_emergencyPhone", "");
                if (phoneNum.equals(familyPhone) || phoneNum.equals(emergencyPhon)) {
                    showToast("不能和亲属手机号码或紧急联系人号码一致");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    private void buildCommitData() {
        HashMap<String, String> step1 = AppConfig.getInstance(this).getOpenCardStep1();
        HashMap<String, String> step2 = AppConfig.getInstance(this).getOpenCardStep2();
        HashMap<String, String> step3 = AppConfig.getInstance(this).getOpenCardStep3();
        ArrayList<ApplyOcStepTwoData> supplementList = OpenCardExclusiveListActivity.supplementData;
        List<String> valueList = new ArrayList<String>();
        if (Utility.isListNotEmpty(supplementList)) {
            for (ApplyOcStepTwoData ele : supplementList) {
                ArrayList<ApplyOcStepTwoData.Property> propertyList = ele.getPropertys();
                for (ApplyOcStepTwoData.Property property : propertyList) {
                    if (!valueList.contains(property.getProperty())) {
                        valueList.add(property.getProperty());
                    }
                }
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // String.replace strips the prefix wherever it occurs, so "oc_step2_x" becomes "x"; a key
        // repeated in a later step overwrites the earlier value, so step 3 wins.
        copyParamsStripPrefix(step1, params, "oc_step1_");
        copyParamsStripPrefix(step2, params, "oc_step2_");
        copyParamsStripPrefix(step3, params, "oc_step3_");
        // The stored number is sent as userOldPhoneNum only when it differs from the field; a
        // matching number sends an empty string.
        String userOldPhoneNum = AppConfig.getInstance(this).getOpenCardValue("oc_step2_userPhoneNum", "");
        if (userOldPhoneNum.equals(phoneInput.getText().toString())) {
            userOldPhoneNum = "";
        }
        // These entries are put after the step maps, so they override any same-named keys from the
        // steps.
        params.put("userOldPhoneNum", userOldPhoneNum);
        params.put("userPhoneNum", phoneInput.getText().toString());
        params.put("homeAddressStr", AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_houseAddress", ""));
        params.put("companyAddressStr", AppConfig.getInstance(this).getOpenCardValue("oc_step2_company_address", ""));
        params.put("idIssueAddressStr", AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_idIssueAddress", ""));
        JSONObject json = new JSONObject();
        for (String ele : params.keySet()) {
            try {
                json.put(ele, params.get(ele));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole JSON text is passed through DataEncoder.encode, and the result is reused by
        // every later request until the next rebuild.
        commitData = DataEncoder.encode(json.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits made in the information screen reach both
        // the bank record and the payload.
        loadApplyData();
        buildCommitData();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so onTick and onFinish do not touch the button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends only the bank id, payload and common params; the reply is handled by
     * VerificationCommitCallback.
     */
    private void submitToUrl(String url) {
        HttpUtils httpUtils = new HttpUtils(60 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("ibankid", bankId);
        params.addBodyParameter("data", commitData);
        addCommonParams(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new VerificationCommitCallback(this));
    }

    /**
     * Writes into dest in place, so later calls overwrite earlier keys after the prefix is
     * stripped.
     */
    private void copyParamsStripPrefix(HashMap<String, String> src, HashMap<String, String> dest, String prefix) {
        for (Map.Entry<String, String> entry : src.entrySet()) {
            dest.put(entry.getKey().replace(prefix, ""), entry.getValue());
        }
    }

    /**
     * An inner class so its callbacks can change getCodeButton directly; onTick shows whole
     * seconds left, for example 59500 ms left shows 59 by integer division.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            getCodeButton.setText("获取验证码");
            getCodeButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.check_dot));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The locked look and the non-clickable state are reapplied on every tick.
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.uncheck_dot));
            getCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }

    }
}
