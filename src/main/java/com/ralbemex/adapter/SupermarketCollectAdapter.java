/*
 * Backs an expandable list of saved supermarket images. Each group is a SupermarketData showing a
 * logo, name, count and date range. Its single child row is a grid, ChildImageAdapter, holding all
 * of its SupermarketCollectData images. In edit mode check icons appear; the group and image click
 * listeners change the shared groups list and flags and call back through OnGroupsChangedListener,
 * OnChildClickListener and OnEmptyListener. Deleting an image removes its database row and file
 * through deleteCollectData, and a group whose grid empties is removed by ChildRemovedListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.credit.FragmentCollectSupermarket;
import com.ralbemex.data.SupermarketCollectData;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.database.SupermarketCollectDao;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SupermarketCollectAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * These view fields are overwritten on every getGroupView call and refer only to the last
     * group bound.
     */
    private ImageView logoView;
    private TextView nameView;
    private DisplayImageOptions imageOptions;
    private int currentGroupPosition;
    private ImageView arrowView;
    private SelectionListener selectionListener;
    /**
     * Package-private so that the click listener classes can read it.
     */
    OnChildClickListener onChildClickListener;

    private ImageView checkView;
    /**
     * Owned by this adapter: setGroups copies the caller's entries in, and the listener classes
     * remove and update entries in place.
     */
    ArrayList<SupermarketData> groups;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set by ChildImageClickListener to whether every image in the last tapped grid is selected.
     */
    boolean allChecked;
    /**
     * Called with the whole groups list after any selection change. It is dereferenced without a
     * null check, so the constructor must receive a non-null listener.
     */
    final OnGroupsChangedListener groupsChangedListener;
    /**
     * Also read by ChildImageAdapter for its check icons; it is set through setEditMode.
     */
    boolean editMode;//是否处于编辑状态

    public SupermarketCollectAdapter(Context context, OnGroupsChangedListener listener){
        super();
        this.context = context;
        groups = new ArrayList<SupermarketData>();
        // Options for group logos: the default logo shows while loading, on failure and for an
        // empty URL. Logos are cached in memory and on disk, decoded as RGB_565 and drawn with 4dp
        // rounded corners.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.poi_default_logo)
                .showImageOnFail(R.drawable.poi_default_logo)
                .showImageForEmptyUri(R.drawable.poi_default_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4)))
                .build();
        groupsChangedListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each non-empty group has exactly one child row, the grid of all its images; an empty
        // group has none.
        return groups.get(groupPosition).getCollectDataList().size() > 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole image list whatever childPosition is, matching the one-child
        // layout.
        return groups.get(groupPosition).getCollectDataList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when groups are removed, so they are not reported
        // as stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.collect_sm_groupview, parent, false);
        }
        currentGroupPosition = groupPosition;
        logoView = ViewHolder.get(groupView, R.id.collect_sm_logo);
        nameView = ViewHolder.get(groupView, R.id.collet_sm_group_name);
        arrowView = ViewHolder.get(groupView, R.id.collect_sm_group_arrow);
        checkView = ViewHolder.get(groupView, R.id.group_check);
        TextView timeView = ViewHolder.get(groupView, R.id.time);

        // Group check icons appear only in edit mode.
        checkView.setVisibility(editMode?View.VISIBLE:View.GONE);

        final SupermarketData group = groups.get(groupPosition);
        checkView.setImageResource(group.getIsChecked() ? R.drawable.ic_xuanzhong : R.drawable.ic_weixuanzhong);
        // A fresh listener per bind captures this group object rather than its index.
        checkView.setOnClickListener(new GroupCheckClickListener(this, group));

        ArrayList<SupermarketCollectData> list = group.getCollectDataList();
        // The date range comes from the first image only, formatted MM.dd. For example, a start of
        // 5 March and an end of 20 March show as "03.05-03.20".
        if (Utility.isListNotEmpty(list)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            timeView.setText(sdf.format(list.get(0).getStartDate())+"-"+sdf.format(list.get(0).getEndDate()));
        } else {
            timeView.setText("");
        }

        // The count in brackets is the group's image total, e.g. a group with three images shows
        // as "Name(3)".
        nameView.setText(group.getSupermarketName()+"("+group.getCollectDataList().size()+")");
        Utility.displayImageWithNetworkCheck(context, logoView, group.getLogoUrl(), R.drawable.shanghu_deful, imageOptions);
        //箭头
        if (isExpanded) {
            arrowView.setImageResource(R.drawable.arrow_up);
        } else {
            arrowView.setImageResource(R.drawable.arrow_down);
        }
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child row is always inflated anew and convertView is ignored, so every bind builds a
        // new grid with its own ChildImageAdapter.
        View childView = LayoutInflater.from(context).inflate(R.layout.collect_sm_childview, parent, false);
        InnerGridView innerGridView = (InnerGridView) childView.findViewById(R.id.collect_gridview);

        ArrayList<SupermarketCollectData> list = groups.get(groupPosition).getCollectDataList();
        ChildImageAdapter imageAdapter = new ChildImageAdapter(list, groupPosition);
        innerGridView.setAdapter(imageAdapter);
        // The empty listener captures groupPosition as it is at this bind.
        imageAdapter.setEmptyListener(new ChildRemovedListener(this, groupPosition));
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps inside the grid go to each cell's own listeners, not to the expandable list's child
        // click.
        return false;
    }

    /**
     * Copies the given entries into the existing list, so the list object this adapter holds stays
     * the same. It does not redraw, and a null argument throws from addAll.
     */
    public void setGroups(ArrayList<SupermarketData> groups){
        this.groups.clear();
        this.groups.addAll(groups);
    }

    /**
     * Entering edit mode clears every group check and every image move flag, so selection starts
     * empty; leaving it keeps the flags. The list is not redrawn here.
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        if(this.editMode){
            if(Utility.isListNotEmpty(groups)){
                for(SupermarketData group:groups){
                    group.setChecked(false);
                    ArrayList<SupermarketCollectData> child = group.getCollectDataList();
                    if(Utility.isListNotEmpty(child)){
                        for(SupermarketCollectData data:child){
                            data.setIsMove(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Grid adapter for one group's images. groupPosition is the owning group's index, used to
     * update that group's check.
     */
    class ChildImageAdapter extends BaseAdapter{

        /**
         * Gives the listener classes access to the enclosing adapter's state.
         */
        final SupermarketCollectAdapter outerAdapter = SupermarketCollectAdapter.this;
        /**
         * Holds the list object returned by the group's getCollectDataList, not a copy made here.
         */
        ArrayList<SupermarketCollectData> collectList;
        /**
         * Unlike the group logo options, these cache in memory only and add no rounded corners.
         */
        private DisplayImageOptions imageOptions ;
        private ImageView imageView;
        private ImageView expiredView;
        int groupPosition;
        OnEmptyListener emptyListener;
        private View deleteView;
        private ImageView checkView;

        public ChildImageAdapter(ArrayList<SupermarketCollectData> list,int groupPosition){
            super();
            this.groupPosition = groupPosition;
            collectList = list;
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.poi_default_logo)
                    .showImageOnFail(R.drawable.poi_default_logo)
                    .showImageForEmptyUri(R.drawable.poi_default_logo)
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            return collectList.size();
        }

        @Override
        public Object getItem(int i) {
            return collectList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.collect_sm_child_image_item, parent, false);
            }

            imageView = ViewHolder.get(view, R.id.collect_image);
            deleteView = ViewHolder.get(view, R.id.delete_view);
            expiredView = ViewHolder.get(view, R.id.collect_expired);
            checkView = ViewHolder.get(view, R.id.collect_img_child_check);
            // The delete button follows FragmentCollectSupermarket.editMode, while the check icon
            // below follows this adapter's editMode.
            if(FragmentCollectSupermarket.editMode){
                deleteView.setVisibility(View.VISIBLE);
            }else{
                deleteView.setVisibility(View.GONE);
            }
            final SupermarketCollectData collectData = collectList.get(position);
            // In edit mode the check shows ic_xuanzhong for a selected image and ic_weixuanzhong
            // otherwise.
            checkView.setVisibility(editMode?View.VISIBLE:View.GONE);
            checkView.setImageResource(collectData.getIsMove() ? R.drawable.ic_xuanzhong:R.drawable.ic_weixuanzhong);

            // An image counts as expired once its end date is earlier than the current time;
            // getEndDate must not return null.
            if (collectData.getEndDate().getTime() < System.currentTimeMillis()) {
                expiredView.setVisibility(View.VISIBLE);
            } else {
                expiredView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage("file:///" + collectData.getImgurl(), imageView, imageOptions);

            // New listeners on each bind capture this cell's item and position.
            imageView.setOnClickListener(new ChildImageClickListener(this, collectData, position));
            deleteView.setOnClickListener(new ChildDeleteClickListener(this, collectData, position));
            return view;
        }

        /**
         * Only one listener is kept; getChildView sets a ChildRemovedListener right after building
         * the adapter.
         */
        public void setEmptyListener(OnEmptyListener listener){
            emptyListener = listener;
        }
    }

    /**
     * Fired by ChildDeleteClickListener when a grid's list drops below one item.
     */
    public interface OnEmptyListener{
        void onEmpty();
    }

    public interface SelectionListener{
    }

    /**
     * Receives the grid's full list and the tapped index when not in edit mode.
     */
    public interface OnChildClickListener{
        void onChildClick(ArrayList<SupermarketCollectData> childs,int position);
    }

    public void setOnChildClickListener(OnChildClickListener listener){
        onChildClickListener = listener;
    }

    public void setSelectionListener(SelectionListener listener){
        selectionListener = listener;
    }

    /**
     * Returns true only for a non-empty list in which every item has the move flag set; null or
     * empty gives false. Example: flags [true, true] give true, [true, false] give false.
     */
    final boolean allMoved(ArrayList<SupermarketCollectData> childs){
        boolean all = false;
        if(Utility.isListNotEmpty(childs)){
            all = true;
            for(SupermarketCollectData data : childs){
                all &= data.getIsMove();
            }
        }
        return all;
    }

    /**
     * Receives the adapter's own groups list after any selection change.
     */
    public interface OnGroupsChangedListener{
        void onGroupsChanged(ArrayList<SupermarketData> data);
    }

    /**
     * Removes the saved image's database row by id, then deletes its file at getImgurl if the file
     * exists. The in-memory lists are left to the caller, as ChildDeleteClickListener does.
     */
    public void deleteCollectData(SupermarketCollectData data){
        SupermarketCollectDao.getInstance(context).deleteById(data.get_id());
        File file = new File(data.getImgurl());
        if(file.exists()) file.delete();
    }
}
