/*
 * Loads the user's credit-info accounts with one API request and shows them in a list, or else a
 * no-data or net-error view that retries on tap. onAccountListLoaded walks the XML answer with a
 * pull parser. It builds one CreditInfoAccountData per row with its four record objects, and
 * attaches each following details element to the row read last. It then posts the finished list to
 * handler, or an empty message if anything threw. onListMessage takes the list from a message's
 * obj and either fills the adapter or falls back to showError.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.AccountListAdapter;
import com.ralbemex.data.CommonalityRecord;
import com.ralbemex.data.CreditInfoAccountData;
import com.ralbemex.data.CreditRecord;
import com.ralbemex.data.LoanRecord;
import com.ralbemex.data.QueryRecord;
import com.ralbemex.data.RecordDetail;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The user's credit-info accounts, one row per report. The list comes from the same query as the
 * report screen and every account is read in full, so a tapped row opens its report without a
 * new request. "添加" logs in with another credit-info account.
 */
public class FragmentCIAccountList extends Fragment implements View.OnClickListener {

    /**
     * Created along with the fragment, so it exists before loadAccounts enqueues the first
     * request; it holds a reference to this fragment.
     */
    Handler handler = new CIAccountListHandler(this);
    ProgressDialog progressDialog;
    private ListView listView;
    private View noDataView;
    private View netErrorView;
    private AccountListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_info_account, container, false);
        // Only the account-list activity has a screen to go back from.
        HeaderBar.show(view, "征信报告", getActivity() instanceof CreditInfoAccountListActivity ? this : null);
        view.findViewById(R.id.add_btn).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.account_list);
        adapter = new AccountListAdapter(getActivity());
        listView.setAdapter(adapter);
        noDataView = view.findViewById(R.id.opencardlist_nodata);
        ((TextView) noDataView.findViewById(R.id.nodata_hint)).setText("没有征信账号信息");
        noDataView.setOnClickListener(this);
        netErrorView = view.findViewById(R.id.opencardlist_neterror);
        netErrorView.setOnClickListener(this);
        // The request runs each time the view is created, so a recreated view queries again rather
        // than reusing old rows.
        loadAccounts();
        return view;
    }

    private void loadAccounts() {
        // Both fallback views are hidden before a retry so a stale error isn't left showing while
        // the new request runs.
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        String url = AppConfig.getInstance(getActivity()).getQueryUserCreditReferenceUrl();
        new ApiRequest.Builder().setUrl(url).setHeaders(CommonParams.buildCommonParams(getActivity()))
                .enqueue(new AccountListRequestCallback(this));
        // Each call overwrites progressDialog, so only the dialog from the latest load is
        // reachable through this field.
        progressDialog = Utility.createLoadingDialog(getActivity());
    }

    /**
     * With a network the no-data view shows, without one the net-error view; both retry on tap.
     */
    final void showError() {
        // The list is hidden in both branches so rows from an earlier load don't stay visible
        // beside a fallback view.
        listView.setVisibility(View.GONE);
        if (Utility.isNetworkAvailable(getActivity())) {
            netErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    final void onListMessage(Message msg) {
        // msg.obj must hold a List<CreditInfoAccountData>; an answer without any row elements
        // yields an empty list and ends in showError.
        List<CreditInfoAccountData> accounts = (List<CreditInfoAccountData>) msg.obj;
        if (!Utility.isListNotEmpty(accounts)) {
            showError();
            return;
        }
        listView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        // The adapter's data is replaced, not appended to, so a retry doesn't duplicate rows.
        adapter.replaceData(accounts);
    }

    /**
     * Reads the accounts the way the report screen does: a "row" element per account, followed by
     * its "details" elements, whose itype picks the record and line they belong to. A malformed
     * answer is reported as an error.
     */
    final void onAccountListLoaded(XmlHelperData data) {
        // The list is only posted after the whole document is read, so a failure halfway posts the
        // error message and no partial list.
        List<CreditInfoAccountData> accounts = new ArrayList<CreditInfoAccountData>();
        try {
            XmlPullParser parser = data.getParser();
            // account stays null until the first row, so details elements that come before any row
            // are skipped.
            CreditInfoAccountData account = null;
            Context context = getActivity();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("row".equals(parser.getName())) {
                        // readAccount reads only the row's attributes and leaves the parser on its
                        // start tag, so next() then moves into the row's children.
                        account = readAccount(parser, context);
                        accounts.add(account);
                    } else if ("details".equals(parser.getName()) && account != null) {
                        // A missing or non-numeric itype makes parseInt throw, which the catch
                        // below turns into the error message for the whole list.
                        addDetail(account, Integer.parseInt(parser.getAttributeValue(null, "itype")),
                                parser.getAttributeValue(null, "value"));
                    }
                }
                // Text and end-tag events are stepped over; only start tags are acted on.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1048576);
            return;
        }
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.obj = accounts;
        handler.sendMessage(msg);
    }

    private CreditInfoAccountData readAccount(XmlPullParser parser, Context context) throws ParseException {
        CreditInfoAccountData account = new CreditInfoAccountData();
        CreditRecord creditRecord = new CreditRecord(context);
        LoanRecord loanRecord = new LoanRecord(context);
        CommonalityRecord commonalityRecord = new CommonalityRecord(context);
        QueryRecord queryRecord = new QueryRecord(context);
        account.setCreditRecord(creditRecord);
        account.setLoanRecord(loanRecord);
        account.setCommonalityRecord(commonalityRecord);
        account.setQueryRecord(queryRecord);
        // Each row is counted as exactly one report.
        account.setReportNum(1);
        account.setAccount(parser.getAttributeValue(null, "cloginname"));
        account.setReportId(parser.getAttributeValue(null, "creportno"));
        // The report screen's DATE_FORMAT is shared here; a missing or malformed creportdate
        // throws, and the whole answer is then reported as an error.
        account.setLastUpdateTime(CreditInfoReportActivity.DATE_FORMAT.parse(parser.getAttributeValue(null, "creportdate")));
        account.setBadPointsNum(intAttr(parser, "itotaldefault"));
        account.setName(parser.getAttributeValue(null, "crealname"));
        account.setMaritalStatus(parser.getAttributeValue(null, "cmarstatus"));
        account.setIdCardNum(parser.getAttributeValue(null, "cidcard"));
        account.setIdCardType(parser.getAttributeValue(null, "cidtype"));
        creditRecord.setAccountNum(intAttr(parser, "icreditcc"));
        creditRecord.setCloseNum(intAttr(parser, "icreditcu"));
        creditRecord.setOverdueNum(intAttr(parser, "icreditco"));
        creditRecord.setSeriousOverdueNum(intAttr(parser, "icreditcso"));
        creditRecord.setAssuranceNum(intAttr(parser, "icreditcg"));
        loanRecord.setAccountNum(intAttr(parser, "iloanc"));
        loanRecord.setCloseNum(intAttr(parser, "iloanu"));
        loanRecord.setOverdueNum(intAttr(parser, "iloano"));
        loanRecord.setSeriousOverdueNum(intAttr(parser, "iloanso"));
        loanRecord.setAssuranceNum(intAttr(parser, "iloang"));
        commonalityRecord.setOwingTaxesNum(intAttr(parser, "iot"));
        commonalityRecord.setCivilJudgeNum(intAttr(parser, "icj"));
        commonalityRecord.setEnforceNum(intAttr(parser, "ice"));
        commonalityRecord.setAdministrativeNum(intAttr(parser, "iap"));
        commonalityRecord.setTelecomNum(intAttr(parser, "ita"));
        queryRecord.setPersonalNum(intAttr(parser, "ipi"));
        queryRecord.setOrganizationNum(intAttr(parser, "imi"));
        return account;
    }

    private int intAttr(XmlPullParser parser, String name) {
        // There is no default: a missing or non-numeric attribute throws instead of counting as 0.
        return Integer.parseInt(parser.getAttributeValue(null, name));
    }

    /**
     * itype 0-2 are the credit record's lines 0-2, 3-4 the query record's lines 0-1, 5-6 the loan
     * record's lines 0-1 and 7-11 the commonality record's lines 0-4; other values are ignored.
     */
    private void addDetail(CreditInfoAccountData account, int itype, String value) {
        List<RecordDetail> details;
        int line;
        if (itype < 0) {
            return;
        } else if (itype <= 2) {
            details = account.getCreditRecord().getRecordDetailList();
            line = itype;
        } else if (itype <= 4) {
            details = account.getQueryRecord().getRecordDetailList();
            line = itype - 3;
        } else if (itype <= 6) {
            details = account.getLoanRecord().getRecordDetailList();
            line = itype - 5;
        } else if (itype <= 11) {
            details = account.getCommonalityRecord().getRecordDetailList();
            line = itype - 7;
        } else {
            return;
        }
        // When a record has no detail lines, the value is dropped; a line past the list's end
        // throws, and the whole answer fails.
        if (Utility.isListNotEmpty(details)) {
            // Values for the same itype are appended in document order, so a line can collect
            // several entries.
            details.get(line).getDetailList().add(value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                Intent intent = new Intent(getActivity(), CreditInfoLoginActivity.class);
                // false stops the login form from prefilling the saved account, so a different
                // account can be entered.
                intent.putExtra("initAccount", false);
                startActivity(intent);
                break;
            case R.id.opencardlist_nodata:
            // Both fallback views retry by running the same load again.
            case R.id.opencardlist_neterror:
                loadAccounts();
                break;
        }
    }
}
