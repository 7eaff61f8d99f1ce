/*
 * Shows favorited coupons grouped by store in an expandable list, with an empty-state panel when
 * there are none. Groups arrive through the "mainQuickDatas" argument, updateData or restoreState
 * and are held in quickDatas, which the adapter displays. EventBus events switch edit mode (type
 * 200) and, after coupons are flagged as moved, rebuild the groups from collectedQuickDatas (type
 * 2). removeCollectedCoupon sends a delete request whose reply goes to a handler bound to this
 * fragment. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralbemex.adapter.CouponGroupAdapter;
import com.ralbemex.data.CouponData;
import com.ralbemex.data.DataOfFavourateRemo;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentCollectCoupon extends Fragment {
	boolean isEditMode;
	ExpandableListView listView;
	CouponGroupAdapter adapter;
	ArrayList<MainQuickData> quickDatas;
	/**
	 * The type-2 event rebuilds the shown groups from this list, not from quickDatas.
	 */
	public ArrayList<MainQuickData> collectedQuickDatas;//收藏的超市集合
	
	private View noDataView;//收藏为0时，显示
	private View upNoDataView;//收藏不为0时，不显示
	private TextView hintText;
	private IndexedXmlRequest favorTask;
	/**
	 * This handler is built with this fragment and is the one favorTask reports its result to.
	 */
	private Handler handler=new CollectCouponHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Events are delivered from here until onDestroy, and the event method uses listView,
		// noDataView and hintText, so it expects onCreateView to have run.
		EventBus.getDefault().register(this);
		if(getArguments()!=null&&getArguments().getSerializable("mainQuickDatas")!=null)
			quickDatas=(ArrayList<MainQuickData>)getArguments().getSerializable("mainQuickDatas");
		else
			quickDatas=new ArrayList<MainQuickData>();
		// The adapter is built once per fragment instance and reused when the view is recreated.
		adapter=new CouponGroupAdapter(getActivity(), quickDatas, new CouponListCallback(this));
	}
	
	/**
	 * Uses greenrobot's onEventMainThread convention, so it runs on the main thread and can update
	 * views.
	 */
	public void onEventMainThread(DataOfFavourateRemo data) {
		
		switch(data.type){
		case 2:
			ArrayList<MainQuickData> remainingGroups = new ArrayList<MainQuickData>();
			// Coupons flagged isMove are dropped from each group, and a group is dropped when
			// nothing is left in it. A group with coupons A (moved) and B keeps only B, while a
			// group whose coupons are all moved disappears. The groups are changed in place
			// through setmSubListData.
			if(Utility.isListNotEmpty(collectedQuickDatas)){
				for(int i = 0;i < collectedQuickDatas.size();i++){
					MainQuickData group = collectedQuickDatas.get(i);
					if(group != null){
						ArrayList<CouponData> couponDatas = group.getmSubListData();
						ArrayList<CouponData> subListData = new ArrayList<CouponData>();
						if(Utility.isListNotEmpty(couponDatas)){
							for(CouponData cData : couponDatas){
								if(!cData.getIsMove()){
									subListData.add(cData);
								}
							}
						}
						group.setmSubListData(subListData);
					}
					if(group.getmSubListData().size() != 0){
						remainingGroups.add(group);
					}
				}
			}
			// quickDatas is cleared and refilled rather than replaced, so the same list instance
			// is kept.
			quickDatas.clear();
			quickDatas.addAll(remainingGroups);
			// When no group is left, the list is hidden and the empty panel is shown; the adapter
			// is not updated in that branch.
			if(quickDatas.size() == 0){
				noDataView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				hintText.setText("您还没收藏优惠券哦");
			}else{
				adapter.replaceGroups(quickDatas);
				adapter.notifyDataSetChanged();
			}
			break;
		case 200:
			isEditMode = data.isEdit;
			adapter.setEditMode(data.isEdit);
			// Entering edit mode expands every group so that all coupons are visible; leaving edit
			// mode leaves the groups as they are.
			if(data.isEdit){
				for(int i=0;i<adapter.getGroupCount();i++){
					listView.expandGroup(i);
				}
			
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View collectView = inflater.inflate(R.layout.collect_supermarket, container,false);
		listView=(ExpandableListView)collectView.findViewById(R.id.collect_supermarket_list);
		
		View empty=inflater.inflate(R.layout.no_data_view, null);
		((TextView)empty.findViewById(R.id.nodata_hint)).setText("您还没收藏优惠券哦");
		listView.setEmptyView(empty);
		listView.setOnGroupClickListener(new CouponGroupClickListener(this));
		
		noDataView=collectView.findViewById(R.id.myfavor_nodata);
		upNoDataView=noDataView.findViewById(R.id.upfavorable_nodata);
		upNoDataView.setVisibility(View.GONE);
		hintText=(TextView)collectView.findViewById(R.id.nodata_hint);
		// The adapter and its removal callback are attached only when there is data; with none,
		// the list stays hidden and has no adapter until updateData supplies groups.
		if(quickDatas!=null&&quickDatas.size()>0)
		{
			noDataView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
			for(int i=0;i<adapter.getGroupCount();i++)
			{
				listView.expandGroup(i);
			}
			adapter.setCouponRemovedListener(new CouponSelectCallback(this));
		} else
		{
			noDataView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			hintText.setText("您还没收藏优惠券哦");
		}
		View foot = View.inflate(getActivity(), R.layout.favorable_foot, null);
		listView.addFooterView(foot, null, false);
		return collectView;
	}

	/**
	 * Copies the given groups into a new list, so later changes to the caller's list do not reach
	 * the screen. Views change only when there is at least one group; an empty list leaves the
	 * current display as it is. It needs onCreateView to have run, since it uses listView and
	 * noDataView.
	 */
	public void updateData(ArrayList<MainQuickData> quicks) {
		quickDatas=new ArrayList<MainQuickData>();
		quickDatas.addAll(quicks);
		Log.i("mMainQuick", quickDatas.size()+"===");
		if(quickDatas.size()>=1){
			Log.i("mMainQuick", quickDatas.size()+"==4=");
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			adapter.replaceGroups(quickDatas);
			listView.setAdapter(adapter);
			for(int i=0;i<adapter.getGroupCount();i++)
			{
				listView.expandGroup(i);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the groups saved under "mainQuickDatas", or uses an empty list, and passes them
	 * through updateData, which copies them again.
	 */
	public void restoreState(Bundle savedInstanceState){
		if(savedInstanceState!=null&&savedInstanceState.getSerializable("mainQuickDatas")!=null)
			quickDatas=(ArrayList<MainQuickData>)savedInstanceState.getSerializable("mainQuickDatas");
		else
			quickDatas=new ArrayList<MainQuickData>();
		updateData(quickDatas);
	}
	
	/**取消收藏优惠券*/
	public void removeCollectedCoupon(String couponIds){
		// Only one delete request runs at a time; a call made while one is still running is
		// dropped, not queued.
		if(favorTask==null||!favorTask.isRunning()){
			String url=AppConfig.getInstance(getActivity()).getCheapCollectDelUrl();//收藏商铺优惠
			HashMap<String, String> params=new HashMap<String, String>();
			String appId=AppConfig.getInstance(getActivity()).getAtlAppId();
			String accessToken=AppConfig.getInstance(getActivity()).getAtlToken();
			params.put("appId", appId);
			params.put("accessToken", accessToken);
			// The coupon ids go in the storeId field with collectType "1", and the app id and
			// token come from AppConfig.
			params.put("storeId", couponIds);
			params.put("collectType", "1");
			favorTask=new IndexedXmlRequest(getActivity(), handler, url, params);
			favorTask.start();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
