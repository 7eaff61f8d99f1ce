/*
 * Submits a new nickname. The input is trimmed and checked, then sent as the "uid" parameter in a
 * RespParser request whose reply comes back through handler. A loading dialog is shown while it
 * runs, and further taps are ignored until the request finishes.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.net.RespParser;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

    EditText nickInput;
    Button confirmButton;
    RespParser nickTask;
    ProgressDialog progressDialog;
    String pendingNickName;

    private Handler handler = new ChangeNickNameHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("昵称");
        nickInput = (EditText) findViewById(R.id.nicknameinput);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.header_back:
            finish();
            break;
        case R.id.confirm:
            submitNickName();
            break;
        default:
            break;
        }
    }

    /**
     * Stops at the first failed check with a toast: empty input, then input rejected by
     * Utility.isFixedPhoneNumber, then no network. The accepted text is stored in pendingNickName
     * before the request starts.
     */
    private void submitNickName() {
        String inputStr = nickInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputStr)) {
            showToast("用户名不能为空");
            return;
        }
        if (!Utility.isFixedPhoneNumber(inputStr)) {
            showToast("用户名不合法");
            return;
        }
        if (!Utility.isNetworkAvailable(this)) {
            showToastRes(R.string.network_not_connected);
            return;
        }
        // A task that is still running blocks a new one, so repeated taps send only one request.
        if ((nickTask == null) || (!nickTask.isRunning())) {
            pendingNickName = inputStr;
            String url = AppConfig.getInstance(this).getChgNickNameUrl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", inputStr);
            nickTask = new RespParser(this, handler, url, params);
            nickTask.start();
            // The dialog is created once and reused. It is cancelable, and dismissing it does not
            // stop nickTask here.
            if (progressDialog == null) {
                progressDialog = Utility.createLoadingDialog(this);
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
        }
    }

}
