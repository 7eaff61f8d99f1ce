package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.net.BitmapDownloadTask;
import com.ralbemex.net.BitmapDownloadTask.BitmapCallback;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * A credit-info form that the server checks (forgotten password, the two registration steps): it
 * closes with the rest of the flow on FINISH_EVENT, shows the first failed check on its check_tip
 * line, sends the ATL app id and token, and, where it has one, loads the server's captcha, one
 * download at a time with the image untappable until it ends.
 */
public abstract class CreditInfoFormActivity extends BaseActivity implements View.OnClickListener {

    Handler handler;
    ProgressDialog progressDialog;
    TextView errorView;
    View captchaLoadingView;
    ImageView captchaView;
    EditText captchaEdit;
    private BitmapCallback captchaListener;
    private BitmapDownloadTask captchaTask;

    /**
     * Shows the layout under its title, with the back and submit buttons and the error line.
     */
    final void initForm(int layout, String title) {
        setContentView(layout);
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.header_title)).setText(title);
        findViewById(R.id.header_back).setOnClickListener(this);
        errorView = (TextView) findViewById(R.id.check_tip);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    /**
     * The captcha's input and image (a tap loads another); the first one is loaded at once.
     */
    final void initCaptcha(int edit, int image, BitmapCallback listener) {
        captchaEdit = (EditText) findViewById(edit);
        captchaView = (ImageView) findViewById(image);
        captchaView.setOnClickListener(this);
        captchaLoadingView = findViewById(R.id.loading_image);
        captchaListener = listener;
        loadCaptcha();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelCaptcha();
    }

    public void onEventMainThread(Integer e) {
        if (CreditInfoMainActivity.FINISH_EVENT == e) {
            finish();
        }
    }

    private void cancelCaptcha() {
        if (captchaTask != null && captchaTask.getStatus() != AsyncTask.Status.FINISHED) {
            captchaTask.cancel(true);
        }
    }

    final void loadCaptcha() {
        cancelCaptcha();
        captchaView.setClickable(false);
        captchaTask = new BitmapDownloadTask(this, handler, buildParams(), AppConfig.getInstance(this).getZxVerifyCodeUrl());
        captchaTask.setCallback(captchaListener);
        captchaTask.execute("");
    }

    /**
     * After a refused request the captcha is used up, so it is cleared and a new one loaded.
     */
    final void showErrorState() {
        captchaEdit.setText("");
        loadCaptcha();
    }

    /**
     * Shows tip, the first failed check, on the error line and answers false; without one hides the
     * line and answers true.
     */
    static boolean checkTip(TextView errorView, String tip) {
        if (tip != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(tip);
            return false;
        }
        errorView.setVisibility(View.INVISIBLE);
        return true;
    }

    final HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        return params;
    }

    /**
     * The field is empty or holds only blanks.
     */
    static boolean blank(EditText edit) {
        return TextUtils.isEmpty(edit.getText().toString().trim());
    }

    /**
     * The first failed check of the form, in the order of its fields, or null when it can be sent.
     */
    abstract String check();

    /**
     * Sends the checked form.
     */
    abstract void submit();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_back) {
            finish();
        } else if (v == captchaView) {
            loadCaptcha();
        } else if (v.getId() == R.id.submit_btn && checkTip(errorView, check())) {
            submit();
        }
    }
}
