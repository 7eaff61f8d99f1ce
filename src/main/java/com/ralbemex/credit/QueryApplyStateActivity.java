/*
 * Looks up the progress of a card application using the record, bank, ID card, phone and name
 * passed in the intent. authType decides which checks the user must pass: "0" needs an image code,
 * "1" an SMS code and "2" both, while any other value changes no layout visibility and skips input
 * checks. The image code is fetched with ImageDownloadTask, and the SMS code is requested through
 * ApiRequest, which also starts a 60-second countdown. submit sends both codes to the query URL,
 * handled by QueryApplyStateCallback. updateApplyStatus turns a status code into a description and
 * stores it on the local application record.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.ApplyCardRecordData;
import com.huishuakapa6.credit.R;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.util.HashMap;

public class QueryApplyStateActivity extends BaseActivity implements View.OnClickListener {
    private View imgAuthLayout;
    private EditText imgAuthCodeInput;
    ImageView imgAuthImage;
    ProgressBar imgAuthProgress;
    View phoneAuthLayout;
    private EditText phoneAuthCodeInput;
    TextView phoneAuthGetButton;

    String recordId;
    String bankId;
    private String idCard;
    private String phoneNum;
    private String userName;
    String cardName;
    CountDownTimer countDownTimer;
    private TextView phoneNumText;
    private View phoneContext;

    /**
     * The "3" default is replaced in onCreate by the intent extra. If that extra is missing,
     * authType becomes null, which matches no branch in onCreate, onClick or submit.
     */
    String authType="3";//0 图形验证码，1 手机验证码 ，2两个都需要，3都不需要
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queryapplystate);
        authType = getIntent().getStringExtra("authtype_key");
        recordId = getIntent().getStringExtra("record_id_key");
        bankId = getIntent().getStringExtra("bank_id_key");
        idCard = getIntent().getStringExtra("idcard_id_key");
        phoneNum = getIntent().getStringExtra("phonenum_key");
        userName = getIntent().getStringExtra("name_key");
        cardName = getIntent().getStringExtra("card_name_key");
        initViews();
        // A non-empty phone number is shown through Utility.maskString(phoneNum, 3, 3); a null or
        // empty number hides the whole phone row.
        if(phoneNum!=null&&!phoneNum.equals("")){
            phoneContext.setVisibility(View.VISIBLE);
            phoneNumText.setText(Utility.maskString(phoneNum, 3, 3));
        }else{
            phoneContext.setVisibility(View.GONE);
        }

        // Runs for 60000 ms with a tick every 1000 ms, so at most 60 ticks; what each tick does is
        // defined in QueryApplyStateCountDownTimer.
        countDownTimer = new QueryApplyStateCountDownTimer(this, 60000L, 1000L);
        if ("2".equals(authType)) {
            imgAuthLayout.setVisibility(View.VISIBLE);
            phoneAuthLayout.setVisibility(View.VISIBLE);
            // The image code is fetched right away whenever its input is visible, so the user has
            // a picture to read from before typing.
            loadImgAuth();
        } else if ("0".equals(authType)) {
            imgAuthLayout.setVisibility(View.VISIBLE);
            phoneAuthLayout.setVisibility(View.GONE);
            loadImgAuth();
        } else if ("1".equals(authType)) {
            imgAuthLayout.setVisibility(View.GONE);
            phoneAuthLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("办卡进度查询");

        //图片验证码
        imgAuthLayout = findViewById(R.id.queryapply_imgauth_main);
        imgAuthCodeInput = (EditText) findViewById(R.id.queryapply_imgauth_code);
        imgAuthImage = (ImageView) findViewById(R.id.queryapply_imgauth_img);
        // Tapping the image fetches a fresh code through loadImgAuth.
        imgAuthImage.setOnClickListener(this);
        imgAuthProgress = (ProgressBar) findViewById(R.id.queryapply_imgauth_loading);
        //短信验证码
        phoneAuthLayout = findViewById(R.id.queryapply_phoneauth_main);
        phoneAuthCodeInput = (EditText) findViewById(R.id.queryapply_phoneauth_code);
        phoneAuthGetButton = (TextView) findViewById(R.id.queryapply_phoneauth_get);
        phoneAuthGetButton.setOnClickListener(this);
        phoneNumText = (TextView) findViewById(R.id.queryapply_phone_num);
        phoneContext = findViewById(R.id.queryapply_phone_context);

        findViewById(R.id.queryapply_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.queryapply_imgauth_img:
                loadImgAuth();
                break;
            case R.id.queryapply_phoneauth_get:
                // In mode "2" the SMS request carries the image code, so it must be typed first.
                // In other modes, whatever is in the image field is sent, even an empty string.
                // The countdown starts as soon as requestSmsCode returns, before any reply comes
                // back.
                String imgCode = imgAuthCodeInput.getEditableText().toString();
                if ("2".equals(authType)) {
                    if (TextUtils.isEmpty(imgCode)) {
                        showToast("请先输入图片验证码");
                        return;
                    }
                    requestSmsCode(imgCode);
                    countDownTimer.start();
                } else {
                    requestSmsCode(imgCode);
                    countDownTimer.start();
                }
                break;
            case R.id.queryapply_submit:
                submit();
                break;
        }
    }

    /**
     * Without a network only a toast is shown. Otherwise every value goes into the request headers
     * on top of the shared CommonParams, and SendCodeCallback handles the reply.
     */
    void requestSmsCode(String imgCode){
        if (!Utility.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        } else {
            String url = AppConfig.getInstance(this).getApplyCreditPhoneYzmUrl();
            HashMap<String, String> map = CommonParams.buildCommonParams(this);
            map.put("orderid", recordId);
            map.put("cphone", phoneNum);
            map.put("idcardid", idCard);
            map.put("cname", userName);
            map.put("ibankid", bankId);
            map.put("imgauthcode", imgCode);
            new ApiRequest.Builder().setUrl(url).setHeaders(map)
                    .enqueue(new SendCodeCallback(this));
        }
    }
    private void submit() {
        String imgCode = imgAuthCodeInput.getEditableText().toString();
        String phoneCode = phoneAuthCodeInput.getEditableText().toString();
        // Only the inputs that the current mode shows are required. For authType values other than
        // "0", "1" and "2", no input is checked before sending.
        if ("2".equals(authType)) {
            if (TextUtils.isEmpty(imgCode)) {
                showToast("请输入图片验证码");
                return;
            }
            if (TextUtils.isEmpty(phoneCode)) {
                showToast("请输入手机验证码");
                return;
            }
        } else if ("0".equals(authType)) {
            if (TextUtils.isEmpty(imgCode)) {
                showToast("请输入图片验证码");
                return;
            }
        } else if ("1".equals(authType)) {
            if (TextUtils.isEmpty(phoneCode)) {
                showToast("请输入手机验证码");
                return;
            }
        }
        if (!Utility.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();

        } else {
            // The loading dialog is shown before the request is queued. The network check above
            // comes first, so no dialog is shown when offline.
            showLoadingDialog();
            String url = AppConfig.getInstance(this).getApplyCreditQueryUrl();
            HashMap<String, String> map = CommonParams.buildCommonParams(this);
            map.put("orderid", recordId);
            map.put("cphone", phoneNum);
            map.put("cname", userName);
            map.put("idcardid", idCard);
            map.put("ibankid", bankId);
            map.put("imgauthcode", imgCode);
            map.put("phoneauthcode", phoneCode);
            // The typed image code is handed to the callback together with the activity.
            new ApiRequest.Builder().setUrl(url).setHeaders(map).enqueue(new QueryApplyStateCallback(this, imgCode));
        }
    }


    /**
     * 更新办卡记录数据
     * @param recordId 办卡记录id
     * @param apply_code 办卡记录状态码
     */
    void updateApplyStatus(String recordId, String apply_code) {
        // "0", "1" and "2" map to the apply_recoder_ing, apply_recoder_pass and
        // apply_recoder_not_pass strings. Any other code, including null, maps to
        // apply_recoder_no_recoder.
        String applyStatus = "0".equals(apply_code) ? getResources().getString(R.string.apply_recoder_ing)
                : "1".equals(apply_code) ? getResources().getString(R.string.apply_recoder_pass)
                : "2".equals(apply_code) ? getResources().getString(R.string.apply_recoder_not_pass)
                : getResources().getString(R.string.apply_recoder_no_recoder);
        ApplyCardRecordDao dao = ApplyCardRecordDao.getInstance(this);
        // A local record with this id must already exist, because the result is used below without
        // a null check.
        ApplyCardRecordData applyCardRecordData = dao.findByApplyId(recordId);
        applyCardRecordData.setApplyStatus(apply_code);
        applyCardRecordData.setApplyStatusDesc(applyStatus);
        // Sets haveQuered to 1 so the record counts as queried at least once.
        applyCardRecordData.setHaveQuered(1);
        // The record is written back under its own applytype.
        dao.update(applyCardRecordData, applyCardRecordData.getApplytype());
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from reaching this activity's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /***设置图片验证码**/
    private void loadImgAuth() {
        String url = AppConfig.getInstance(this).getApplyCreditImgYzmUrl();
        // Unlike the SMS and query requests, this map holds only these four identity fields and no
        // CommonParams.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderid", recordId);
        map.put("ibankid", bankId);
        map.put("idcardid", idCard);
        map.put("cname", userName);
        new ImageDownloadTask(this, url, map, new QueryApplyStateImageListener(this)).execute();
    }
}
