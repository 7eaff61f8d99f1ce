/*
 * Shows a pull-to-refresh, paged list of promotional entries fetched as XML. requestList sends a
 * page request with six items per page through ApiRequest, and the page number goes along to
 * YouhuiRequestCallback. parseResponse turns an XML reply for a given page into messages for
 * YouhuiMessageHandler: 1 or 3 for the entry list on the first or a later page, 5 for the paging
 * counts, and 2 or 4 for an error desc on the first or a later page. requestList reads recordCount
 * to find the next page but never sets it itself.
 */
package com.ralbemex.credit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.PreferentialAdapter;
import com.ralbemex.data.PublishInfo;
import com.ralbemex.data.RecordCount;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class YouhuiActivity extends BaseActivity implements View.OnClickListener,
        XListView.XListListener {
    XListView listView;
    private TextView headerTitle;
    PreferentialAdapter adapter;
    RecordCount recordCount;
    /**
     * The last refresh time is read as text from this activity's preferences under refreshTimeKey.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    SharedPreferences preferences;
    final String refreshTimeKey="daily_detail_update";
    int itemCount,visibleEnd;
    /**
     * Starts true and is set true again whenever a request is sent; this class never clears it.
     */
    boolean isLoading=true;
    View footerView,noDataView;
    /**
     * Created at field initialisation, so parseResponse can post to it as soon as a reply arrives.
     */
    Handler handler=new YouhuiMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhui);
        // getPreferences gives a store private to this activity, separate from app-wide shared
        // preferences.
        preferences=getPreferences(MODE_PRIVATE);
        listView=(XListView)findViewById(R.id.youhui_list);
        headerTitle=(TextView)findViewById(R.id.header_title);
        headerTitle.setText("优惠市集");
        noDataView=findViewById(R.id.youhui_nodata);
        findViewById(R.id.header_back).setOnClickListener(this);
        // The load-more footer is added before the adapter is set and starts hidden.
        footerView=LayoutInflater.from(this).inflate(R.layout.loadmore_list_footer,null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        listView.setOnScrollListener(new YouhuiScrollListener(this));
        listView.setXListViewListener(this);
        adapter=new PreferentialAdapter(this);
        listView.setAdapter(adapter);
        // An empty string is passed when no refresh time has been stored yet.
        listView.setRefreshTime(preferences.getString(refreshTimeKey,""));
        listView.startRefresh();
    }

    /**
     * Builds and sends the request for one page: page 1 for a refresh, or the page after
     * recordCount's current one when more is true. With more set and no counts stored yet, nothing
     * is sent. For example, if recordCount holds pn=2, a load-more request asks for pn=3.
     */
    void requestList(boolean more){
        AppConfig appConfig=AppConfig.getInstance(this);
        String requestUrl=appConfig.getContactsUrl();
        String pn="1";
        if(more){
            if(recordCount==null)
                return;
            else{
                pn=""+(recordCount.getPn()+1);
            }
        }
        // pn, ps and type are added to the common parameters, and the whole map goes out as
        // request headers.
        HashMap<String,String>params= CommonParams.buildCommonParams(this);
        params.put("pn",pn);
        params.put("ps","6");
        params.put("type","2");
        isLoading=true;
        new ApiRequest.Builder().setUrl(requestUrl)
                .setHeaders(params).enqueue(new YouhuiRequestCallback(this,pn));
    }

    /**
     * Walks the XML events once, top to bottom. A Resp element whose code is not "1" posts its
     * desc as an error and stops. A count element posts its page numbers. nodes starts a new list,
     * each node inside it adds one entry, and the closing nodes tag posts that list. requestedPn
     * decides between the first-page and later-page codes.
     */
    void parseResponse(XmlHelperData xmlHelperData,String requestedPn){
        XmlPullParser parser=xmlHelperData.getParser();
        try{
            int eventType=parser.getEventType();
            List<PublishInfo> publishInfoList=null;
            while(eventType!=XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String nodeName = parser.getName();
                        if ("Resp".equals(nodeName)) {
                            String code = parser.getAttributeValue(null, "code");
                            String desc = parser.getAttributeValue(null, "desc");
                            // A missing code attribute also counts as an error, because the
                            // constant is on the left of the comparison.
                            if (!"1".equals(code)) {
                                Message msg = handler.obtainMessage();
                                // first page and later pages report errors with different codes
                                if("1".equals(requestedPn))
                                    msg.what=2;
                                else
                                    msg.what=4;
                                // For example, a failed reply to pn 1 posts code 2 and a failed
                                // reply to pn 3 posts code 4, each carrying desc.
                                msg.obj = desc;
                                msg.sendToTarget();
                                return;
                            }
                        } else if ("count".equals(nodeName)) {
                            String tp = parser.getAttributeValue(null, "tp");
                            String rc = parser.getAttributeValue(null, "rc");
                            String pn = parser.getAttributeValue(null, "pn");
                            String ps = parser.getAttributeValue(null, "ps");
                            RecordCount count = new RecordCount();
                            // All four attributes must hold integer text, because Integer.valueOf
                            // throws NumberFormatException on null or non-digits. rc is stored
                            // through setTr.
                            count.setPn(Integer.valueOf(pn));
                            count.setPs(Integer.valueOf(ps));
                            count.setTp(Integer.valueOf(tp));
                            count.setTr(Integer.valueOf(rc));

                            Message msg = handler.obtainMessage();
                            // Counts are posted as soon as the count element is read, separately
                            // from the entry list.
                            msg.what = 5;
                            msg.obj = count;
                            msg.sendToTarget();
                        } else if ("node".equals(nodeName)) {
                            String contactId = parser.getAttributeValue(null, "contactId");
                            String title = parser.getAttributeValue(null, "title");
                            String content = parser.getAttributeValue(null, "content");
                            String pic = parser.getAttributeValue(null, "picUrl");
                            String accessUrl = parser.getAttributeValue(null, "accessUrl");
                            String views = parser.getAttributeValue(null, "views");

                            // Attributes absent from the element are stored as null, since
                            // getAttributeValue returns null for them.
                            PublishInfo info = new PublishInfo();
                            info.setId(contactId);
                            info.setTitle(title);
                            info.setContent(content);
                            info.setPicUrl(pic);
                            info.setDestUrl(accessUrl);
                            info.setViewcount(views);
                            publishInfoList.add(info);
                        } else if ("nodes".equals(nodeName)) {
                            // Each opening nodes tag starts a fresh list, so entries from an
                            // earlier block are not carried over.
                            publishInfoList = new ArrayList<PublishInfo>();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = parser.getName();
                        if ("nodes".equals(endTagName)) {
                            Message msg = handler.obtainMessage();
                            // Same first-page check as the error path: pn "1" posts code 1, any
                            // other page posts 3, carrying the collected list.
                            if ("1".equals(requestedPn))
                                msg.what = 1;
                            else
                                msg.what = 3;
                            msg.obj = publishInfoList;
                            msg.sendToTarget();
                        }
                        break;
                }
                try {
                    // An IOException here is logged and parsing stops.
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning here means nothing more is posted for this reply, including a
                    // nodes list whose closing tag was not reached.
                    return;
                }
            }
        }catch (XmlPullParserException e) {
            // A malformed document ends parsing after the stack trace; messages already posted
            // stay posted.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header back button is handled; other ids are ignored.
        switch(view.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from page 1.
        requestList(false);
    }

}
