/*
 * Lists the user's card application progress in a pull-to-refresh list. Each refresh creates an
 * OpenCardQueryTask that posts appId and accessToken from AppConfig to the card progress URL. Its
 * XML body is parsed into OpenCardData rows, which are sent to the activity's handler as a
 * message. The handler ends the refresh indicator and either replaces the adapter data or shows a
 * toast.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.OpenCardInfoAdapter;
import com.ralbemex.data.OpenCardData;
import com.ralbemex.net.ApiRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProgressQueryActivity extends BaseActivity implements View.OnClickListener, XListView.XListListener{
    
    XListView listView;
    OpenCardInfoAdapter<OpenCardData> adapter;
    private OpenCardQueryTask queryTask;
    private SharedPreferences prefs;
    /**
     * Key under which the last refresh time is read from this activity's preferences and passed to
     * setRefreshTime.
     */
    final String refreshTimeKey = "voucher_detail_update";
    List<OpenCardData> cards = new ArrayList<OpenCardData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_card);
        AVAnalytics.onEvent(this, "进入办卡进度查询页面");
        View backView = findViewById(R.id.header_back);
        View title = findViewById(R.id.header_title);
        ((TextView)title).setText("办卡进度查询");
        backView.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.open_card_list_view);
        listView.setXListViewListener(this);
        // getPreferences opens a preference file private to this activity, so the key cannot clash
        // with other screens.
        prefs = getPreferences(MODE_PRIVATE);
        String refreshTime = prefs.getString(refreshTimeKey, "");
        listView.setRefreshTime(refreshTime);
        listView.enableRefresh();
        listView.startRefresh();
        // The adapter starts from the empty cards list, and later data arrives through replaceData
        // in the handler.
        adapter = new OpenCardInfoAdapter<OpenCardData>(getApplicationContext(), cards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProgressQueryItemClickListener(this));
    }
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh indicator is stopped before the message code is checked, so it ends on
            // success, on error and on any unknown code.
            listView.stopRefresh();
            switch (msg.what) {
            case 1048576:
                String message = (String) msg.obj;
                showToast(message);
                break;
            case 1048581:
                // An empty or null list keeps the rows already shown and only shows a toast.
                if(Utility.isListNotEmpty((List<OpenCardData>)msg.obj)){
                    adapter.replaceData((List<OpenCardData>) msg.obj);
                }else{
                    showToast("无数据");
                }
                break;
            }
        };
    };
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back:
            finish();
            break;
        default:
            break;
        }
    }
    
    private class OpenCardQueryTask extends ApiRequest {
        public OpenCardQueryTask(Context context, Handler handler,
                String actionUrl) {
            super(context, handler, actionUrl);
        }
        @Override
        protected HttpEntity buildEntity() throws UnsupportedEncodingException {
            // The task starts from the base request parameters, adds the two AppConfig values and
            // encodes them as a UTF-8 form body.
            List<NameValuePair> pairs = getRequestParams();
            String appId =AppConfig.getInstance(getContext()).getAtlAppId();
            String atToken = AppConfig.getInstance(getContext()).getAtlToken();
            pairs.add(new BasicNameValuePair("appId", appId));
            pairs.add(new BasicNameValuePair("accessToken", atToken));
            return new UrlEncodedFormEntity(pairs, "UTF-8");
        }
        @Override
        protected void onParseBody(XmlPullParser parser, String retCode,
                String results) throws XmlPullParserException, IOException {
            super.onParseBody(parser, retCode, results);
            // An empty retCode counts as success, the same as "1". Any other code sends the
            // results text to the handler as the error message.
            if(TextUtils.isEmpty(retCode) || "1".equals(retCode)){
                int eventType = parser.getEventType();
                List<OpenCardData> dataList = new ArrayList<OpenCardData>();
                // Walks every parser event to the end of the document, and each start tag named
                // row becomes one OpenCardData built from four attributes. A missing attribute
                // yields null from getAttributeValue, and rows keep document order.
                while(XmlPullParser.END_DOCUMENT!=eventType){
                    String name = parser.getName();
                    if(eventType==XmlPullParser.START_TAG && "row".equals(name)){
                        OpenCardData openCardData = new OpenCardData();
                        openCardData.setmBankId(parser.getAttributeValue(null, "ibankid"));
                        openCardData.setmBankName(parser.getAttributeValue(null, "cbankname"));
                        openCardData.setmLinkUrl(parser.getAttributeValue(null, "cprogressaddr"));
                        openCardData.setmYouNum(parser.getAttributeValue(null, "icheapnum"));
                        dataList.add(openCardData);
                    }
                    eventType = parser.next();
                }
                Message msg = Message.obtain(getHandler());
                msg.obj = dataList;
                msg.what = 1048581;
                getHandler().sendMessage(msg);
            } else {
              // sendMessage assigns the handler as the message's target, so a message obtained
              // without one is still delivered.
              Message message = Message.obtain();
              message.obj = results;
              message.what = 1048576;
              getHandler().sendMessage(message);
            }
        }
        
    }

    @Override
    public void onRefresh() {
      startQuery();
    }
    
    private void startQuery(){
      String url = AppConfig.getInstance(getApplication()).getCardProgressUrl();
      // A new task is built for each refresh, with the application context and this activity's
      // handler.
      queryTask = new OpenCardQueryTask(getApplication(), handler, url);
      queryTask.start();
    }

}
