/*
 * Drives an expandable list of coupon groups. Each group row shows a logo, the title with its
 * coupon count, and an arrow; a group with coupons gets one child row holding a GridView of them,
 * fed by the inner CouponGridAdapter. The group list and each coupon list are shared by reference,
 * so the grid's delete path changes the data this adapter reads. Deletion goes through listener
 * classes that reach deleteAnimation and couponRemovedListener. Each grid gets a
 * CouponGridEmptyListener as its OnEmptyListener, which removes the group when it is invoked. Edit
 * mode shows check icons in both kinds of row.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.CouponData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CouponGroupAdapter extends BaseExpandableListAdapter {

	Context context;
	/**
	 * Held by reference from the constructor, so replaceGroups and the empty listener change the
	 * caller's list too.
	 */
	ArrayList<MainQuickData> groups;

	/**
	 * These view fields are reassigned on every getGroupView call and only refer to the most
	 * recently bound header.
	 */
	private TextView groupNameView;
	private ImageView logoView;
	private ImageView arrowView;

	/**
	 * Built once in the constructor; its duration is set at click time.
	 */
	Animation deleteAnimation;
	private ImageView checkView;
	
	final OnDataChangedListener dataChangeListener;

	private DisplayImageOptions imageOptions;
	/**
	 * Stays null until setCouponRemovedListener is called.
	 */
	OnCouponRemovedListener couponRemovedListener;

	/**
	 * Read on every bind to show or hide the check icons in group and grid item views.
	 */
	boolean editMode;
	boolean allChecked;
	public CouponGroupAdapter(Context c, ArrayList<MainQuickData> data, OnDataChangedListener dataChangeListener) {
		super();
		this.context = c;
		this.groups = data;

		// Loading, failure and empty-URI cases all show the default logo. RGB_565 uses two bytes
		// per pixel, and corners are rounded by 4dp.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.poi_default_logo).showImageOnFail(R.drawable.poi_default_logo)
			.showImageForEmptyUri(R.drawable.poi_default_logo).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(c, 4.0f))).build();
		// Moves the view from 0 to 1.0 of its own width along x with y fixed, sliding it right by
		// its full width.
		deleteAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		this.dataChangeListener = dataChangeListener;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The whole coupon list is shown as one grid child, so the count is 1 with coupons and 0
		// without, e.g. 5 coupons gives 1.
		return groups.get(groupPosition).getmSubListData().size()>0?1:0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's entire coupon list whatever childPosition is, matching the single
		// grid child.
		return groups.get(groupPosition).getmSubListData();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which shift when a group is removed, hence hasStableIds returns
		// false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_sm_groupview, parent, false);
		}
		logoView = ViewHolder.get(convertView, R.id.collect_sm_logo);
		groupNameView = ViewHolder.get(convertView, R.id.collet_sm_group_name);
		arrowView = ViewHolder.get(convertView, R.id.collect_sm_group_arrow);
		checkView = ViewHolder.get(convertView, R.id.group_check);
		checkView.setVisibility(editMode?View.VISIBLE:View.GONE);

		MainQuickData item = groups.get(groupPosition);
		ArrayList<CouponData> coupons = item.getmSubListData();
		// For example, a group titled "Shop" with 3 coupons reads "Shop(3)".
		groupNameView.setText(item.getTitle() + "("+ coupons.size() +")");
		Utility.displayImageWithNetworkCheck(context, logoView, item
				.getPicUrl(), R.drawable.poi_default_logo, imageOptions);

		checkView.setImageResource(item.getIsChecked()?R.drawable.ic_xuanzhong:R.drawable.ic_weixuanzhong);
		// A new listener per bind ties the check icon to this item, so a recycled view does not
		// keep the previous group.
		checkView.setOnClickListener(new CouponGroupCheckClickListener(this, item));
		if(isExpanded) {
			arrowView.setImageResource(R.drawable.arrow_up);
		} else {
			arrowView.setImageResource(R.drawable.arrow_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child is inflated fresh on every call and convertView is ignored, so each bind
		// builds a new grid and adapter.
		View child = LayoutInflater.from(context).inflate(R.layout.new_collect_coupon_childview, parent, false);
		GridView childGrid = (GridView) child
		.findViewById(R.id.collect_coupon_grid);
		ArrayList<CouponData> dataList = groups.get(groupPosition).getmSubListData();
		if(dataList != null && dataList.size()>0) {
			// The grid adapter shares the group's list, so a delete in the grid also lowers the
			// count in the group header.
			CouponGridAdapter adapter = new CouponGridAdapter(dataList, groupPosition);
			childGrid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The callback keeps groupPosition as it was at this bind.
			adapter.setRemovedCallback(new CouponGridEmptyListener(this, groupPosition));
		}
		return child;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void replaceGroups(ArrayList<MainQuickData> datas) {
		// datas must not be the same object as groups, or clear() would empty it before addAll. No
		// refresh is triggered here.
		groups.clear();
		groups.addAll(datas);
	}

	/**
	 * Entering edit mode unchecks every group and clears every coupon's move flag. Leaving it
	 * keeps the flags as they are, and no refresh is triggered.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if(editMode && Utility.isListNotEmpty(groups)) {
			for(MainQuickData group:groups) {
				group.setChecked(false);
				ArrayList<CouponData> coupons = group.getmSubListData();
				if(Utility.isListNotEmpty(coupons)) {
					for(CouponData cp:coupons) {
						cp.setIsMove(false);
					}
				}
			}
		}
	}

	/**
	 * Returns true only for a non-empty list in which every coupon's getIsMove is true. For
	 * example, [true, false] gives false, and a list rejected by isListNotEmpty gives false.
	 */
	final boolean isAllChecked(ArrayList<CouponData> datas) {
		boolean result = false;
		if(Utility.isListNotEmpty(datas)) {
			result = true;
			for(CouponData data:datas) {
				result &= data.getIsMove();
			}
		}
		return result;
	}

	public void setCouponRemovedListener(OnCouponRemovedListener listener) {
		this.couponRemovedListener = listener;
	}
	public interface OnEmptyListener {
		void onEmpty();
	}

	class CouponGridAdapter extends BaseAdapter {

		// enclosing adapter, reached by the listener classes of this package
		final CouponGroupAdapter outer = CouponGroupAdapter.this;
		/**
		 * Same list object as the group's sublist, so removals here change the group's data.
		 */
		ArrayList<CouponData> coupons;
		/**
		 * Set by getChildView right after construction.
		 */
		OnEmptyListener removedCallback;
		int groupIndex;

		public CouponGridAdapter(ArrayList<CouponData> coupons, int index) {
			super();
			this.coupons = coupons;
			this.groupIndex = index;
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the coupon.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.new_collect_coupon_grid_item, parent, false);
			}
			CouponData item = coupons.get(position);
			ImageView pic = ViewHolder.get(convertView, R.id.couponlist_item_pic);
			TextView title = ViewHolder.get(convertView, R.id.couponlist_item_title);
			TextView date = ViewHolder.get(convertView, R.id.couponlist_item_date);
			TextView price = ViewHolder.get(convertView, R.id.couponlist_item_price);
			TextView collect = ViewHolder.get(convertView, R.id.couponlist_item_collect);
			View delete = ViewHolder.get(convertView,  R.id.favorate_delete_new);
			ImageView expired = ViewHolder.get(convertView, R.id.collect_expired);
			ImageView check = ViewHolder.get(convertView, R.id.coup_child_check);
			check.setVisibility(editMode?View.VISIBLE:View.GONE);
			// The check icon mirrors the coupon's move flag.
			check.setImageResource(item.getIsMove()?R.drawable.ic_xuanzhong:R.drawable.ic_weixuanzhong);

			Utility.displayImage(pic, item
					.getPicUrl(), R.drawable.youhuiquan_defual,
					imageOptions);
			title.setText(Utility.toHalfWidthString(item.getTitle()));
			date.setText("有效期至"+item.getDate());
			price.setText(item.getPrice());
			collect.setVisibility(View.GONE);
			// The literal's equals tolerates a null expire value, which then hides the badge.
			if("1".equals(item.getIsExpire())) {
				expired.setVisibility(View.VISIBLE);
			} else {
				expired.setVisibility(View.GONE);
			}
			// Listeners are rebuilt on each bind so that recycled views act on the current coupon
			// and position.
			convertView.setOnClickListener(new CouponGroupItemClickListener(this, item, position));
			// Stops the grid's parent from taking the touch on the delete control.
			delete.setOnTouchListener(new GridTouchListener(this, parent));
			// Passes the row view so the slide animation runs on this row.
			delete.setOnClickListener(new CouponDeleteClickListener(this, item, position, convertView));
			return convertView;
		}

		public void setRemovedCallback(OnEmptyListener callback) {
			removedCallback = callback;
		}

	}

	public interface OnCouponRemovedListener {
		void onCouponRemoved(CouponData couponData);
	}

	public interface OnDataChangedListener {
		void onDataChanged(ArrayList<MainQuickData> datas);
	}
}
