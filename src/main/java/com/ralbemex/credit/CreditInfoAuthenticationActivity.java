/*
 * Runs the identity-check quiz: questions are shown in a list, each must be answered, and the
 * joined answers are submitted. requestCode from the intent picks the mode. With 0, questions are
 * fetched from the server and answers go to the apply-report URL. With 300, the questionList
 * passed in is used and answers go to the reset URL. Each displayed question set starts a fresh
 * CountdownThread that reports to the same handler the requests use. showSuccessResult and
 * showFailureResult open CreditInfoDealAfterApplyActivity with the outcome, tip and accountId,
 * then close this screen.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.AuthQuestionAdapter;
import com.ralbemex.data.AuthenticationQuestionData;
import com.ralbemex.net.AuthQuestionRequest;
import com.ralbemex.net.CountdownThread;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import java.util.List;

public class CreditInfoAuthenticationActivity extends BaseActivity implements
        View.OnClickListener {

    private Handler handler = new CreditInfoAuthenticationHandler(this);
    private View contentView, noDataView, netErrorView;
    private TextView noDataHint;
    private ListView questionList;
    private AuthQuestionAdapter questionAdapter;
    ProgressDialog progressDialog;
    TextView countDownText;
    private CountdownThread countDownTimer;

    List<AuthenticationQuestionData> questions;
    private PopDialog timeoutDialog;
    private PopDialog duplicateDialog;
    private AuthQuestionRequest fetchTask;
    private IndexedXmlRequest submitTask;
    /**
     * Mode chosen by the caller, 0 when the intent has no such extra. Only 0 and 300 lead to
     * loading in onCreate or to a submit.
     */
    private int requestCode;
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info_authentication);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        questions = getIntent().getParcelableArrayListExtra("questionList");
        accountId = getIntent().getStringExtra("accountId");
        initViews();
        // With 300 and a null or empty list, nothing is fetched and the content stays hidden. The
        // same holds for any code other than 0 and 300.
        if (requestCode == 0) {
            fetchQuestions("");
        } else if (requestCode == 300) {
            if (questions != null && questions.size() > 0) {
                startCountDown();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is cancelled when the screen stops and is not restarted when it comes
        // back.
        if (countDownTimer != null && countDownTimer.isAlive()) {
            countDownTimer.cancel();
        }
    }

    private void startCountDown() {
        // A running countdown is cancelled before a new one of 600 is started with the same
        // handler.
        if (countDownTimer != null && countDownTimer.isAlive()) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownThread(600,
                handler);
        countDownTimer.start();

        contentView.setVisibility(View.VISIBLE);
        // The questions come from the intent here, unlike handleQuestionsLoaded, which takes them
        // from the message.
        questionAdapter.replaceData(questions);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("身份验证");
        contentView = findViewById(R.id.content);
        questionList = (ListView) findViewById(R.id.question_list);
        questionAdapter = new AuthQuestionAdapter(this);
        questionList.setAdapter(questionAdapter);

        countDownText = (TextView) findViewById(R.id.count_down);

        noDataView = findViewById(R.id.opencardlist_nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataView.setOnClickListener(this);

        netErrorView = findViewById(R.id.opencardlist_neterror);
        netErrorView.setOnClickListener(this);

        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        contentView.setVisibility(View.GONE);
        questionAdapter
                .setOnAnswerSelectedListener(new AuthQuestionAnswerListener(this));
    }

    public void fetchQuestions(String iskeep) {
        String url = AppConfig.getInstance(this).getZxGetQuestionsUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        // iskeep is sent only when non-empty; the calls shown here all pass an empty string, so
        // they omit it.
        if (!TextUtils.isEmpty(iskeep)) {
            params.put("iskeep", iskeep);
        }
        fetchTask = new AuthQuestionRequest(this, handler, url, params);
        fetchTask.start();
        progressDialog = Utility.createLoadingDialog(this);
    }

    void showSuccessResult(Message msg) {
        // The status is only raised: 0 or 300 becomes 310, while a higher stored value is kept.
        if(AppConfig.getInstance(this).getCreditInfoStatus() < 310) {
            AppConfig.getInstance(this).setCreditInfoStatus(310);
        }
        Intent intent = new Intent(this, CreditInfoDealAfterApplyActivity.class);
        intent.putExtra("success", true);
        String tip = (String)msg.obj;
        // The tip is also stored as the credit-info reset message, which
        // CreditInfoAuthCodeActivity.goToReport later clears.
        AppConfig.getInstance(this).setCreditInfoResetMsg(tip);
        intent.putExtra("tip", tip);
        // requestCode is forwarded only in mode 300, so in mode 0 the next screen reads its
        // default of 0.
        if (requestCode == 300) {
            intent.putExtra("requestCode", 300);
        }
        intent.putExtra("accountId", accountId);
        startActivity(intent);
        finish();
    }

    void showFailureResult(Message msg) {
        Intent intent = new Intent(this, CreditInfoDealAfterApplyActivity.class);
        intent.putExtra("success", false);
        intent.putExtra("tip", (String)msg.obj);
        if (requestCode == 300) {
            intent.putExtra("requestCode", 300);
        }
        intent.putExtra("accountId", accountId);
        startActivity(intent);
        finish();
    }

    public void submitAnswers() {
        String url = AppConfig.getInstance(this).getZxApplyReportUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        params.put("options", joinAnswers());

        submitTask = new IndexedXmlRequest(this, handler, url, params);
        submitTask.start();
        progressDialog = Utility.createLoadingDialog(this);
    }

    /**
     * 提交个人信息征信重置请求
     */
    public void submitRetryAnswers() {
        String url = AppConfig.getInstance(this).getZxApplyResetPwdUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        params.put("options", joinAnswers());

        submitTask = new IndexedXmlRequest(this, handler, url, params);
        submitTask.start();
        progressDialog = Utility.createLoadingDialog(this);
    }

    private String joinAnswers() {
        StringBuffer answers = new StringBuffer();
        for (AuthenticationQuestionData question : questions) {
            // Each answer is followed by "o" and the trailing one is cut: answers 2, 1, 3 give
            // "2o1o3o" and then "2o1o3".
            answers.append("" + question.getAnswer() + "o");
        }
        return answers.substring(0, answers.length() - 1);
    }

    void handleQuestionsLoaded(Message msg) {
        if (countDownTimer != null && countDownTimer.isAlive()) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownThread(600,
                handler);
        countDownTimer.start();

        contentView.setVisibility(View.VISIBLE);
        // The loaded list replaces the field, so validateAnswers and joinAnswers work on it. The
        // cast is unchecked and assumes the fetch put a question list in obj.
        questions = (List<AuthenticationQuestionData>) msg.obj;
        questionAdapter.replaceData(questions);
    }

    void handleLoadError(Message msg) {
        // With a connection, the no-data view shows the message; without one, the network-error
        // view shows instead. The hint is set either way, and a null obj becomes the text "null".
        if (Utility.isNetworkAvailable(this)) {
            netErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        noDataHint.setText(String.valueOf(msg.obj));
    }

    public boolean validateAnswers() {
        boolean success = true;
        int size = questions.size();
        for (int i = 0; i < size; i++) {
            // An answer of 0 or less counts as unanswered. The first such question gets a toast
            // and is scrolled to, and the loop stops there: answers 1, 0, 2 scroll to index 1.
            if (questions.get(i).getAnswer() <= 0) {
                showToast("题目未答完");
                questionList.smoothScrollToPosition(i);
                success = false;
                break;
            }
        }
        return success;
    }

    final void showTimeoutDialog() {
        // A builder is made on every call but used only the first time. Later calls reuse the
        // dialog created then, with its original listeners.
        PopDialog.PopDialogBuilder pb = new PopDialog.PopDialogBuilder(this);
        pb.setTitle("提示");
        pb.setMessage("答题已超时，是否重新获取题目？");
        pb.setConfirmButton("重新获取", new RetryListener(this));
        pb.setCancelButton("放弃答题", new AbandonListener(this));
        if (timeoutDialog == null) {
            timeoutDialog = pb.create();
            timeoutDialog.setCanceledOnTouchOutside(false);
        }
        if (!timeoutDialog.isShowing()) {
            timeoutDialog.show();
        }
    }

    final void showDuplicateDialog() {
        PopDialog.PopDialogBuilder pb = new PopDialog.PopDialogBuilder(this);
        pb.setTitle("提示");
        pb.setMessage("您的个人信用信息产品已存在。若继续申请查询，现有的个人信用信息产品将不再保留，是否继续？");
        pb.setConfirmButton("继续申请", new ContinueListener(this));
        pb.setCancelButton("放弃申请", new CancelListener(this));
        // Kept in its own field, apart from the timeout dialog.
        if (duplicateDialog == null) {
            duplicateDialog = pb.create();
            duplicateDialog.setCanceledOnTouchOutside(false);
        }
        if (!duplicateDialog.isShowing()) {
            duplicateDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opencardlist_nodata:
            case R.id.opencardlist_neterror:
                // Clicking either error view starts a fresh fetch, and both views are hidden right
                // after it starts.
                fetchQuestions("");
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.submit_btn:
                // Nothing is sent until every question has a positive answer; the mode then picks
                // the apply or the reset endpoint.
                if (validateAnswers()) {
                    if (requestCode == 0) {
                        submitAnswers();
                    } else if (requestCode == 300) {
                        submitRetryAnswers();
                    }

                }
                break;
        }
    }
}
