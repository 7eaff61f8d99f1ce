/*
 * Shows one category of articles in a pull-to-refresh list that pages through results fetched from
 * the strategy URL in AppConfig. onCreate reads the category from the "position" argument,
 * onCreateView builds the list and starts a refresh, and loadData sends a request whose callback
 * gets this fragment and the requested page number. parseResponse walks the XML reply and posts
 * Message codes to the handler: 1 or 3 with the item list for a first or later page, 2 or 4 with
 * an error text, and 5 with the paging counts that recordCount holds.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.PublishInfoAdapter;
import com.ralbemex.data.PublishInfo;
import com.ralbemex.data.RecordCount;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.XListView;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GonglueFragment extends Fragment implements View.OnClickListener {
	private int categoryId;
	XListView listView;
	PublishInfoAdapter adapter;
	View noDataView;
	private TextView noDataHint;
	View netErrorView;
	View progressBar;
	boolean lastItemVisible = false;
	
	List<PublishInfo> publishList = new ArrayList<PublishInfo>();

	/**
	 * Paging state used by loadData and loadMore: pn is the current page, tp the total pages and
	 * ps the page size sent with each request.
	 */
	RecordCount recordCount = new RecordCount();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gonglue, container, false);
		listView = (XListView) v.findViewById(R.id.list);
		noDataView = v.findViewById(R.id.nodata);
		noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
		noDataHint.setText("还没有该类型的文章信息哦");
		netErrorView = v.findViewById(R.id.neterror);
		View tv = v.findViewById(R.id.upfavorable_nodata);
		tv.setVisibility(View.GONE);
		noDataView.setOnClickListener(this);
		netErrorView.setOnClickListener(this);
		// Reset before addFooterView so each newly inflated list gets its own footer; a
		// progressBar left over from an earlier view would make addFooterView skip it.
		progressBar = null;
		addFooterView();
		adapter = new PublishInfoAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setXListViewListener(new GonglueRefreshListener(this));
		listView.setOnScrollListener(new GonglueScrollListener(this));
		// Starts the first load through the refresh listener as soon as the view exists, instead
		// of waiting for the user to pull.
		listView.startRefresh();
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getArguments();
		if (b != null) {
			categoryId = b.getInt("position");
		}
	}

	private void addFooterView() {
		// Guards against adding a second footer to the same list.
		if(progressBar == null){
			View foot = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore_list_footer, null, false);
			listView.addFooterView(foot);
			progressBar = foot.findViewById(R.id.progressbar);
			progressBar.setVisibility(View.GONE);
		}

	}
	
	//第一次加载刷新、或者上拉或者下拉刷新、加载更多
	Handler handler = new GonglueHandler(this);

	/**
	 * Asks for the next page only while pages remain, e.g. pn 3 of tp 3 does nothing, so scrolling
	 * past the end sends no request.
	 */
	final void loadMore() {
		if (recordCount.getPn() < recordCount.getTp()) {
			loadData(true);
		}
	}

	void loadData(final boolean isLoadMore){
		if(!isAdded()){
			return ;
		}
		// Without a network only a toast is shown and no request is sent.
		if (!Utility.isNetworkAvailable(getActivity())) {
			showToast(R.string.network_not_connected);
		} else {
			//第一页加载时，请求第一页的数据； 如果大于第一页，则请求更多记录
			int pn = 1;
			HashMap<String,String> params = CommonParams.buildCommonParams(getActivity());
			params.put("type","0");
			params.put("category", categoryId + "");
			params.put("ps", recordCount.getPs()+"");

			// A refresh always asks for page 1, while load-more asks for pn + 1, e.g. page 3 after
			// page 2.
			if(isLoadMore) {
				pn = recordCount.getPn()+1;
				params.put("pn",String.valueOf(pn));
			}else{
				params.put("pn","1");
			}
			String url = AppConfig.getInstance(getActivity()).getQStrategyUrl();
			// The page string goes to the callback so the reply can be routed as first-page or
			// later-page data.
			final String fPn = params.get("pn");
			new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new GonglueLoadCallback(this,fPn));
			if(isLoadMore){
				// The footer spinner shows only for load-more; a refresh does not touch it.
				progressBar.setVisibility(View.VISIBLE);
			}

		}

	}

	final void parseResponse(XmlHelperData helperData,String pn){
		XmlPullParser parser =helperData.getParser();
		try {
			List<PublishInfo> list = null;
			int type = parser.getEventType();
			// Pull parsing in document order: "Resp" carries the status, "count" the paging
			// numbers, "nodes" opens the item list, each "node" becomes one PublishInfo, and the
			// closing "nodes" tag posts the list.
			while(type!=XmlPullParser.END_DOCUMENT){
				switch (type) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if("Resp".equals(name)){
						String code = parser.getAttributeValue(null, "code");
						String desc = parser.getAttributeValue(null, "desc");
						// Any code other than "1" posts the desc text as an error (2 for page 1, 4
						// otherwise) and stops parsing, so no list or count is posted for that
						// reply.
						if(!"1".equals(code)){
							Message msg = handler.obtainMessage();
							if("1".equals(pn)){
								//第一页加载
								msg.what = 2;
							}else{
								msg.what = 4;
							}
							msg.obj = desc;
							msg.sendToTarget();
							return;
						}
					}else if("count".equals(name)){
						String tp = parser.getAttributeValue(null, "tp");
						String rc = parser.getAttributeValue(null, "rc");
						String pnS = parser.getAttributeValue(null, "pn");
						String ps = parser.getAttributeValue(null, "ps");
						// The count values are parsed with Integer.valueOf, so a missing or
						// non-numeric attribute throws NumberFormatException, which the catch
						// below does not handle.
						RecordCount rec = new RecordCount();
						rec.setPn(Integer.valueOf(pnS));
						rec.setPs(Integer.valueOf(ps));
						rec.setTp(Integer.valueOf(tp));
						rec.setTr(Integer.valueOf(rc));
						Message msg = handler.obtainMessage();
						msg.what = 5;
						msg.obj = rec;
						msg.sendToTarget();
					}else if("node".equals(name)){
						String id = parser.getAttributeValue(null, "contactId");
						String title = parser.getAttributeValue(null, "title");
						String content = parser.getAttributeValue(null, "content");
						String picurl = parser.getAttributeValue(null, "picUrl");
						String destUrl = parser.getAttributeValue(null, "accessUrl");
						String viewCount = parser.getAttributeValue(null, "views");
						PublishInfo pi = new PublishInfo();
						pi.setId(id);
						pi.setTitle(title);
						pi.setContent(content);
						pi.setPicUrl(picurl);
						pi.setDestUrl(destUrl);
						pi.setViewcount(viewCount);
						list.add(pi);
					}else if("nodes".equals(name)){
						// A new list is started at each opening "nodes" tag; "node" entries are
						// added to the current one.
						list = new ArrayList<PublishInfo>();
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// Only the closing "nodes" tag posts the list: what 1 when page "1" was
					// requested, 3 for later pages.
					if("nodes".equals(name)){
						Message msg = handler.obtainMessage();
						if("1".equals(pn)){
							//第一页加载
							msg.what = 1;
						}else{
							msg.what = 3;
						}
						msg.obj = list;
						msg.sendToTarget();
					}
					break;
				}
				try {
					// An I/O failure while advancing reports the error through sendParseError and
					// ends the parse.
					type = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
					sendParseError(pn, e.toString());
					return;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			sendParseError(pn, e.toString());
		}
	}

	private void sendParseError(String pn, String desc){
		Message msg = handler.obtainMessage();
		// Uses the same codes as a failed "Resp": 2 when page "1" was requested, 4 otherwise.
		msg.what = "1".equals(pn) ? 2 : 4;
		msg.obj = desc;
		msg.sendToTarget();
	}

	/**
	 * Hides the list and shows the network-error view when offline, otherwise the no-data view, so
	 * exactly one of the two is visible.
	 */
	final void updateEmptyState(){
		listView.setVisibility(View.GONE);
		if(Utility.isNetworkAvailable(getActivity())){
			netErrorView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}else{
			netErrorView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
	void showToast(int id) {
		Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata:
		// Tapping either placeholder reloads from page 1.
		case R.id.neterror:
			//加载数据
			loadData(false);
			break;
		default:
			break;
		}
	}
}
