/*
 * Displays the user's card application records and lets each one be queried again or removed.
 * Creating the page registers two things: an EventBus subscriber and a receiver for the refresh
 * broadcast. It then starts a RecordListTask, which posts a form request and parses the XML reply
 * into OpenCardData rows for the handler. The string event "0" reloads every locally stored record
 * from ApplyCardRecordDao into recordList and shows it, or shows the empty or network-error view.
 * Adapter callbacks arrive through ApplyCardRecordCallback: selecting a record sends a status
 * query, and removing one deletes it from the DAO.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.ApplyCardRecordAdapter;
import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.data.OpenCardData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.net.ApiRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.ui.SwipeListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 填写资料记录
 */
public class ApplyCardRecordListActivity extends BaseActivity implements View.OnClickListener,
        ApplyCardRecordAdapter.ApplyCardRecordCallback {

    private SwipeListView listView;
    private ApplyCardRecordAdapter adapter;
    /**
     * Buffer handed to the adapter; onEventMainThread clears and refills it, and updateEmptyView
     * checks it before changing any view.
     */
    List<ApplyCardRecordData> recordList;
    /**
     * Obtained lazily in onEventMainThread the first time event "0" arrives.
     */
    ApplyCardRecordDao dataManager; // 本地记录数据库访问类

    private View noDataView;
    private View netErrorView;
    private TextView noDataHint;

    List<OpenCardData> openCardList = new ArrayList<OpenCardData>();
    /**
     * Handed to every RecordListTask so the task's result and error messages reach a handler built
     * around this activity.
     */
    private Handler handler = new ApplyCardRecordHandler(ApplyCardRecordListActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applycard_record_list);

        // Registration lets EventBus call onEventMainThread; onDestroy undoes it, and so does the
        // receiver registration below.
        EventBus.getDefault().register(this); // 注册 EvnentBus 订阅者

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbemex.Action.BCAST_REFRESH_LIST");
        registerReceiver(receiver, filter);
        // Created before initViews and refreshRecords so later callbacks never find a null list.
        recordList = new ArrayList<>();

        initViews();
        refreshRecords();
    }

    /**
     * EventBus delivers posted String events here on the main thread. Only "0" acts: it queries
     * the DAO with an empty-string argument and, if rows come back, shows them; otherwise it shows
     * the empty or error view. Other strings are ignored.
     */
    public void onEventMainThread(String action) {

        switch (action) {
            case "0":
                showLoading();
                if (dataManager == null) dataManager = ApplyCardRecordDao.getInstance(ApplyCardRecordListActivity.this);
                ArrayList<ApplyCardRecordData> allRecordCard = dataManager.queryByApplyType("");
                Log.i("allRecordCard2", "==" + allRecordCard.toString());
                if (Utility.isListNotEmpty(allRecordCard)) {
                    hideLoading();
                    // Clearing first makes the list hold only the latest query's rows, so repeated
                    // "0" events don't pile up duplicates.
                    recordList.clear();
                    recordList.addAll(allRecordCard);
                    showRecords();
                } else {
                    updateEmptyView();
                    hideLoading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each matching broadcast restarts the network fetch; the action is checked again because
     * onReceive gets the whole Intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralbemex.Action.BCAST_REFRESH_LIST".equals(intent.getAction())) {
                refreshRecords();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this); // 关闭 EventBus 订阅者
    }

    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(getResources().getString(R.string.applycard_main_record));

        listView = (SwipeListView) findViewById(R.id.list);
        noDataView = findViewById(R.id.nodata);
        noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
        noDataHint.setText(getResources().getString(R.string.applycard_record_nodata));
        netErrorView = findViewById(R.id.neterror);
        findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);

        initHeaderView();

        // This activity is passed as both context and callback, so the adapter's select and remove
        // actions land in onRecordSelected and onRecordRemoved.
        adapter = new ApplyCardRecordAdapter(this, this);
        listView.setAdapter(adapter);

        // Tapping either placeholder retries the fetch through onClick.
        noDataView.setOnClickListener(this);
        netErrorView.setOnClickListener(this);
    }

    /**
     * 进度查询记录按钮
     */
    private void initHeaderView() {

        // Inflated without a parent; the header's button opens ProgressQueryActivity via onClick.
        // It is added before initViews sets the adapter.
        View headerView = View.inflate(this, R.layout.header_apply_recorder, null);
        headerView.findViewById(R.id.header_recorder).setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    /**
     * 刷新列表
     */
    final void refreshRecords() {
        // The only hideLoading calls shown are in onEventMainThread, so the indicator stays up
        // until a "0" event arrives.
        showLoading();

        fetchRecordList();
    }

    /**
     * 从API上获取数据
     */
    private void fetchRecordList() {
        String mQueryUrl = AppConfig.getInstance(ApplyCardRecordListActivity.this.getApplication()).getCardProgressUrl();
        // Both the URL and the task use the application context rather than the activity.
        new RecordListTask(ApplyCardRecordListActivity.this.getApplication(), handler, mQueryUrl).start();
    }

    /**
     * The adapter receives data only through this method; an empty list goes to updateEmptyView
     * instead.
     */
    public void showRecords() {
        if (recordList.size() <= 0) {
            updateEmptyView();
            return;
        }
        adapter.replaceData(recordList);
    }

    /**
     * Returns at once when records exist. Otherwise it hides the list, then checks connectivity.
     * Online: the list is visible again, the no-data view is shown and the error view is hidden.
     * Offline: only the error view shows and the list stays GONE.
     */
    final void updateEmptyView() {
        if (Utility.isListNotEmpty(recordList)) {
            return;
        }
        listView.setVisibility(View.GONE);
        if (Utility.isNetworkAvailable(this)) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back:
            finish();
            break;
        case R.id.nodata:
        case R.id.neterror:
            refreshRecords();
            break;
        case R.id.header_recorder:// 进度查询记录
            Intent intent = new Intent(this, ProgressQueryActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Shows a loading dialog, then sends the record's id, phone, ID card, bank and name as headers
     * on top of the common params. ApplyCardQueryCallback receives both this activity and the
     * chosen record.
     */
    @Override
    public void onRecordSelected(ApplyCardRecordData selectRecord) {
        showLoadingDialog("正在查询");

        String mQueryUrl = AppConfig.getInstance(this).getApplyCreditQueryUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);
        headers.put("orderid", selectRecord.getApplyId());
        headers.put("cphone", selectRecord.getApplyphonenum());
        headers.put("idcardid", selectRecord.getIdcardid());
        headers.put("ibankid", selectRecord.getBankId());
        headers.put("cname", selectRecord.getName());

        // The full name is needed because the simple name ApiRequest is taken by the
        // com.ralbemex.net import used by RecordListTask.
        new com.ralbemex.net.request.ApiRequest.Builder().setUrl(mQueryUrl).setHeaders(headers).enqueue(new ApplyCardQueryCallback(this, selectRecord));
    }

    /**
     * Turns a status code into a resource text: "0", "1" and "2" each have their own string, and
     * anything else, including null, gets the no-record string. The record is then marked as
     * queried and written back through the DAO. Example: status "2" yields apply_recoder_not_pass.
     */
    final void updateRecordStatus(ApplyCardRecordData data, String status, String hint) {
        String applyStatusDesc = "";
        if ("0".equals(status)) {
            applyStatusDesc = getResources().getString(R.string.apply_recoder_ing);
        } else if ("1".equals(status)) {
            applyStatusDesc = getResources().getString(R.string.apply_recoder_pass);
        } else if ("2".equals(status)) {
            applyStatusDesc = getResources().getString(R.string.apply_recoder_not_pass);
        } else {
            applyStatusDesc = getResources().getString(R.string.apply_recoder_no_recoder);
        }

        // 重新查询字段标记为已查询
        ApplyCardRecordDao manager = ApplyCardRecordDao.getInstance(this);
        data.setApplyStatus(status);
        data.setApplyStatusDesc(applyStatusDesc);
        data.setHaveQuered(1);
        manager.update(data, "0");
    }

    /**
     * Only the database row is deleted; recordList and the adapter are not touched here.
     */
    @Override
    public void onRecordRemoved(String applyId) {
        ApplyCardRecordDao manager = ApplyCardRecordDao.getInstance(this);
        manager.deleteByApplyId(applyId);
    }

    /**
     * Posts a form request and turns the XML reply into a list of banks, each with its progress
     * link, for the handler.
     */
    private class RecordListTask extends ApiRequest {

        public RecordListTask(Context context, Handler uiHandler, String actionUrl) {
            super(context, uiHandler, actionUrl);
        }

        @Override
        protected HttpEntity buildEntity() throws UnsupportedEncodingException {
            // Appends appId and accessToken from AppConfig to the base params and sends them as a
            // UTF-8 URL-encoded form.
            List<NameValuePair> params = getRequestParams();
            String appId = AppConfig.getInstance(getContext()).getAtlAppId();
            String accessToken = AppConfig.getInstance(getContext()).getAtlToken();
            params.add(new BasicNameValuePair("appId", appId));
            params.add(new BasicNameValuePair("accessToken", accessToken));
            return new UrlEncodedFormEntity(params, "UTF-8");
        }

        @Override
        protected void onParseBody(XmlPullParser xmlParser, String code, String msg) throws XmlPullParserException,
                IOException {
            super.onParseBody(xmlParser, code, msg);

            // A non-empty code other than "1" sends msg to the handler with what 1048576 and skips
            // parsing. A null or empty code falls through to parsing.
            if (!TextUtils.isEmpty(code) && !"1".equals(code)) {
                Message returnmsg = Message.obtain();
                returnmsg.obj = msg;
                returnmsg.what = 1048576;
                getHandler().sendMessage(returnmsg); // 回到UI线程
                return;
            }

            // Walks every pull event until END_DOCUMENT. Each "row" start tag becomes an
            // OpenCardData built from three attributes; an absent attribute comes back null. An
            // "o2o" tag stores its cprogressaddr in AppConfig. Other tags are skipped.
            int eventType = xmlParser.getEventType();
            String attrValue = "";
            OpenCardData openCard = null;
            ArrayList<OpenCardData> opencardList = new ArrayList<OpenCardData>();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                // getName is null for non-tag events; the constant-first equals calls make those
                // fall through without throwing.
                String name = xmlParser.getName();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(name)) {
                        openCard = new OpenCardData();
                        attrValue = xmlParser.getAttributeValue(null, "ibankid");
                        openCard.setmBankId(attrValue);
                        attrValue = xmlParser.getAttributeValue(null, "cbankname");
                        openCard.setmBankName(attrValue);
                        attrValue = xmlParser.getAttributeValue(null, "cprogressaddr");
                        openCard.setmLinkUrl(attrValue);
                        opencardList.add(openCard);
                    } else if ("o2o".equals(name)) {
                        String o2oName = xmlParser.getAttributeValue(null, "cbankname");
                        String o2oUrl = xmlParser.getAttributeValue(null, "cprogressaddr");
                        AppConfig.getInstance(ApplyCardRecordListActivity.this).setO2oQueryUrl(o2oUrl);
                    }
                    break;
                }
                // Advancing here is what ends the loop; without it the same event would repeat
                // forever.
                eventType = xmlParser.next();
            }

            // The list, possibly empty, goes to the handler with what 1048581.
            Message returnmsg = Message.obtain(getHandler());
            returnmsg.obj = opencardList;
            returnmsg.what = 1048581;
            getHandler().sendMessage(returnmsg);

        }

    }

}
