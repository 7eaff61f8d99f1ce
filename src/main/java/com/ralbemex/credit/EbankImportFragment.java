/*
 * Drives a screen for logging into one bank's online account so its data can be imported. onCreate
 * reads the SupportBankData argument and registers a broadcast receiver and an EventBus
 * subscriber, which onDetach undoes. onCreateView binds every view and ends in showDefaultBank,
 * which configures the form through applyBankConfig. That step decides which rows are shown and
 * may start an AsyncTask that downloads an image auth code. Form input is copied into the shared
 * extraParams bundle, validated, and sent with the SMS check or bank login request, whose results
 * come back through callback and handler objects built with this fragment. A bank grid with
 * translate animations sits alongside and is driven by the same selection fields.
 */
package com.ralbemex.credit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huishuakapa6.credit.R;
import com.crypto.codec.util.DataEncoder;
import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.data.EbankAccountType;
import com.ralbemex.data.EbankLoginType;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ImportEventData;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.filter.CardNumberFormatWatcher;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.SupportBankThread;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.ralbemex.util.ViewAnimHelper;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Covers the setBackground call in setBackgroundCompat, which runs only above the JELLY_BEAN
 * check.
 */
@SuppressLint("NewApi")
public class EbankImportFragment extends Fragment implements View.OnClickListener {

    /**
     * These flags are static, so every instance shares them. BankGridAdapter.getView calls
     * animateBankToSlot when either of the first two is set, and that method picks the direction
     * from them. If both are set, the overshoot block runs second and its coordinates win.
     */
    public static boolean anticipateAnimation = false;
    public static boolean overshootAnimation = false;
    public static boolean animationEnabled = false;
    LinearLayout ebankImportLayout;

    private TextView agreementDetailText;
    TextView selectBankText;
    ImageView selectBankLogo;
    LinearLayout selectBankLayout;
    FrameLayout frameLayout;

    /**
     * Uses the older setBackgroundDrawable up to and including JELLY_BEAN and setBackground above
     * it, so one call works on both ranges. The login-type buttons in onClick rely on it.
     */
    public void setBackgroundCompat(View v, Drawable drawable) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(drawable);
        } else {
            v.setBackground(drawable);
        }

    }


    /**
     * Shown by showNetErrorIfOffline when there is no network. Its click runs startImporting.
     */
    private View netErrorView;
    /**
     * Made visible by startImporting while the bank list loads, and hidden again by showBankGrid.
     */
    private View importingLayout;

    /**
     * Must run before onCreateView, because showDefaultBank needs selectedBankData. The receiver
     * and EventBus registrations made here are paired with the unregister calls in onDetach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold a SupportBankData under "SupportBankData". Null arguments would
        // throw here, and a missing entry leaves selectedBankData null, which fails later in
        // showDefaultBank.
        selectedBankData = (SupportBankData) getArguments().getSerializable(
                "SupportBankData");
        // 注册AuthCodeReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_AUTHCODE");
        // The same authCodeReceiver instance must be passed to unregisterReceiver in onDetach, so
        // it is created once as a field.
        getActivity().registerReceiver(authCodeReceiver, filter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the latest auth code download, the expiry countdown and the SMS countdown so that
        // none of them touches views after the fragment is gone.
        if (authCodeTask != null
                && authCodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            authCodeTask.cancel(true);
        }
        if (overdueThread != null && overdueThread.isAlive()) {
            overdueThread.interrupt();
        }
        if (countDownThread != null && countDownThread.isAlive()) {
            countDownThread.cancel();
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this line depends on onCreate having completed.
        getActivity().unregisterReceiver(authCodeReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives ImportEventData posted on EventBus, delivered on the main thread. Only type 201,
     * the requestType written by collectLoginParams, is handled. A success flag that is null or
     * false is ignored, and only a true flag finishes the host activity.
     */
    public void onEventMainThread(ImportEventData event) {
        if (event == null) {
            return;
        }
        if (event.getRequestType() == 201) {
            if (event.getSuccessFlag() != null && event.getSuccessFlag()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Binds every view the other methods use and routes clicks to onClick. showDefaultBank is
     * called last because it reads many of these views and may start an auth code download, whose
     * onPreExecute touches loadingImage.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebank_import,
                container, false);
        ebankImportLayout = (LinearLayout) view.findViewById(R.id.ebank_import_ebank);
        selectBankText = (TextView) view
                .findViewById(R.id.select_bank_textview);
        selectBankLogo = (ImageView) view.findViewById(R.id.select_bank_logo);
        selectBankLayout = (LinearLayout) view.findViewById(R.id.select_bank_linear);
        bankGrid = (GridView) view.findViewById(R.id.ebank_import_bankgrid);
        usernameEdit = (EditText) view
                .findViewById(R.id.ebank_username);
        passwordEdit = (EditText) view
                .findViewById(R.id.ebank_password);
        authCodeEdit = (EditText) view
                .findViewById(R.id.ebank_authcode);
        authCodeImage = (ImageView) view
                .findViewById(R.id.ebank_authcode_image);
        authCodeOverdue = (TextView) view
                .findViewById(R.id.ebank_authcode_overdue);
        authCodeOverdueText = (TextView) view
                .findViewById(R.id.ebank_authcode_overdue_text);
        authCodeLayout = (LinearLayout) view
                .findViewById(R.id.ebank_import_authcode);
        frameLayout = (FrameLayout) view.findViewById(R.id.framelayout);
        accountTypeText = (TextView) view.findViewById(R.id.account_type);
        accountTypeLayout = (LinearLayout) view.findViewById(R.id.ebank_import_account_type_linear);
        loginTypeLayout = (LinearLayout) view
                .findViewById(R.id.ebank_import_login_type_linear);
        loginTypeText1 = (TextView) view
                .findViewById(R.id.login_type_text1);
        loginTypeText2 = (TextView) view
                .findViewById(R.id.login_type_text2);
        attribute1Layout = (LinearLayout) view
                .findViewById(R.id.ebank_import_attribute1_linear1);
        attribute2Layout = (LinearLayout) view
                .findViewById(R.id.ebank_import_attribute2_linear2);
        attribute1Edit = (EditText) view
                .findViewById(R.id.attribute1_edittext1);
        attribute2Edit = (EditText) view
                .findViewById(R.id.attribute2_edittext2);
        agreementDetailText = (TextView) view
                .findViewById(R.id.agreement_detail);
        savePwdCheckBox = (ImageView) view
                .findViewById(R.id.savePwdCheckBox);

        netErrorView = view.findViewById(R.id.ebank_neterror1);
        importingLayout = view.findViewById(R.id.importing_linear1);
        importingBankLogo = (ImageView) view
                .findViewById(R.id.importing_bankgrid_image1);
        importingNextStepView = view.findViewById(R.id.importing_nextstep);
        nextStepEdit = (EditText) view
                .findViewById(R.id.nextstep_edittext);

        requestAuthCodeText = (TextView) view
                .findViewById(R.id.request_authcode);
        countDownText = (TextView) view.findViewById(R.id.count_down);
        phoneNumText = (TextView) view.findViewById(R.id.phone_num);
        loadingImage = (ImageView) view
                .findViewById(R.id.loading_image);
        sendCodeTipView = view.findViewById(R.id.sendcode_tip_view);

        requestAuthCodeText.setOnClickListener(this);
        netErrorView.setOnClickListener(this);
        agreementDetailText.setOnClickListener(this);
        loginTypeText1.setOnClickListener(this);
        loginTypeText2.setOnClickListener(this);
        accountTypeLayout.setOnClickListener(this);
        // Touch handling for the bank grid is delegated to a listener that holds this fragment.
        bankGrid.setOnTouchListener(new EbankTouchListener(this));

        selectBankContainer = (LinearLayout) view.findViewById(R.id.ebank_import_select_bank);
        loginContainer = (LinearLayout) view.findViewById(R.id.ebank_import_login);
        agreementCheckBox = (ImageView) view.findViewById(R.id.agreementCheckBox);
        agreementCheckBox.setOnClickListener(this);
        View agreementFrame = view.findViewById(R.id.agreementLinear);
        agreementFrame.setOnClickListener(this);
        View savePwdFrame = view.findViewById(R.id.savePwdLinear);
        savePwdFrame.setOnClickListener(this);
        View submitBtn = view.findViewById(R.id.ebank_import_submit_btn);
        submitBtn.setOnClickListener(this);
        View nextStepBtn = view.findViewById(R.id.ebank_import_submit_nextstep);
        nextStepBtn.setOnClickListener(this);


        // Each call adds another global layout listener to selectBankContainer's tree observer.
        // showBankGrid calls attachLayoutListener again.
        attachLayoutListener();
        selectBankLayout.setOnClickListener(new EbankReselectClickListener(this));
        authCodeImage.setOnClickListener(new EbankRefreshClickListener(this));

        // The key listener gets this fragment, so it can act on key presses in the password field.
        passwordEdit.setOnKeyListener(new EbankKeyListener(this));
        showDefaultBank();
        return view;
    }

    /**
     * Skips the bank grid and opens the login form straight away for the bank passed in the
     * arguments. applyBankConfig(…, 0, 0) selects the first login type and the first account type,
     * and rebuilds the account type labels.
     */
    public void showDefaultBank() {
        selectBankContainer.setVisibility(View.GONE);
        ebankImportLayout.setVisibility(View.GONE);
        loginContainer.setVisibility(View.VISIBLE);
        int margin = getResources().getDimensionPixelSize(R.dimen.default_margin);
        loginContainer.setPadding(0, margin, 0, 0);
        // bankId is derived from the bank name and is sent by the auth code, SMS and login
        // requests. It is assigned before applyBankConfig, which may start an auth code download.
        bankId = RalbemexMap.getBankIdByName(selectedBankData.getBankName());
        applyBankConfig(selectedBankData, 0, 0);
    }

    /**
     * Does nothing while bankList is null or empty. Otherwise it makes a new BankGridAdapter on
     * each call. The adapter copies the bank names, so later changes to bankList are not shown
     * until this runs again.
     */
    public void showBankGrid() {
        if (bankList != null && bankList.size() > 0) {
            frameLayout.setVisibility(View.VISIBLE);
            selectBankContainer.setVisibility(View.VISIBLE);
            attachLayoutListener();
            netErrorView.setVisibility(View.GONE);
            importingLayout.setVisibility(View.GONE);
            bankGridAdapter = new BankGridAdapter(bankList);
            bankGrid.setAdapter(bankGridAdapter);
        }
    }

    /**
     * Only acts when offline. It does not hide netErrorView when online; showBankGrid does that.
     */
    public void showNetErrorIfOffline() {
        if (!Utility.isNetworkAvailable(getActivity())) {
            frameLayout.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void attachLayoutListener() {
        ViewTreeObserver viewTreeObserver = selectBankContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new EbankLayoutListener(this));
    }

    private EditText nextStepEdit;
    private ImageView importingBankLogo;
    View importingNextStepView;

    /**
     * Starts a SupportBankThread with the bank list URL, and its results come back through
     * loginResultHandler. The select area is hidden and the importing layout with a rotating logo
     * is shown until that result arrives. The net error view's click calls this method to retry.
     */
    public void startImporting() {
        String url = AppConfig.getInstance(getActivity()).getBankListUrl();
        bankListThread = new SupportBankThread(getActivity(),
                loginResultHandler, url);
        bankListThread.start();
        selectBankContainer.setVisibility(View.GONE);
        importingLayout.setVisibility(View.VISIBLE);
        ViewAnimHelper.startRotation(importingBankLogo);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each call cancels a still-running previous task before replacing authCodeTask, so onDetach
     * only needs to cancel the latest. The "" argument is not read.
     */
    public void fetchAuthCodeImage() {
        if (authCodeTask != null
                && authCodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            authCodeTask.cancel(true);
        }
        authCodeTask = new AuthCodeTask();
        authCodeTask.execute("");
    }

    /**
     * onPreExecute shows a spinning loadingImage on the UI thread. doInBackground posts the form
     * on a worker thread, and onPostExecute decodes the bytes back on the UI thread.
     */
    class AuthCodeTask extends AsyncTask<String, Integer, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            return fetchAuthCodeBytes(params);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            showAuthCodeResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingImage.setVisibility(View.VISIBLE);
            ViewAnimHelper.startRotation(loadingImage);
        }

        /**
         * Posts appId, accessToken and bankId as a UTF-8 form to the verify-code URL. It returns
         * the body bytes only for HTTP 200. Any other status, or a caught protocol or IO error,
         * returns null. bankId is read from the fragment field here on the worker thread, so it
         * must be set before fetchAuthCodeImage is called.
         */
        protected byte[] fetchAuthCodeBytes(String... params) {
            byte[] responseBytes = null;
            // create parameter list
            String url = AppConfig.getInstance(getActivity()).getBankVerifyCodeUrl();
            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            String appid = AppConfig.getInstance(getActivity()).getAtlAppId();
            String token = AppConfig.getInstance(getActivity()).getAtlToken();
            formParams.add(new BasicNameValuePair("appId", appid));
            formParams.add(new BasicNameValuePair("accessToken", token));
            formParams.add(new BasicNameValuePair("bankId", bankId));

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            UrlEncodedFormEntity formEntity = null;
            try {
                formEntity = new UrlEncodedFormEntity(formParams, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpPost.setEntity(formEntity);
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    responseBytes = EntityUtils.toByteArray(httpResponse
                            .getEntity());
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The client is created fresh on each call and shut down in finally, so no
                // connection outlives the task, even after an exception.
                httpClient.getConnectionManager().shutdown();
            }
            return responseBytes;
        }

        /**
         * Runs from onPostExecute, where super.onPostExecute is a no-op. Bytes that decode to a
         * bitmap are shown and start the expiry countdown. Other non-null bytes are parsed as XML
         * instead. A null result changes nothing except the spinner.
         */
        protected void showAuthCodeResult(byte[] result) {
            super.onPostExecute(result);
            if (result != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(result, 0,
                        result.length);
                if (bm != null) {
                    authCodeLayout.setVisibility(View.VISIBLE);
                    authCodeImage.setImageBitmap(bm);
                    startOverdueCountdown();
                } else {
                    // Bytes that BitmapFactory cannot decode are read as an XML reply. The code
                    // attribute of a Resp element decides the layout. For example, `<Resp
                    // code="1"/>` hides the auth code row, while any other code, or no Resp at
                    // all, shows the row with the pic_icon placeholder.
                    ByteArrayInputStream stream = new ByteArrayInputStream(
                            result);
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory
                                .newInstance();
                        XmlPullParser parser = factory.newPullParser();
                        parser.setInput(stream, "UTF-8");
                        int eventType = parser.getEventType();
                        String code = "";
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            // getName is null for non-tag events, but it is only dereferenced in
                            // the START_TAG case, where it is set.
                            String nodeName = parser.getName();
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    // If several Resp elements appear, the code of the last one is
                                    // kept.
                                    if (nodeName.equals("Resp")) {
                                        code = parser.getAttributeValue(null,
                                                "code");
                                    }
                                    break;
                            }
                            eventType = parser.next();
                        }
                        if ("1".equals(code)) {
                            authCodeLayout.setVisibility(View.GONE);
                        } else {
                            authCodeLayout.setVisibility(View.VISIBLE);
                            authCodeImage.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.pic_icon));
                        }
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Reached on every path, including a null result and a caught parse error, so the
            // spinner started in onPreExecute always stops.
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only the latest expiry thread is tracked in overdueThread. A live one is interrupted before
     * it is replaced, and onDetach interrupts the latest one. The expiry texts are made visible
     * before the thread starts.
     */
    public void startOverdueCountdown() {
        if (overdueThread != null && overdueThread.isAlive()) {
            overdueThread.interrupt();
        }
        authCodeOverdueText.setVisibility(View.VISIBLE);
        authCodeOverdue.setVisibility(View.VISIBLE);
        overdueThread = new Thread(new CountdownTask(this));
        overdueThread.start();
    }

    /**
     * Replaces any live SMS countdown with a new CountdownThread built from 60 and
     * smsCountdownHandler. Only the newest instance is kept for onDetach to cancel.
     */
    public void startCountDown() {
        if (countDownThread != null && countDownThread.isAlive()) {
            countDownThread.cancel();
        }
        countDownThread = new com.ralbemex.net.CountdownThread(60,
                smsCountdownHandler);
        countDownThread.start();
    }

    /**
     * Created with the fragment itself, so it exists before startCountDown first passes it to a
     * CountdownThread.
     */
    public Handler smsCountdownHandler = new EbankCountdownHandler(this);

    /**
     * Selects from bankList by index and then configures the form the same way applyBankConfig
     * does. A negative bankIndex keeps the current selectedBank, which must already be set. A
     * negative loginTypeIndex picks the first login type but leaves accountTypeLabels as built by
     * the last non-negative call. Each early return leaves the views as they were at that point.
     */
    public void selectBankItem(int bankIndex, int loginTypeIndex,
                               int accountTypeIndex) {
        if (bankList == null || bankList.size() < 1) {
            return;
        }
        if (bankIndex >= 0) {
            // Unlike applyBankConfig, this remembers the chosen bank in selectedBank, so a later
            // call with bankIndex -1 can reuse it.
            selectedBank = bankList.get(bankIndex);
        }
        if (selectedBank.getLoginTypeList().size() < 1) {
            return;
        }

        if (loginTypeIndex >= 0) {
            selectedLoginType = selectedBank.getLoginTypeList().get(
                    loginTypeIndex);
            accountTypeLabels.clear();
            for (EbankAccountType accountType : selectedLoginType
                    .getAccountTypeList()) {
                accountTypeLabels.add(accountType.getAccountTypeName());
            }
            // The first label is read only when there is one; the emptiness check below returns
            // early otherwise.
            if (!accountTypeLabels.isEmpty()) {
                accountTypeText.setText("账号类型:" + accountTypeLabels.get(0));
            }
        } else {
            selectedLoginType = selectedBank.getLoginTypeList().get(0);
        }

        if (selectedLoginType.getAccountTypeList().size() < 1) {
            return;
        }

        if (accountTypeIndex >= 0) {
            selectedAccountType = selectedLoginType.getAccountTypeList().get(
                    accountTypeIndex);
        } else {
            selectedAccountType = selectedLoginType.getAccountTypeList().get(0);
        }

        if (selectedBank.getLoginTypeList().size() > 1) {
            loginTypeLayout.setVisibility(View.VISIBLE);
        } else {
            loginTypeLayout.setVisibility(View.GONE);
        }

        // accountTypeText changes only when there is more than one account type and an explicit
        // index is given. accountTypeLabels must then line up with the current login type's list,
        // or get(accountTypeIndex) reads a stale label.
        if (selectedLoginType.getAccountTypeList().size() > 1) {
            accountTypeLayout.setVisibility(View.VISIBLE);
            if (accountTypeIndex >= 0) {
                accountTypeText.setText("账号类型:"
                        + accountTypeLabels.get(accountTypeIndex));
            }
        } else {
            accountTypeLayout.setVisibility(View.GONE);
        }

        // Showing the row also starts a new image download. fetchAuthCodeImage cancels any
        // download still running.
        if (!selectedAccountType.isShowAuthCode()) {
            authCodeLayout.setVisibility(View.GONE);
        } else {
            authCodeLayout.setVisibility(View.VISIBLE);
            fetchAuthCodeImage();
        }

        // Each attribute row is shown only for a non-null, non-empty attribute, and that text
        // becomes the hint. Otherwise the row is hidden, but its EditText keeps any text, which
        // collectLoginParams still reads.
        if (selectedAccountType.getAttribute1() != null
                && !"".equals(selectedAccountType.getAttribute1())) {
            attribute1Layout.setVisibility(View.VISIBLE);
            attribute1Edit.setHint(selectedAccountType.getAttribute1());
        } else {
            attribute1Layout.setVisibility(View.GONE);
        }

        if (selectedAccountType.getAttribute2() != null
                && !"".equals(selectedAccountType.getAttribute2())) {
            attribute2Layout.setVisibility(View.VISIBLE);
            attribute2Edit.setHint(selectedAccountType.getAttribute2());
        } else {
            attribute2Layout.setVisibility(View.GONE);
        }

        usernameEdit.setHint(selectedAccountType.getAccountTypeName());

        passwordEdit.setHint(selectedAccountType.getPasswordHint());

        // The card-number formatter is attached only for names containing "卡号" and no "/". Each
        // call removes the previous watcher before adding a fresh one, which is kept in
        // cardNumberWatcher for removal.
        if (selectedAccountType.getAccountTypeName().contains("卡号") && !isSlashAccountType()) {
            usernameEdit.removeTextChangedListener(this.cardNumberWatcher);
            this.cardNumberWatcher = new CardNumberFormatWatcher(usernameEdit);
            usernameEdit.addTextChangedListener(this.cardNumberWatcher);
        } else {
            usernameEdit.removeTextChangedListener(this.cardNumberWatcher);
        }
    }

    /**
     * Returns false for a null account type or an empty name. A "/" in the name turns off both the
     * card-number formatter and the format checks in validateLoginInput.
     */
    private boolean isSlashAccountType() {
        return selectedAccountType != null && !TextUtils.isEmpty(selectedAccountType.getAccountTypeName()) && selectedAccountType.getAccountTypeName().contains("/");
    }

    /**
     * Configures the form from the given bank data without touching selectedBank. It is called
     * with (0,0) by showDefaultBank, and with (0,-1) or (1,-1) by the two login-type buttons.
     * Index 1 is only reachable from the second button, which sits in loginTypeLayout, shown only
     * when the bank has more than one login type. For example, (1,-1) selects the second login
     * type, rebuilds the labels, puts the first label in accountTypeText and selects the first
     * account type.
     */
    public void applyBankConfig(SupportBankData bankData, int loginTypeIndex, int accountTypeIndex) {
        // An empty login type list returns before any view or selection changes, so the previous
        // selection stays.
        if (bankData.getLoginTypeList().size() < 1) {
            return;
        }

        if (loginTypeIndex >= 0) {
            selectedLoginType = bankData.getLoginTypeList().get(
                    loginTypeIndex);
            accountTypeLabels.clear();
            for (EbankAccountType accountType : selectedLoginType
                    .getAccountTypeList()) {
                accountTypeLabels.add(accountType.getAccountTypeName());
            }
            if (!accountTypeLabels.isEmpty()) {
                accountTypeText.setText("账号类型:" + accountTypeLabels.get(0));
            }
        } else {
            selectedLoginType = bankData.getLoginTypeList().get(0);
        }

        // With no account types, selectedAccountType keeps its previous value and none of the rows
        // below are updated.
        if (selectedLoginType.getAccountTypeList().size() < 1) {
            return;
        }

        if (accountTypeIndex >= 0) {
            selectedAccountType = selectedLoginType.getAccountTypeList().get(
                    accountTypeIndex);
        } else {
            selectedAccountType = selectedLoginType.getAccountTypeList().get(0);
        }

        if (bankData.getLoginTypeList().size() > 1) {
            loginTypeLayout.setVisibility(View.VISIBLE);
        } else {
            loginTypeLayout.setVisibility(View.GONE);
        }

        if (selectedLoginType.getAccountTypeList().size() > 1) {
            accountTypeLayout.setVisibility(View.VISIBLE);
            if (accountTypeIndex >= 0) {
                accountTypeText.setText("账号类型:"
                        + accountTypeLabels.get(accountTypeIndex));
            }
        } else {
            accountTypeLayout.setVisibility(View.GONE);
        }

        if (!selectedAccountType.isShowAuthCode()) {
            authCodeLayout.setVisibility(View.GONE);
        } else {
            authCodeLayout.setVisibility(View.VISIBLE);
            fetchAuthCodeImage();
        }

        if (selectedAccountType.getAttribute1() != null
                && !"".equals(selectedAccountType.getAttribute1())) {
            attribute1Layout.setVisibility(View.VISIBLE);
            attribute1Edit.setHint(selectedAccountType.getAttribute1());
        } else {
            attribute1Layout.setVisibility(View.GONE);
        }

        if (selectedAccountType.getAttribute2() != null
                && !"".equals(selectedAccountType.getAttribute2())) {
            attribute2Layout.setVisibility(View.VISIBLE);
            attribute2Edit.setHint(selectedAccountType.getAttribute2());
        } else {
            attribute2Layout.setVisibility(View.GONE);
        }

        usernameEdit.setHint(selectedAccountType.getAccountTypeName());

        passwordEdit.setHint(selectedAccountType.getPasswordHint());

        // The same rule as in selectBankItem: the card-number formatter is attached only for names
        // with "卡号" and no "/". The old watcher is always removed first, so at most one is ever
        // attached.
        if (selectedAccountType.getAccountTypeName().contains("卡号") && !isSlashAccountType()) {
            usernameEdit.removeTextChangedListener(this.cardNumberWatcher);
            this.cardNumberWatcher = new CardNumberFormatWatcher(usernameEdit);
            usernameEdit.addTextChangedListener(this.cardNumberWatcher);
        } else {
            usernameEdit.removeTextChangedListener(this.cardNumberWatcher);
        }
    }

    /**
     * Listens for REFRESH_AUTHCODE broadcasts and reloads the auth code image each time one
     * arrives. It does not check whether the account type needs an auth code.
     */
    private class AuthCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equals("REFRESH_AUTHCODE")) {
                fetchAuthCodeImage();
            }
        }
    }

    /**
     * Sends the SMS check. The common parameters come first, and then every extraParams entry is
     * copied over them, so the bundle wins on shared keys. That bundle includes bankRand, just put
     * there by the next-step click. All values are sent as headers. The loading dialog is created
     * after enqueue, and its reference is kept in progressDialog for the callback.
     */
    public void submitVerificationCode() {
        String url = AppConfig.getInstance(getActivity()).getCheckSmsUrl();
        HashMap<String, String> params = CommonParams.buildCommonParams(getActivity());
        Set<String> keySet = extraParams.keySet();
        for (String key : keySet) {
            params.put(key, extraParams.getString(key));
        }
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(params)
                .enqueue(new EbankImportCallback(this));
        progressDialog = Utility.createCancelableLoadingDialog(getActivity(), null, false);

    }

    /**
     * Asks for an SMS code. Unlike the other two requests, only bankId is added to the common
     * parameters, and extraParams is not sent.
     */
    public void requestPhoneCode() {
        String url = AppConfig.getInstance(getActivity()).getSendSmsUrl();
        HashMap<String, String> params = CommonParams.buildCommonParams(getContext());
        params.put("bankId", bankId);
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(params)
                .enqueue(new EbankPhoneCallback(this));
        progressDialog = Utility.createCancelableLoadingDialog(getActivity(), null, false);

    }


    /**
     * Sends the login built by collectLoginParams. The merge order is the same as in
     * submitVerificationCode, so extraParams values override common parameters with the same key.
     * onClick calls this only after validateLoginInput passes.
     */
    public void submitBankLogin() {
        String url = AppConfig.getInstance(getActivity()).getBankBillUrl();
        Set<String> keySet = extraParams.keySet();
        HashMap<String, String> params = CommonParams.buildCommonParams(getActivity());
        for (String key : keySet) {
            params.put(key, extraParams.getString(key));
        }
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(params)
                .enqueue(new EbankVerifyCallback(this));
        progressDialog = Utility.createCancelableLoadingDialog(getActivity(), null, false);
    }

    /**
     * Forwards every extraParams entry, including the encoded username and password, together with
     * taskId, to the importing activity. After that it resets the auth code row if the account
     * type does not use one.
     */
    public void openImportingPage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ImportingCreditCardActivity.class);
        intent.putExtras(extraParams);
        intent.putExtra("taskId", taskId);
        getActivity().startActivity(intent);
        clearAuthCodeIfHidden();
    }

    /**
     * The row can be visible while isShowAuthCode is false, because showAuthCodeResult and the
     * REFRESH_AUTHCODE receiver show it without checking. The typed code is cleared as well, so
     * validateLoginInput and collectLoginParams do not pick it up later.
     */
    final void clearAuthCodeIfHidden() {
        if (selectedAccountType != null
                && !selectedAccountType.isShowAuthCode()
                && authCodeLayout.getVisibility() == View.VISIBLE) {
            // 隐藏验证码后清楚之前输入的验证码
            authCodeEdit.setText("");
            authCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and reused. Later calls swap in the new text through setContent. A
     * call made while the dialog is already showing is dropped, so the message on screen stays.
     */
    final void showMessageDialog(String message) {
        if (messageDialog == null) {
            PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(
                    getActivity());
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setConfirmButton("确定", new DialogDismissListener(this));
            messageDialog = builder.create();
            messageDialog.setCanceledOnTouchOutside(false);
        }
        if (!messageDialog.isShowing()) {
            messageDialog.setContent(message);
            messageDialog.show();
        }
    }

    private PopDialog messageDialog;

    /**
     * One handler serves every clickable view registered in onCreateView, and view ids select the
     * case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_detail:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("WEBPAGE_TITLE", agreementDetailText.getText());
                intent.putExtra("WEBPAGE_URL", AppConfig.getInstance(getActivity()).getIntroductionUrl());
                getActivity().startActivity(intent);
                break;
            case R.id.savePwdLinear:
                // toggleCheckBox returns the new state, which must be stored back; the field is
                // passed by value.
                savePwdChecked = toggleCheckBox(savePwdCheckBox, savePwdChecked);
                break;
            case R.id.agreementCheckBox:
            case R.id.agreementLinear:
                agreementChecked = toggleCheckBox(agreementCheckBox, agreementChecked);
                break;
            case R.id.ebank_neterror1:
                startImporting();
                break;
            case R.id.request_authcode:
                requestPhoneCode();
                break;
            case R.id.ebank_import_submit_nextstep:
                // The SMS code replaces the bankRand that collectLoginParams had filled from the
                // image auth code field. The whole bundle is then resent by
                // submitVerificationCode.
                String bankRand = nextStepEdit.getText().toString();
                if (TextUtils.isEmpty(bankRand)) {
                    showToast("请输入手机验证码");
                } else {
                    extraParams.putString("bankRand", bankRand);
                    submitVerificationCode();
                }
                break;
            // Each login-type button restyles both buttons so only one looks selected. It then
            // reconfigures the form with that login type and the default first account type.
            case R.id.login_type_text1:
                setBackgroundCompat(loginTypeText1, getResources()
                                .getDrawable(
                                        R.drawable.bg_ebankimport_logintype_selected1));
                loginTypeText1.setTextColor(getResources().getColor(R.color.white));
                setBackgroundCompat(loginTypeText2, getResources()
                                .getDrawable(
                                        R.drawable.bg_ebankimport_logintype2));
                loginTypeText2.setTextColor(getResources().getColor(R.color.import_btn_solid_color));
                applyBankConfig(selectedBankData, 0, -1);
                break;
            case R.id.login_type_text2:
                setBackgroundCompat(loginTypeText1, getResources()
                                .getDrawable(
                                        R.drawable.bg_ebankimport_logintype));
                loginTypeText1.setTextColor(getResources().getColor(R.color.import_btn_solid_color));
                setBackgroundCompat(loginTypeText2, getResources()
                                .getDrawable(
                                        R.drawable.bg_ebankimport_logintype_selected2));
                loginTypeText2.setTextColor(getResources().getColor(R.color.white));
                applyBankConfig(selectedBankData, 1, -1);
                break;
            case R.id.ebank_import_account_type_linear:
                // show() is called before setContentView so that the inflated layout replaces the
                // dialog's default content. The list adapter shares the accountTypeLabels list
                // itself.
                accountTypeDialog = new AlertDialog.Builder(getActivity())
                        .create();
                View dialogContentView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.alert_dialog_banklist, null);
                TextView title = (TextView) dialogContentView.findViewById(R.id.shop_errorinfo);
                title.setText("请选择账户类型");
                ListView dialogList = (ListView) dialogContentView
                        .findViewById(R.id.shoperror_dialog_list);
                dialogList.setAdapter(new StringListAdapter(accountTypeLabels));
                dialogList.setOnTouchListener(new MoveTouchListener(this));
                accountTypeDialog.show();
                accountTypeDialog.setContentView(dialogContentView);
                dialogList.setOnItemClickListener(new AccountTypeItemClickListener(this));
                break;
            case R.id.ebank_import_submit_btn:
                // 提交数据之前先行验证
                collectLoginParams();
                if (validateLoginInput()) {
                    submitBankLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收集输入的登录信息并写入请求参数
     */
    public void collectLoginParams() {
        // Whitespace is stripped so the spaces added by the card-number formatter are not sent or
        // checked. For example, "6222 0200 1234" becomes "622202001234".
        usernameValue = usernameEdit.getText().toString().replaceAll("\\s", "");
        passwordValue = passwordEdit.getText().toString();
        authCodeValue = authCodeEdit.getText().toString();
        attribute1Value = attribute1Edit.getText().toString();
        attribute2Value = attribute2Edit.getText().toString();

        extraParams.putString("requestType", "201");
        extraParams.putString("bankId", bankId);
        // selectedLoginType and selectedAccountType must be set, which happens in applyBankConfig
        // unless it returns early on empty lists.
        extraParams.putString("loginType", selectedLoginType.getLoginTypeName());
        extraParams.putString("accountType", selectedAccountType.getAccountTypeName());
        // Only the username and password go through DataEncoder.encode. Every other field is
        // stored as typed.
        extraParams.putString("idCardNo", DataEncoder.encode(usernameValue));
        extraParams.putString("bankPwd", DataEncoder.encode(passwordValue));
        extraParams.putString("bankRand", authCodeValue);
        extraParams.putString("type", "0");
        extraParams.putString("idCard6Num", attribute1Value);
        extraParams.putString("attribute2", attribute2Value);
        // A checked save-password box maps to "0", and an unchecked box maps to "1".
        extraParams.putString("iskeep", savePwdChecked ? "0" : "1");
        extraParams.putString("client", "0");
    }

    /**
     * Returns true only when every check passes, in this order: username present, format, password
     * present, auth code present when its row is visible, agreement accepted. Only the first
     * failure is shown as a toast. Format checks are skipped for names containing "/", and only
     * the first matching keyword among "身份证", "卡号" and "手机号" is tested.
     */
    public boolean validateLoginInput() {
        boolean valid = false;
        // 用户名是否输入正确
        if ("".equals(usernameValue)) {
            // A non-empty bankNameLabel prefixes the empty-username message. Otherwise a generic
            // message is shown.
            if (!"".equals(bankNameLabel)) {
                showToast(bankNameLabel + "不能为空");
            } else {
                showToast("网银账号不能为空");
            }
        } else {
            if (!isSlashAccountType()) {
                // matches() needs the whole string to match. For example, "11010519491231002X" is
                // 17 digits and a letter, which fits the second alternative of idCardPattern.
                if (selectedAccountType.getAccountTypeName().contains("身份证") && !idCardPattern.matcher(usernameValue).matches()) {
                    showToast("请输入正确的身份证号码");
                    return valid;
                } else if (selectedAccountType.getAccountTypeName().contains("卡号") && !cardNumberPattern.matcher(usernameValue).matches()) {
                    showToast("请输入正确的卡号");
                    return valid;
                } else if (selectedAccountType.getAccountTypeName().contains("手机号") && !phoneNumberPattern.matcher(usernameValue).matches()) {
                    showToast("请输入正确的手机号码");
                    return valid;
                }
            }
            if ("".equals(passwordValue)) {
                showToast("密码不能为空");
            } else {
                if (authCodeLayout.getVisibility() == View.VISIBLE
                        && "".equals(authCodeValue)) {
                    showToast("请输入验证码");
                } else {
                    if (!agreementChecked) {
                        showToast("请选择同意授权《示例卡网银数据协议》");
                    } else {
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }


    private ImageView agreementCheckBox;
    private ImageView savePwdCheckBox;
    View sendCodeTipView;

    /**
     * Flips the state and swaps the icon. true becomes false with gx_h_icon, and false becomes
     * true with gx_q_icon. The Boolean argument is a copy, so callers must use the return value.
     */
    public boolean toggleCheckBox(ImageView checkbox, Boolean isChecked) {
        if (isChecked) {
            checkbox.setImageResource(R.drawable.gx_h_icon);
            isChecked = false;
        } else {
            checkbox.setImageResource(R.drawable.gx_q_icon);
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * Null or empty messages are ignored, so callers can pass empty text without showing a blank
     * toast.
     */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    private String[] bankNames = new String[]{"工商银行", "农业银行", "建设银行", "中国银行",
            "招商银行"};
    private String[] cardTypes = new String[]{"信用卡", "储蓄卡"};

    /**
     * Shows one cell per bank name copied at construction. getView reuses convertView when it is
     * given. It also attaches a new click listener with the cell's position on each bind, and
     * starts the move animation while either animation flag is set.
     */
    class BankGridAdapter extends BaseAdapter {

        final EbankImportFragment fragment = EbankImportFragment.this;
        /**
         * This list is separate from the fragment's bankNames array and is the one the adapter
         * reads.
         */
        private List<String> bankNames = new ArrayList<String>();

        public BankGridAdapter(List<SupportBankData> bankList) {
            for (int i = 0; i < bankList.size(); i++) {
                this.bankNames.add(bankList.get(i).getBankName());
            }
        }

        @Override
        public int getCount() {
            return bankNames.size();
        }

        @Override
        public Object getItem(int position) {
            return bankNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.import_bank_grid_item, parent, false);
            }
            ImageView showImage = (ImageView) ViewHolder.get(convertView,
                    R.id.select_bank_logo);
            // This local bankId is the cell's own id, separate from the fragment's bankId field.
            // The logo is resolved from name to id to drawable.
            String bankId = RalbemexMap.getBankIdByName(bankNames.get(position));
            int bankResId = RalbemexMap.getBankLogoById(bankId);
            showImage.setImageResource(bankResId);
            TextView showText = (TextView) ViewHolder.get(convertView,
                    R.id.select_bank_bankname);
            showText.setText(bankNames.get(position));
            convertView.setOnClickListener(new EbankBankItemClickListener(this, showText, position));
            if (anticipateAnimation || overshootAnimation) {
                animateBankToSlot(convertView, position, bankNames, bankResId, bankId);
            }
            return convertView;
        }
    }


    /**
     * Keeps the list it is given, not a copy. For accountTypeLabels this means a later clear and
     * refill in applyBankConfig changes what an open dialog would show. getView inflates a new row
     * on each call.
     */
    class StringListAdapter extends BaseAdapter {
        private List<String> items;

        public StringListAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.alert_dialog_list_item, null);
            item.setText(items.get(position));
            return item;
        }
    }

    /**
     * These hold the last computed coordinates. Each animateBankToSlot call overwrites them before
     * building its animation.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    float containerHeight;
    float unusedOffset;

    /**
     * Moves a grid cell between its own spot and a point centred horizontally on bankGrid and
     * vertically within containerHeight, measured from the screen top. Anticipate moves the cell
     * there, and overshoot moves it back. For example, with a grid width of 720, a cell width of
     * 180 and loc[0] of 40, the centre X offset is 360-90-40=230. With loc[1] of 500,
     * containerHeight of 400 and a cell height of 150, the Y offset is -500+125=-375. The distance
     * is about 440 px.
     */
    public void animateBankToSlot(View bankView, int position, List<String> bankNames, int bankResId, String bankId) {

        int loc[] = new int[2];
        bankView.getLocationOnScreen(loc);
        int width = bankView.getWidth();
        int height = bankView.getHeight();

        if (anticipateAnimation) {
            startX = 0;
            startY = 0;
            endX = bankGrid.getWidth() / 2f - width / 2f - loc[0];
            endY = 0 - loc[1] + (containerHeight - bankView.getHeight()) / 2f;
        }
        if (overshootAnimation) {
            startX = bankGrid.getWidth() / 2f - width / 2f - loc[0];
            startY = 0 - loc[1] + (containerHeight - bankView.getHeight()) / 2f;
            endX = 0;
            endY = 0;
        }
        // The straight-line length of the move in pixels, which sets both timings below.
        Double distance = Math.sqrt(
                Math.abs(startX - endX) * Math.abs(startX - endX) + Math.abs(startY - endY) * Math.abs(startY - endY));
        final TranslateAnimation ta = new TranslateAnimation(startX, endX, startY, endY);

        Interpolator interpolator = null;
        if (anticipateAnimation) {
            interpolator = new AnticipateInterpolator();
        }
        if (overshootAnimation) {
            interpolator = new OvershootInterpolator();
            // With a distance of 440, the delay before the overshoot move is |600-440| = 160 ms.
            ta.setStartOffset(Math.abs(600 - Math.round(distance.doubleValue())));
        }
        ta.setInterpolator(interpolator);
        ta.setAnimationListener(new EbankAnimationListener(this, bankNames, position, bankResId, width, height, bankId));

        // The fixed 700 ms applies only to an anticipate move for the cell at
        // lastAnimatedPosition. Otherwise anticipate lasts |800-distance| ms, for example 360 ms
        // for 440 px, and overshoot lasts distance ms.
        if (lastAnimatedPosition == position && anticipateAnimation) {
            ta.setDuration(700);
        } else {
            if (anticipateAnimation) {
                ta.setDuration(Math.abs(800 - Math.round(distance.doubleValue())));
            } else {
                ta.setDuration(Math.round(distance.doubleValue()));
            }
        }
        // Keeps the cell at its end offset once the animation finishes, instead of snapping back.
        ta.setFillAfter(true);
        bankView.startAnimation(ta);
    }

    /**
     * Read by showBankGrid and selectBankItem, which both treat null or empty as "no banks" and
     * return.
     */
    List<SupportBankData> bankList;
    /**
     * Only the latest expiry thread is kept, so startOverdueCountdown and onDetach can interrupt
     * it.
     */
    private Thread overdueThread;

    private com.ralbemex.net.CountdownThread countDownThread;

    private SupportBankThread bankListThread;

    BankGridAdapter bankGridAdapter;

    /**
     * The latest image download, replaced by fetchAuthCodeImage and cancelled by it or by onDetach
     * while it is unfinished.
     */
    private AuthCodeTask authCodeTask;

    private SupportBankData selectedBank;

    private EbankLoginType selectedLoginType;

    /**
     * The current account type. It decides the visible rows, the hints, the username format checks
     * and the auth code clearing.
     */
    private EbankAccountType selectedAccountType;

    private GridView bankGrid;

    LinearLayout selectBankContainer;
    LinearLayout loginContainer;

    EditText usernameEdit;
    EditText passwordEdit;
    EditText authCodeEdit;
    ImageView authCodeImage;
    TextView authCodeOverdue;
    TextView authCodeOverdueText;
    LinearLayout authCodeLayout;
    TextView accountTypeText;
    private LinearLayout accountTypeLayout;
    private LinearLayout loginTypeLayout;
    private TextView loginTypeText1;
    private TextView loginTypeText2;
    private LinearLayout attribute1Layout;
    private LinearLayout attribute2Layout;
    private EditText attribute1Edit;
    private EditText attribute2Edit;

    TextView requestAuthCodeText;
    TextView countDownText;
    TextView phoneNumText;
    private ImageView loadingImage;

    /**
     * Names of the current login type's account types. It is rebuilt only when a non-negative
     * login type index is passed, and it backs the account type dialog.
     */
    List<String> accountTypeLabels = new ArrayList<String>();
    private String usernameValue;
    private String passwordValue;
    private String authCodeValue;
    private String attribute1Value;
    private String attribute2Value;

    /**
     * Both boxes start checked, so validation passes the agreement step unless the user unticks
     * it. A checked save-password box sends iskeep "0".
     */
    private boolean agreementChecked = true;
    private boolean savePwdChecked = true;
    Dialog accountTypeDialog;

    /**
     * Phone: a 1, a character from the class, a digit, then 4 to 8 digits, so 7 to 11 characters
     * in all. Card: a non-zero digit followed by 8 to 19 digits, so 9 to 20 digits.
     */
    public Pattern phoneNumberPattern = Pattern
            .compile("^1[3|4|5|7|8][0-9]\\d{4,8}$");
    public Pattern idCardPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
    public Pattern cardNumberPattern = Pattern.compile("^[1-9]\\d{8,19}$");
    /**
     * Remembers the attached formatter so the next configuration can remove it before adding a new
     * one.
     */
    private TextWatcher cardNumberWatcher;
    public int currentPosition;
    public String bankNameLabel = "";
    int lastAnimatedPosition = -1;
    int startedAnimationCount = 0;

    /**
     * Request fields shared by the login, SMS check and importing page. Entries stay across
     * submissions, and each collectLoginParams call overwrites the same keys.
     */
    Bundle extraParams = new Bundle();
    SupportBankData selectedBankData;
    /**
     * Set from the bank name in showDefaultBank. It is sent by the auth code, SMS and login
     * requests.
     */
    String bankId;
    int taskId;
    /**
     * The loading dialog of the latest request. Each request replaces the reference without
     * closing the earlier one.
     */
    ProgressDialog progressDialog;

    /**
     * Built with this fragment and passed to SupportBankThread in startImporting, so bank list
     * results come back through it.
     */
    public Handler loginResultHandler = new EbankMessageHandler(this);

    private AuthCodeReceiver authCodeReceiver = new AuthCodeReceiver();
}
