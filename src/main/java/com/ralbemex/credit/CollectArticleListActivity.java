/*
 * Lists the user's collected articles and keeps that list in step with like and collect changes.
 * onCreate registers with EventBus and requests every collected article as one page.
 * handleArticleList takes "articleList" from a result map and shows it, or shows the empty state.
 * sendArticleAction posts a like or collect toggle through an IndexedXmlRequest that reports to
 * handler, first saving the position, flags and message id in fields. onEventMainThread applies
 * change events from source 102 to the held list. Registration in onCreate is paired with
 * unregister in onDestroy.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.ArticleAdapter;
import com.ralbemex.data.ArticleData;
import com.ralbemex.data.ArticleEventData;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.SwipeListView;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectArticleListActivity extends BaseActivity implements View.OnClickListener{

	private SwipeListView listView;
	private View emptyView;
	private TextView emptyHint;
	private View errorView;
	private List<ArticleData> articles;
	private ArticleAdapter adapter;	
	ProgressDialog progressDialog;
	private IndexedXmlRequest requestTask;
	/**
	 * State of the last action, set by sendArticleAction before its request starts; -1 means no
	 * action has been sent yet.
	 */
	String msgId,actionText="";
	int activeFlag=-1,typeFlag=-1,position=-1;
	Handler handler = new CollectArticleHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_wx_articl);
		EventBus.getDefault().register(this);
		articles=new ArrayList<ArticleData>();
		initViews();
		loadArticles();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(ArticleEventData eventData){
		ArticleEventData evt=eventData.clone();
		// Only events tagged 102 are applied, and only with a non-negative position on a non-empty
		// list; a Boolean left null means that flag did not change.
		if(evt.getSource()==102){	
			if(evt.getPos()>-1 && Utility.isListNotEmpty(articles)){
				if(evt.isHavecollect()!=null){
					articles.get(evt.getPos()).setHaveCollected(evt.isHavecollect());
					if(evt.isHavecollect()){
						articles.get(evt.getPos()).setCollectNum(articles.get(evt.getPos()).getCollectNum()+1);
					}else{
						// Un-collecting also drops the article from this list, since the screen
						// lists only collected ones; the count is lowered first on the object that
						// is then removed.
						articles.get(evt.getPos()).setCollectNum((articles.get(evt.getPos()).getCollectNum()-1));
						articles.remove(evt.getPos());
					}
				}
				if(evt.isHavegood()!=null){
					articles.get(evt.getPos()).setHaveGooded(evt.isHavegood());
					if(evt.isHavegood()){
						articles.get(evt.getPos()).setGoodNum(articles.get(evt.getPos()).getGoodNum()+1);
					}else{
						articles.get(evt.getPos()).setGoodNum(articles.get(evt.getPos()).getGoodNum()-1);
					}
				}
				// Removing the last article switches to the empty or offline view instead of
				// passing an empty list to the adapter.
				if(!Utility.isListNotEmpty(articles)){
					updateEmptyState();
				}else{
					adapter.replaceData(articles);
				}
			}
		}
	}	
	
	public void initViews(){
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("我的收藏");
		listView = (SwipeListView) findViewById(R.id.list);
		emptyView = findViewById(R.id.nodata);
		emptyHint = (TextView) emptyView.findViewById(R.id.nodata_hint);
		emptyHint.setText("还没有收藏的文章信息哦");
		errorView = findViewById(R.id.neterror);
		findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);
		adapter = new ArticleAdapter(this);
		listView.setAdapter(adapter);
		adapter.setActionListener(new CollectArticleItemListener(this));
		emptyView.setOnClickListener(this);
		errorView.setOnClickListener(this);
	}
	
	void sendArticleAction(int pos,int aflag,String mid,int tflag){
		// Only one action request may run at a time; a tap while one is alive only shows a tip and
		// is dropped.
		if(requestTask != null && requestTask.isAlive()){
			showTip("正在请求...");
			return;
		}
		activeFlag=aflag;
		typeFlag=tflag;
		position=pos;
		msgId=mid;
		// Builds the action label: aflag 0 adds the prefix 取消, tflag 1 means 点赞 and any other
		// value 收藏. So aflag 0 with tflag 1 gives 取消点赞, and aflag 1 with tflag 2 gives 收藏.
		actionText=(aflag==0?"取消":"")+(tflag==1?"点赞":"收藏");
		String url = AppConfig.getInstance(this).getWechatMsgActionUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("active", ""+aflag);
		params.put("imsgid", mid);
		params.put("type", ""+tflag);
		params.put("appId", AppConfig.getInstance(this).getAtlAppId());
		params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
		requestTask = new IndexedXmlRequest(this, handler, url, params);
		requestTask.start();
	}
	
	private void loadArticles(){
		progressDialog = Utility.createLoadingDialog(this);
		String url = AppConfig.getInstance(this).getCollWechatMsgListUrl();
		HashMap<String, String> params = CommonParams
				.buildCommonParams(this);
		// 加载所有收藏内容
		params.put("pn", "1");
		// Page 1 with page size Integer.MAX_VALUE asks for everything in one response, so no
		// paging happens on this screen.
		params.put("ps", Integer.MAX_VALUE+"");
		params.put("func", "9");
		new ApiRequest.Builder()
		.setUrl(url).setHeaders(params)
		.enqueue(new CollectArticleRequestCallback(this));
	}
	
	public void handleArticleList(Message m){
		// Replaces the articles field with the parsed list, so later events index into what the
		// server returned; the casts rely on the map holding a List under "articleList".
		Map<String,Object> result=(Map<String, Object>) m.obj;
		articles=(List<ArticleData>)result.get("articleList");
		if(articles.size()>0){
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			adapter.replaceData(articles);
		}else{
			updateEmptyState();
		}
	}
	
	final void updateEmptyState() {
		// Does nothing while articles remain. When empty, no network shows the error view and a
		// working network shows the empty view.
		if (articles.isEmpty()) {
			listView.setVisibility(View.GONE);
			if (Utility.isNetworkAvailable(this)) {
				errorView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_back:
			finish();
			break;
		// Both the empty view and the error view retry by reloading the full list.
		case R.id.nodata:
		case R.id.neterror:
			loadArticles();
			break;
		}
	}
	
}
