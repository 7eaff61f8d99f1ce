/*
 * Shows one credit-report account: onCreate either takes an account passed in the Intent or
 * requests the report over the network with a ReportXmlCallback, and both paths end in showReport,
 * which reads a list of accounts from a Message. showReport picks an account, by accountId if one
 * was passed and otherwise the first, fills the header fields and the four CreditInfoRecordView
 * sections. updateNetworkState switches between the network-error and no-data placeholders, and
 * tapping either placeholder calls loadReport again. The activity also holds a ReportHandler and a
 * ProgressDialog.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.CommonRecordData;
import com.ralbemex.data.CommonalityRecord;
import com.ralbemex.data.CreditInfoAccountData;
import com.ralbemex.data.CreditRecord;
import com.ralbemex.data.LoanRecord;
import com.ralbemex.data.QueryRecord;
import com.ralbemex.data.RecordDetail;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.CreditInfoRecordView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 征信信息
 */
public class CreditInfoReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden by initViews and made visible only in showReport, so nothing of the report shows
     * while a request is pending.
     */
    private View contentView;//有数据的时候显示
    private View noDataView;//没数据的时候显示
    private TextView noDataHint;
    private View netErrorView;//网络异常的时候显示
    private TextView reportIdView, reportTimeView, badPointsView, nameView, maritalStatusView, idNumView;
    private CreditInfoRecordView creditRecordView, loanRecordView, commonalityRecordView, queryRecordView;
    /**
     * Optional Intent extra; when set, showReport shows the account whose getAccount() equals it
     * instead of the first one in the list.
     */
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info_report);
        accountId = getIntent().getStringExtra("accountId");
        // When the caller already has the account data it is passed here, and no network request
        // is made.
        account = (CreditInfoAccountData) getIntent().getSerializableExtra("accountData");
        initViews();
        if (account == null) {
            loadReport();
        } else {
            // The single account is wrapped in a one-item list inside a Message, so it takes the
            // same showReport path as a list that arrives from the network.
            accountList = new ArrayList<>();
            accountList.add(account);
            Message message = Message.obtain();
            message.obj = accountList;
            showReport(message);
        }
    }

    private void initViews() {
        TextView headTitle = (TextView) findViewById(R.id.header_title);
        headTitle.setText("征信报告");
        contentView = findViewById(R.id.content);
        noDataView = findViewById(R.id.opencardlist_nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText("没有征信账号信息");
        noDataView.setOnClickListener(this);
        netErrorView = findViewById(R.id.opencardlist_neterror);
        netErrorView.setOnClickListener(this);
        reportIdView = (TextView) findViewById(R.id.report_id);
        reportTimeView = (TextView) findViewById(R.id.report_time);
        badPointsView = (TextView) findViewById(R.id.bad_points);
        nameView = (TextView) findViewById(R.id.name);
        maritalStatusView = (TextView) findViewById(R.id.marital_status);
        idNumView = (TextView) findViewById(R.id.id_num);
        creditRecordView = (CreditInfoRecordView) findViewById(R.id.credit_record);
        loanRecordView = (CreditInfoRecordView) findViewById(R.id.loan_record);
        commonalityRecordView = (CreditInfoRecordView) findViewById(R.id.commonality_record);
        queryRecordView = (CreditInfoRecordView) findViewById(R.id.query_record);

        View backBtn = findViewById(R.id.header_back);
        backBtn.setOnClickListener(this);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Builds the URL from AppConfig and the common parameters, which are sent as headers, and
     * enqueues the request. Called from onCreate and again from the retry placeholders in onClick.
     */
    public void loadReport() {
        String url = AppConfig.getInstance(this).getQueryUserCreditReferenceUrl();
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new ReportXmlCallback(CreditInfoReportActivity.this));
        // The dialog is created after enqueue and kept in the package-private field, so other code
        // in the package can reach it.
        progressDialog = Utility.createLoadingDialog(CreditInfoReportActivity.this);
    }

    ProgressDialog progressDialog;
    private List<CreditInfoAccountData> accountList;
    private CreditInfoAccountData account;

    /**
     * Expects msg.obj to be a List of CreditInfoAccountData; any other type fails the cast.
     * Returns early on a null or empty list, or when accountId names no account.
     */
    void showReport(Message msg) {
        contentView.setVisibility(View.VISIBLE);
        accountList = (List<CreditInfoAccountData>) msg.obj;
        if (!Utility.isListNotEmpty(accountList)) {
            //没有数据
            return;
        }
        // The account field is only replaced on a match. If onCreate already set it from the
        // Intent and nothing matches, that account is shown.
        if (!TextUtils.isEmpty(accountId)) {
            for (CreditInfoAccountData item : accountList) {
                if (accountId.equals(item.getAccount())) {
                    account = item;
                    break;
                }
            }
            if (account == null) {
                //没有数据
                return;
            }
        } else {
            // With no accountId, the first account is shown, e.g. the one-item list built in
            // onCreate.
            account = accountList.get(0);
        }

        reportIdView.setText(account.getReportId());
        // Formatted with DATE_FORMAT, so the time reads as year-month-day and a 24-hour clock.
        reportTimeView.setText(DATE_FORMAT.format(account.getLastUpdateTime()));
        // A count of 3 gives "3条违约记录" and turns the text red; a count of 0 keeps the layout's
        // default color.
        badPointsView.setText(account.getBadPointsNum() + "条违约记录");
        if (account.getBadPointsNum() > 0) {
            badPointsView.setTextColor(getResources().getColor(R.color.credit_red));
        }
        nameView.setText(account.getName());
        maritalStatusView.setText(account.getMaritalStatus());
        idNumView.setText(account.getIdCardNum());
        // Each of the four sections is hidden when its record object is null, and otherwise titled
        // and filled from its data and detail lists.
        CreditRecord creditRecord = account.getCreditRecord();
        if (creditRecord != null) {
            setupRecordView("信用卡记录", creditRecord.getRecordDataList(), creditRecord.getRecordDetailList(), creditRecordView);
        } else {
            creditRecordView.setVisibility(View.GONE);
        }
        LoanRecord loanRecord = account.getLoanRecord();
        if (loanRecord != null) {
            setupRecordView("贷款记录", loanRecord.getRecordDataList(), loanRecord.getRecordDetailList(), loanRecordView);
        } else {
            loanRecordView.setVisibility(View.GONE);
        }
        CommonalityRecord commonalityRecord = account.getCommonalityRecord();
        if (commonalityRecord != null) {
            setupRecordView("公共记录", commonalityRecord.getRecordDataList(), commonalityRecord.getRecordDetailList(), commonalityRecordView);
        } else {
            commonalityRecordView.setVisibility(View.GONE);
        }
        QueryRecord queryRecord = account.getQueryRecord();
        if (queryRecord != null) {
            setupRecordView("查询记录", queryRecord.getRecordDataList(), queryRecord.getRecordDetailList(), queryRecordView);
        } else {
            queryRecordView.setVisibility(View.GONE);
        }
    }

    private void setupRecordView(String title, List<CommonRecordData> recordDataList, List<RecordDetail> detailDatas, CreditInfoRecordView recordView) {
        recordView.setTitle(title);
        recordView.setRecordDataList(recordDataList);
        recordView.setDetailData(detailDatas);
    }

    /**
     * The Message is not read; the choice rests only on current connectivity. With a network, the
     * no-data view is shown; without one, the error view is shown.
     */
    void updateNetworkState(Message msg) {
        if (Utility.isNetworkAvailable(CreditInfoReportActivity.this)) {
            netErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both placeholders retry the request and hide themselves until the next result
            // decides which view to show.
            case R.id.opencardlist_nodata:
            case R.id.opencardlist_neterror:
                loadReport();
                netErrorView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                break;
            case R.id.header_back:
                finish();
                break;
            // Opens the login screen with initAccount set to false.
            case R.id.add_btn:
                Intent intent = new Intent(this, CreditInfoLoginActivity.class);
                intent.putExtra("initAccount", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Created when the activity is constructed and given this activity.
     */
    Handler handler = new ReportHandler(this);

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
