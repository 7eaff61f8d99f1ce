/*
 * Shows the user's collected supermarket offers as an expandable list loaded from
 * SupermarketCollectDao, and swaps between that list and an empty-state view. The data is read in
 * onCreate and bound in onCreateView. refreshData and a DATACHANGED_AUTHCODE broadcast each reload
 * it. EventBus connects the fragment to other screens: group changes from the adapter are cached
 * and reposted as FavourateBackData. A type 3 DataOfFavourateRemo event commits that cache by
 * dropping moved items, and a type 200 event toggles the adapter's edit mode. The static editMode
 * flag is shared by every instance and is reset in onStop.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralbemex.adapter.SupermarketCollectAdapter;
import com.ralbemex.data.DataOfFavourateRemo;
import com.ralbemex.data.FavourateBackData;
import com.ralbemex.data.SupermarketCollectData;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.database.SupermarketCollectDao;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentCollectSupermarket extends Fragment implements View.OnClickListener, SupermarketCollectAdapter.OnGroupsChangedListener{

    /**
     * Static, so one value serves all instances of this fragment. onClick flips it and onStop puts
     * it back to false.
     */
    public static boolean editMode = false;

    /**
     * 超市优惠数据list
     */
    private ArrayList<SupermarketData> supermarkets;

    /**
     * 展示列表
     */
    ExpandableListView listView;

    /**
     * 列表无数据时显示的view
     */
    private View noDataView;
    /**
     * The favourable-specific part nested inside noDataView. onCreateView always hides it.
     */
    private View upfavorNoDataView;

    /**
     * Hint label inside the empty-state layout. It is set to the same no-favourites text on each
     * path that shows noDataView.
     */
    private TextView noDataHint;

    /**
     * 适配器
     */
    SupermarketCollectAdapter adapter;

    private TextView editButton;

    /**
     * 是否是编辑状态
     */
    boolean isEdit;

    /**
     * 更改分组列表的缓冲区
     */
    private ArrayList<SupermarketData> cachedSupermarkets;

    /**
     * Created with the fragment, registered on the activity in onCreate and unregistered in
     * onDetach.
     */
    private AuthCodeReceiver authCodeReceiver = new AuthCodeReceiver();

    /**
     * 超市组别改变后回调,数据存入集合
     * @param groups    分组列表
     */
    @Override
    public void onGroupsChanged(ArrayList<SupermarketData> groups) {
        // Holds the adapter's list reference itself, not a copy. A later type 3
        // DataOfFavourateRemo event prunes and commits this cache.
        cachedSupermarkets = groups;
        FavourateBackData backData = new FavourateBackData();
        // Posted with back type 2 and the changed groups, for any EventBus subscriber of
        // FavourateBackData.
        backData.setBackType(2);
        backData.setmSupermarketData(groups);
        EventBus.getDefault().post(backData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. onEventMainThread only receives events between
        // these two calls.
        EventBus.getDefault().register(this);
        SupermarketCollectDao collectDao = SupermarketCollectDao.getInstance(getActivity());
        // Loaded before any view exists so that onCreateView can bind it. A null result is treated
        // there as empty.
        supermarkets = collectDao.getCollectedSupermarkets();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATACHANGED_AUTHCODE");
        // Registered on the host activity, not the fragment, so onDetach must unregister it from
        // the same activity.
        this.getActivity().registerReceiver(authCodeReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collect_supermarket, container, false);

        listView = (ExpandableListView) rootView.findViewById(R.id.collect_supermarket_list);

        // Inflated without a parent and used as the list's own empty view, separate from the
        // noDataView toggling below.
        final View empty = inflater.inflate(R.layout.no_data_view, null);
        TextView emptyTV = (TextView) empty.findViewById(R.id.nodata_hint);
        emptyTV.setText("您还没收藏超市优惠信息哦");
        listView.setEmptyView(empty);

        noDataView = rootView.findViewById(R.id.myfavor_nodata);
        upfavorNoDataView = noDataView.findViewById(R.id.upfavorable_nodata);
        upfavorNoDataView.setVisibility(View.GONE);
        noDataHint = (TextView) rootView.findViewById(R.id.nodata_hint);

        adapter = new SupermarketCollectAdapter(getActivity(), this);

        listView.setOnGroupClickListener(new SupermarketGroupClickListener(FragmentCollectSupermarket.this));

        listView.setAdapter(adapter);

        // Both null and zero groups take the else branch. In that case the adapter gets no groups
        // and noDataView replaces the list.
        if(supermarkets != null && supermarkets.size() > 0){
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setGroups(supermarkets);
            adapter.notifyDataSetChanged();
            // Runs after setGroups, so getGroupCount covers the freshly loaded groups. Every
            // group starts expanded.
            for(int i = 0; i < adapter.getGroupCount(); i++){
                listView.expandGroup(i);
            }
        }else{
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noDataHint.setText("您还没收藏超市优惠信息哦");
        }

        // Both callbacks receive this fragment, so clicks inside a child row can reach its fields
        // and methods.
        adapter.setOnChildClickListener(new SupermarketPhotoCallback(this));

        adapter.setSelectionListener(new SupermarketCollectCallback(this));

        listView.setFooterDividersEnabled(false);
        View footer = View.inflate(getActivity(), R.layout.favorable_foot, null);
        // The footer is passed with isSelectable false, so it takes no clicks and gets no
        // selection highlight.
        listView.addFooterView(footer, null, false);

        return rootView;
    }

    /**
     * Reloads from the database. Visibility changes only for a non-null result.
     */
    public void refreshData() {
        SupermarketCollectDao collectDao = SupermarketCollectDao.getInstance(getActivity());
        supermarkets = collectDao.getCollectedSupermarkets();
        // The adapter receives the new result even when it is null. Only the visibility switch
        // below is guarded.
        adapter.setGroups(supermarkets);
        adapter.notifyDataSetChanged();
        if(supermarkets != null && supermarkets.size() == 0){
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noDataHint.setText("您还没收藏超市优惠信息哦");
        }else if(supermarkets != null){
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_sm_edit_btn:
                // 编辑按钮
                if(editMode){
                    editButton.setText("编辑");
                }else{
                    editButton.setText("完成");
                }
                // The text is set from the old value before the flip. When editMode was false, the
                // button reads 完成 and editMode becomes true.
                editMode = !editMode;
                adapter.notifyDataSetChanged();
                // Only an empty adapter changes visibility here. With groups present, the current
                // list and empty views are left as they are.
                if(adapter.getGroupCount() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    noDataHint.setText("您还没收藏超市优惠信息哦");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.getActivity().unregisterReceiver(authCodeReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen always ends this flag's edit state, so the next visit starts outside
        // edit mode.
        editMode = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted DataOfFavourateRemo. Types other than
     * 3 and 200 are ignored.
     */
    public void onEventMainThread(DataOfFavourateRemo remo){
        switch (remo.type){
            case 3:
                // 根据缓冲区更新数据, 并显示
                ArrayList<SupermarketData> remainingGroups = new ArrayList<SupermarketData>();
                // With no cache, remainingGroups stays empty and the list below is cleared to the
                // empty state.
                if(Utility.isListNotEmpty(cachedSupermarkets)){
                    for(int i = 0; i < cachedSupermarkets.size(); i++){
                        SupermarketData cachedSupermarket = cachedSupermarkets.get(i);
                        // Null cached groups are skipped. Each remaining group has its item list
                        // replaced in place by the items whose getIsMove is false.
                        if(cachedSupermarket != null){
                            ArrayList<SupermarketCollectData> datas = cachedSupermarket.getCollectDataList();
                            ArrayList<SupermarketCollectData> remainingItems = new ArrayList<SupermarketCollectData>();
                            if(Utility.isListNotEmpty(datas)){
                                for (SupermarketCollectData collectData : datas){
                                    if(!collectData.getIsMove()){
                                        remainingItems.add(collectData);
                                    }
                                }
                            }
                            cachedSupermarket.setCollectDataList(remainingItems);
                            // Groups left with no items are dropped. Example: group A has 3 items,
                            // 1 moved, and group B has 1 moved item. A keeps 2 items, B is
                            // dropped, and remainingGroups is [A].
                            if(cachedSupermarket.getCollectDataList().size() != 0){
                                remainingGroups.add(cachedSupermarket);
                            }
                        }
                    }
                }
                // The existing list is cleared and refilled rather than reassigned, so every
                // holder of this list object sees the new contents.
                supermarkets.clear();
                supermarkets.addAll(remainingGroups);
                // An empty result shows the no-data view without rebinding the adapter.
                if(supermarkets.size() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    noDataHint.setText("您还没收藏超市优惠信息哦");
                }else{
                    adapter.setGroups(supermarkets);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 200:
                // 切换编辑状态, 编辑时展开全部分组
                isEdit = remo.isEdit;
                adapter.setEditMode(isEdit);
                if(isEdit){
                    for(int i = 0; i < adapter.getGroupCount(); i++){
                        listView.expandGroup(i);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Reloads the favourites when a DATACHANGED_AUTHCODE broadcast arrives. It shows the list
     * again when the reload returns data.
     */
    private class AuthCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction().equals("DATACHANGED_AUTHCODE")){
                SupermarketCollectDao collectDao = SupermarketCollectDao.getInstance(getActivity());
                supermarkets = collectDao.getCollectedSupermarkets();
                adapter.setGroups(supermarkets);
                adapter.notifyDataSetChanged();
                // Only a non-empty reload changes visibility. An empty or null result leaves the
                // current views as they are.
                if(supermarkets != null && supermarkets.size() > 0){
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

}
