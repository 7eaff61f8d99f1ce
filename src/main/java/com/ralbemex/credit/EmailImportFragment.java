/*
 * Drives a form for importing card bills from a mailbox. The submit button reads the address,
 * password and optional separate password into the shared params Bundle and posts them to the
 * email-bill URL. A picture-code step follows: requestAuthCode downloads the image using params
 * plus the app id and token, and the next-step button adds "code" to params and posts everything
 * to the code-check URL. params is the single store read by every request and by
 * startImportingActivity, so collectFormData must run before any of them. A type-101 import event
 * from EventBus either finishes the activity or returns from the code step to the login view.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crypto.codec.util.DataEncoder;
import com.ralbemex.adapter.EmailAutoCompleteAdapter;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ImportEventData;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.net.CountdownThread;
import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * onCreate reads getArguments() without a check, so the fragment must be created with an arguments
 * Bundle.
 */
public class EmailImportFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * These are image-based checkboxes; their checked state is held in agreementChecked and
	 * autoImportChecked, not in the views.
	 */
	private ImageView agreementCheckBox;
    private ImageView autoImportCheckBox;

    LinearLayout emailLayout;
    AutoCompleteTextView usernameInput;

    private LinearLayout singlePasswordLayout;
    private EditText passwordInput;

    private EditText singlePasswordInput;
    private LinearLayout singlePasswordGuideLayout;

    View importingNextStep;
    EditText authCodeInput;
    ImageView authCodeImage;
    ImageView loadingImage;
    private View timeView;
    TextView authCodeOverdue;

    /**
     * Both start true; each tap on the enclosing row passes the value to toggleCheckBox and stores
     * the flipped result back here.
     */
    private Boolean agreementChecked = true;
    private Boolean autoImportChecked = true;

    /**
     * This list is handed to the autocomplete adapter in onCreateView while still empty;
     * loadSupportedEmails fills it at the end of that method.
     */
    private List<String> supportedEmails = new ArrayList<String>();
    /**
     * -1 means the address suffix is unknown. collectFormData resets mailType to -1 for an unknown
     * suffix, while onEmailChanged leaves it unchanged.
     */
    private int mailType = -1;

    Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

    /**
     * 个别邮箱异常需要屏蔽，key为mailtype
     */
    public static final List<String> unsupportedMailTypes = new ArrayList<String>();
	View loginView;
	private TextView agreementDetail;
	/**
	 * Passed as the "taskId" extra by startImportingActivity.
	 */
	int taskId;
	
    ProgressDialog progressDialog;
    private PopDialog alertDialog;

    /**
     * At most one of each runs at a time: requestAuthCode and startCountdown cancel a running
     * predecessor before replacing it, and onDetach cancels both.
     */
    private ImageDownloadTask captchaTask;
    private CountdownThread countdownThread;

    Handler handler = new EmailHandler(this);

    /**
     * Keys persist across calls, so a "code" stored in the code step is also sent by any later
     * submitImport or requestAuthCode.
     */
    Bundle params = new Bundle();

    private SupportBankData bankData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing entry leaves bankData null, which collectFormData then sends as an empty
        // bankId.
        bankData = (SupportBankData) getArguments().getSerializable("SupportBankData");
        // This registration is paired with the unregister in onDetach and is what lets
        // onEventMainThread receive import results.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Only a task that has not finished is cancelled; cancel(true) allows a download that is
        // in progress to be interrupted.
        if (captchaTask != null && captchaTask.getStatus() != AsyncTask.Status.FINISHED) {
            captchaTask.cancel(true);
        }
        if (countdownThread != null && countdownThread.isAlive()) {
            countdownThread.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only request type 101, the value collectFormData puts in params, is handled. A null success
     * flag is ignored.
     */
    public void onEventMainThread(ImportEventData eventData){
        if(eventData != null && eventData.getRequestType() == 101){
            if(eventData.getSuccessFlag() != null ) {
                if (eventData.getSuccessFlag()) {
                    getActivity().finish();
                } else {
                    // On failure, the view switches back only if the code step is on screen, so
                    // the user can resubmit from the login form.
                    if(importingNextStep.getVisibility() == View.VISIBLE){
                        loginView.setVisibility(View.VISIBLE);
                        importingNextStep.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_import, container, false);
        view.findViewById(R.id.email_import_submit_btn).setOnClickListener(this);

        agreementCheckBox = (ImageView) view.findViewById(R.id.agreementCheckBox);
        autoImportCheckBox = (ImageView) view.findViewById(R.id.autoImportCheckBox);
        
        emailLayout = (LinearLayout) view.findViewById(R.id.email_import_email);
        usernameInput = (AutoCompleteTextView) view.findViewById(R.id.email_username);

        singlePasswordLayout = (LinearLayout) view.findViewById(R.id.email_import_sigle_password);
        passwordInput = (EditText) view.findViewById(R.id.email_password);
        singlePasswordInput = (EditText) view.findViewById(R.id.email_single_password);

        singlePasswordGuideLayout = (LinearLayout) view.findViewById(R.id.sigle_password_guide_linear);

        importingNextStep = view.findViewById(R.id.importing_nextstep);
        authCodeInput = (EditText) view.findViewById(R.id.email_authcode);
        authCodeImage = (ImageView) view.findViewById(R.id.email_authcode_image);
        // Tapping the picture-code image fetches a new one through requestAuthCode.
        authCodeImage.setOnClickListener(this);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        timeView = view.findViewById(R.id.time_view);
        authCodeOverdue = (TextView) view.findViewById(R.id.email_authcode_overdue);

        timeView = view.findViewById(R.id.time_view);

        loginView = view.findViewById(R.id.login_view);

        view.findViewById(R.id.email_import_submit_nextstep).setOnClickListener(this);
        view.findViewById(R.id.sigle_password_guide).setOnClickListener(this);
        view.findViewById(R.id.agreementLinear).setOnClickListener(this);
        view.findViewById(R.id.autoImportLinear).setOnClickListener(this);
        agreementDetail = (TextView)view.findViewById(R.id.agreement_detail);
        agreementDetail.setOnClickListener(this);

        EmailAutoCompleteAdapter emailAdapter = new EmailAutoCompleteAdapter(getActivity(), supportedEmails);
        usernameInput.setAdapter(emailAdapter);
        // Suggestions start appearing after two typed characters.
        usernameInput.setThreshold(2);
        usernameInput.setDropDownBackgroundResource(R.color.white);
        usernameInput.setDropDownVerticalOffset(10);
        usernameInput.setDropDownHeight(215);
        emailLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DropDownLayoutListener(this));

        usernameInput.addTextChangedListener(new EmailTextWatcher(this));
        loadSupportedEmails();
        return view;
	}

    /**
     * 本地取得支持邮箱列表
     */
    public void loadSupportedEmails() {
        // Only the keys are kept. They are compared against the part of an address from '@'
        // onward, as collectFormData and onEmailChanged look them up.
        Iterator mIter = RalbemexMap.getAllSupportEmailMap().entrySet().iterator();
        while (mIter.hasNext()) {
            Map.Entry e = (Map.Entry) mIter.next();
            supportedEmails.add((String) e.getKey());
        }
    }

    /**
     * 验证码图片获取倒计时线程
     */
    final void startCountdown() {
        // An earlier countdown is cancelled first so that two threads never run against the same
        // handler.
        if (countdownThread != null && countdownThread.isAlive()) {
            countdownThread.cancel();
        }
        countdownThread = new CountdownThread(300, handler);
        countdownThread.start();
        timeView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求验证码图片
     */
    final void requestAuthCode() {
        if (captchaTask != null && captchaTask.getStatus() != AsyncTask.Status.FINISHED) {
            captchaTask.cancel(true);
        }
        // Every params entry is copied into the query map, including the encoded credentials and
        // any stored "code".
        String url = AppConfig.getInstance(this.getActivity()).getEmailCodeUrl();
        Set<String> keys = params.keySet();
        HashMap<String, String> map = new HashMap<String, String>();
        for (String key : keys) {
            map.put(key, params.getString(key));
        }
        // appId and accessToken are put after the copy, so they would override params keys with
        // the same names.
        map.put("appId", AppConfig.getInstance(this.getActivity()).getAtlAppId());
        map.put("accessToken", AppConfig.getInstance(this.getActivity()).getAtlToken());

        captchaTask = new ImageDownloadTask(this.getActivity(), url, map, new CaptchaImageListener(this));
        // The url and map reach the task through its constructor; the empty string is only the
        // execute argument.
        captchaTask.execute("");
    }

	/**
	 * The common parameters are merged with every params entry, with params winning on a key
	 * clash, and sent to the code-check URL. The loading dialog is created after enqueue and kept
	 * in progressDialog.
	 */
	public void verifyAuthCode() {
        String url = AppConfig.getInstance(getActivity()).getCheckEmailCodeUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(getActivity());
        for (String key : params.keySet()) {
            headers.put(key, params.getString(key));
        }
        new ApiRequest.Builder().setUrl(url).setHeaders(headers)
                .enqueue(new EmailImportCallback(this));
        progressDialog = Utility.createCancelableLoadingDialog(getActivity(), null, false);
    }
	
	/**
	 * While a dialog is already on screen, a new call changes nothing, so its message is not
	 * replaced.
	 */
	final void showAlertDialog(String msg) {
        PopDialog.PopDialogBuilder dialogBuilder = new PopDialog.PopDialogBuilder(getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage(msg);
        dialogBuilder.setConfirmButton("确定", new DismissDialogListener(this));
        // Rebuilt whenever it is not on screen, so it carries the current message; shown only when
        // not already on screen.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = dialogBuilder.create();
            // Touching outside the dialog does not dismiss it.
            alertDialog.setCanceledOnTouchOutside(false);
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built on each click, but only the two web-page branches use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.agreementLinear:
			// The flipped state must be stored back, because toggleCheckBox only returns it.
			agreementChecked = toggleCheckBox(agreementCheckBox, agreementChecked);
			break;
        case R.id.agreement_detail:
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtra("WEBPAGE_TITLE", agreementDetail.getText());
            intent.putExtra("WEBPAGE_URL", AppConfig.getInstance(getActivity()).getIntroductionUrl());
            getActivity().startActivity(intent);
            break;
		case R.id.email_authcode_image:
            requestAuthCode();
			break;
		case R.id.email_import_submit_nextstep:
            String code = authCodeInput.getText().toString();
            // An empty code stops the click here with a toast and no request is sent.
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                break;
            }
            params.putString("code", code);
            verifyAuthCode();
			break;
		case R.id.sigle_password_guide:
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getActivity(),WebActivity.class);
        	intent.putExtra("WEBPAGE_TITLE", "\u5982\u4f55\u5f00\u542f" + "POP3" + "\u670d\u52a1");
        	// The guide URL depends on mailType, which is set while typing by onEmailChanged or on
        	// submit by collectFormData.
        	intent.putExtra("WEBPAGE_URL",AppConfig.getInstance(getActivity()).getGuideUrl(mailType));
        	getActivity().startActivity(intent);
        	break;
		case R.id.email_import_submit_btn:
            // collectFormData must run first, because validateInput and isMailTypeSupported read
            // the fields and mailType that it sets.
            collectFormData();
            if (validateInput()) {
                // A type listed in unsupportedMailTypes blocks the request even after validation
                // passes; -1 passes unless "-1" is listed.
                if(!isMailTypeSupported()){
                    showToast("暂不支持该类型邮箱");
                    break;
                }
                submitImport();
            }
			break;
		case R.id.autoImportLinear:
			autoImportChecked = toggleCheckBox(autoImportCheckBox, autoImportChecked);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Reads the form into fields and params. mailType is taken from the support map, or reset to
	 * -1 when the suffix is not in it.
	 */
	public void collectFormData() {
    	// trim() on a getText string never returns null, so emailAddress is non-null after this
    	// line.
    	emailAddress = usernameInput.getText().toString().trim();
        mailPassword = passwordInput.getText().toString().trim();
    	singlePassword = singlePasswordInput.getText().toString().trim();

        // Without an '@' in the address, mailType keeps whatever value it had before.
        if (emailAddress != null && !"".equals(emailAddress) && emailAddress.indexOf("@") > -1) {
            String postfix = emailAddress.substring(emailAddress.indexOf("@"));
            if (RalbemexMap.getAllSupportEmailMap().get(postfix) != null) {
                mailType = RalbemexMap.getAllSupportEmailMap().get(postfix);
            } else {
                mailType = -1;
            }
        }

        // "101" matches the request type that onEventMainThread checks.
        params.putString("requestType", "101");
        params.putString("mailType", mailType + "");
    	// The address and both passwords pass through DataEncoder.encode before they go into
    	// params; the raw values stay only in the private fields.
    	params.putString("mailAddress", DataEncoder.encode(emailAddress));
    	params.putString("mailPwd", DataEncoder.encode(mailPassword));
        params.putString("confirmpassword", DataEncoder.encode(singlePassword));
        // A checked auto-import box sends "0" and an unchecked one sends "1".
        params.putString("iskeep", autoImportChecked ? "0" : "1");
        params.putString("client", "0");
        params.putString("type", "4");
        params.putString("bankId", bankData != null ? bankData.getBankId() : "");
    }

    /**
     * Every params entry plus taskId is forwarded as extras, so the values are those from the
     * latest collectFormData call and code step.
     */
    final void startImportingActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ImportingCreditCardActivity.class);
        intent.putExtras(params);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

    /**
     * These are set by collectFormData and read by validateInput; they are null until the first
     * submit.
     */
    private String emailAddress;
    private String mailPassword;
    private String singlePassword;
	
	/**
	 * The checks run in order and only the first failure is toasted: empty address, pattern
	 * mismatch, empty password, unchecked agreement. For "a@b" the pattern check fails, so the
	 * password is never examined.
	 */
	public boolean validateInput() {
    	if ("".equals(emailAddress)) {
            showToast("邮箱不能为空");
        } else if (!emailPattern.matcher(emailAddress).matches()) {
        	showToast("请输入正确的邮箱格式");
        } else if (("").equals(mailPassword)) {
            showToast("邮箱密码不能为空");
        } else if (!agreementChecked) {
            showToast("请选择同意易账通收取信用卡账单");
        } else {
            return true;
        }
        return false;
    }

    /**
     * mailType is compared as a decimal string, so 6 becomes "6". When isListNotEmpty reports
     * false, every type passes.
     */
    public boolean isMailTypeSupported() {
        if (Utility.isListNotEmpty(unsupportedMailTypes)) {
            for (String type : unsupportedMailTypes) {
                if (("" + mailType).equals(type)) {
                    return false;
                }
            }
        }
        return true;
    }
	
	// 返回切换后的选中状态
	public boolean toggleCheckBox(ImageView imageView, Boolean checked) {
		// checked is auto-unboxed here, so a null Boolean would throw; both callers pass fields
		// that start non-null.
		if (checked) {
			imageView.setImageResource(R.drawable.gx_h_icon);
			return false;
		} else {
			imageView.setImageResource(R.drawable.gx_q_icon);
			return true;
		}
	}

    /**
     * Like verifyAuthCode, this merges params into the common parameters, but it targets the
     * email-bill URL and uses a different callback. onClick calls it only after validateInput and
     * isMailTypeSupported pass.
     */
    public void submitImport() {
        String url = AppConfig.getInstance(getActivity()).getEmailBillUrl();
        Set<String> keys = params.keySet();
        HashMap<String, String> headers = CommonParams.buildCommonParams(getActivity());
        for (String key : keys) {
            headers.put(key, params.getString(key));
        }
        new ApiRequest.Builder().setUrl(url).setHeaders(headers)
                .enqueue(new EmailResultCallback(this));
        progressDialog = Utility.createCancelableLoadingDialog(getActivity(), null, false);
    }

    /**
     * Unlike collectFormData, an unknown suffix returns early here and leaves both mailType and
     * the layout as they were.
     */
    public void onEmailChanged(String emailStr) {
        if (emailStr != null && !"".equals(emailStr) && emailStr.indexOf("@") > -1) {
            //根据邮箱后缀筛选mailType
            String postfix = emailStr.substring(emailStr.indexOf("@"));
            if (RalbemexMap.getAllSupportEmailMap().get(postfix) != null) {
                mailType = RalbemexMap.getAllSupportEmailMap().get(postfix);
            } else {
                return;
            }
            // Types 4 and 6 and the default hide the separate-password row. Type 0 shows it and
            // leaves the hint untouched. Only the default also hides the guide row.
            switch (mailType) {
                case 4:
                    singlePasswordLayout.setVisibility(View.GONE);
                    passwordInput.setHint("输入邮箱密码");
                    break;
                case 6:
                    passwordInput.setHint("输入邮箱密码");
                    singlePasswordLayout.setVisibility(View.GONE);
                    break;
                case 0:	//单独设置密码
                    singlePasswordLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    passwordInput.setHint("输入邮箱密码");
                    singlePasswordLayout.setVisibility(View.GONE);
                    singlePasswordGuideLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
