/*
 * Lists favorited credit-card offers and lets the user select entries to remove. The adapter
 * reports the selected store ids through onIdsChanged, which keeps them and broadcasts them on
 * EventBus. A type-1 event then drops those entries locally and asks the adapter to delete them
 * remotely, while a type-200 event toggles edit mode. Data comes from the "poiResultDatas"
 * argument, replaceCards or restoreState, and showCards draws it.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.PoiFavoriteAdapter;
import com.ralbemex.data.DataOfFavourateRemo;
import com.ralbemex.data.FavourateBackData;
import com.ralbemex.data.POIResultData;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

public class FragmentCollectCreditCard extends Fragment implements PoiFavoriteAdapter.SelectionListener {
	ListView listView;
	public PoiFavoriteAdapter adapter;
	ArrayList<POIResultData> poiResults;
	private View noDataView;// 收藏为0时，显示
	private View upNoDataView;// 收藏不为0时，不显示
	private TextView hintText;
	private boolean isEditMode;
	/**
	 * Holds the store ids of the currently selected entries and is replaced as a whole by each
	 * onIdsChanged call.
	 */
	private HashSet<String> selectedCardIds=new HashSet<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		if(getArguments()!=null&&getArguments().getSerializable("poiResultDatas")!=null)
			poiResults=(ArrayList<POIResultData>)getArguments().getSerializable("poiResultDatas");
		else
			poiResults=new ArrayList<POIResultData>();
	}

	public void onEventMainThread(DataOfFavourateRemo data) {

		switch (data.type) {
		case 1:
			// Keeps each result whose store id is not selected: ids s1, s2 and s3 with selection
			// {s2} leave s1 and s3, which are refilled into the same poiResults list.
			ArrayList<POIResultData> data_temp = new ArrayList<POIResultData>();
			if (poiResults != null && selectedCardIds != null) {
				for (int i = 0; i < poiResults.size(); i++) {
					if (!selectedCardIds.contains(poiResults.get(i).getStoreId()))
						data_temp.add(poiResults.get(i));
				}

				poiResults.clear();
				poiResults.addAll(data_temp);
				if (poiResults.size() == 0) {
					listView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					hintText.setText("您还没收藏信用卡优惠信息哦");
				} else {
					adapter.setItems(poiResults);
					adapter.notifyDataSetChanged();
				}
				
				// After removal, an empty id set is posted with back type 0, the same event
				// onIdsChanged posts, so listeners see the selection as cleared.
				FavourateBackData mfavor = new FavourateBackData();
		        mfavor.setBackType(0);
		        mfavor.setmCardMoveIds(new HashSet<String>());
		        EventBus.getDefault().post(mfavor);
				
				// The ids are joined with a trailing comma, so {a, b} gives "a,b," in HashSet
				// iteration order, which is unspecified.
				StringBuilder collectIds=new StringBuilder();
				for(String id:selectedCardIds){
					collectIds.append(id);
					collectIds.append(",");
				}
				adapter.requestCollectDelete(collectIds.toString());
				
			}
			break;
		case 200:
			isEditMode = data.isEdit;
			adapter.setEditMode(data.isEdit);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View collectView = inflater.inflate(R.layout.collect_creditcard, container,false);
		listView = (ListView) collectView.findViewById(R.id.list);
		View empty = inflater.inflate(R.layout.no_data_view, null);
		((TextView) empty.findViewById(R.id.nodata_hint)).setText("您还没收藏信用卡优惠信息哦");
		listView.setEmptyView(empty);
		noDataView = collectView.findViewById(R.id.myfavor_nodata);
		upNoDataView = noDataView.findViewById(R.id.upfavorable_nodata);
		upNoDataView.setVisibility(View.GONE);
		hintText = (TextView) collectView.findViewById(R.id.nodata_hint);
		View foot = View.inflate(getActivity(), R.layout.favorable_foot, null);
		listView.addFooterView(foot, null, false);
		// showCards runs only after noDataView and hintText are found, because it sets both.
		showCards();
		return collectView;
	}
	
	/**
	 * Makes a new adapter on every call, so edit mode set on an earlier adapter is not carried
	 * over. With no results the empty panel is shown and its hint is set; otherwise the panel is
	 * hidden.
	 */
	public void showCards(){
		adapter = new PoiFavoriteAdapter(getActivity(), this);
        listView.setAdapter(adapter);
		if(poiResults==null){
			noDataView.setVisibility(View.VISIBLE);
			hintText.setText("您还没收藏信用卡优惠信息哦");
		}
		else{
			if(poiResults!=null)
				adapter.setItems(poiResults);
			if(poiResults.size()<1){
				noDataView.setVisibility(View.VISIBLE);
				hintText.setText("您还没收藏信用卡优惠信息哦");
			}
			else
				noDataView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Copies the list so the caller's list can change later without affecting the screen, then
	 * redraws; the view must already exist.
	 */
	public void replaceCards(ArrayList<POIResultData> pois){
		poiResults = new ArrayList<POIResultData>();
		poiResults.addAll(pois);
		showCards();
	}

	/**
	 * Only reloads poiResults; the views are not refreshed until showCards or replaceCards runs.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getSerializable("poiResultDatas") != null)
			poiResults = (ArrayList<POIResultData>) savedInstanceState.getSerializable("poiResultDatas");
		else
			poiResults = new ArrayList<POIResultData>();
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

	@Override
	public void onIdsChanged(HashSet<String> ids) {
		selectedCardIds=ids;
		FavourateBackData mfavor = new FavourateBackData();
        mfavor.setBackType(0);
        mfavor.setmCardMoveIds(ids);
        EventBus.getDefault().post(mfavor);
	}

}
