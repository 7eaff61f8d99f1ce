/*
 * Lists favorite stores with logo, name, distance, bank list and sale type, and lets the user pick
 * stores by store id in an edit mode. The picked ids live in a static set: the constructor
 * replaces it, selectAll and clearSelection rewrite it and then tell the SelectionListener, and
 * FavoriteHandler empties it when the delete request reports back. All rows share one slide-out
 * animation. requestCollectDelete posts a server deletion built from AppConfig's app id and access
 * token.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralbemex.data.POIResultData;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.ui.SaleTypeView;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class PoiFavoriteAdapter extends BaseAdapter {
	
	/**
	 * Caches one row's child views in the row's tag so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		private ImageView logoView;
		private TextView nameView;
		private TextView distanceView;
		private TextView bankView;
		private TextView contentTextView;
		private TextView goodView;
		private SaleTypeView saleTypeView;
		public View deleteView;
		public View leftView;
		public View contentView;
		CheckBox checkBox;
		public ImageView expiredView;
		public boolean animating = false;
		public View rootView;
	}

	/**
	 * Static, so every adapter instance shares it, and each new adapter replaces the set the
	 * earlier ones were using.
	 */
	public static HashSet<String> selectedIds;
	
	Context context;
	ArrayList<POIResultData> items;
	/**
	 * Shows one decimal place, so 1234 m divided by 1000 gives 1.2 km.
	 */
	DecimalFormat distanceFormat = new DecimalFormat("#.0");
	boolean editMode;
	private DisplayImageOptions imageOptions;
	private int logoCornerRadiusDp = 10;
	PoiFavoriteAdapter.SelectionListener listener;
	private PoiFavoriteAdapter adapter;
	private IndexedXmlRequest collectTask;
	private boolean pendingSync = false;
	private Handler handler = new FavoriteHandler(this);
	Animation deleteAnimation;
	
	public PoiFavoriteAdapter(Context context, SelectionListener listener) {
		this.context = context;
		this.items = new ArrayList<POIResultData>();
		// Slides the row right by its own full width with no vertical motion; the duration is set
		// when delete is clicked.
		this.deleteAnimation = new TranslateAnimation(
		        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
		        1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f);
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shanghu_deful)
		.showImageOnFail(R.drawable.shanghu_deful)
		.showImageForEmptyUri(R.drawable.shanghu_deful)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
		.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, logoCornerRadiusDp)))//设置成圆角图片
		.build(); // 创建配置过得DisplayImageOption对象
		adapter = this;
		selectedIds=new HashSet<String>();
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position itself, not the store at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.swipe_favorate_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.logoView = (ImageView) convertView
					.findViewById(R.id.poilist_item_img);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.poilist_name);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.poilist_distance);
			viewHolder.bankView = (TextView) convertView
					.findViewById(R.id.poilist_banklist);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.poilist_content);
			viewHolder.goodView = (TextView) convertView
					.findViewById(R.id.poilist_good);
			viewHolder.saleTypeView = (SaleTypeView) convertView
					.findViewById(R.id.poilist_saletype);
			viewHolder.deleteView = convertView.findViewById(R.id.favorate_delete_new);
			viewHolder.leftView = convertView.findViewById(R.id.item_left);
			viewHolder.expiredView = (ImageView) convertView.findViewById(R.id.collect_expired);
			viewHolder.checkBox=(CheckBox)convertView.findViewById(R.id.check_credit);
			viewHolder.contentView=convertView.findViewById(R.id.content_all);// 编辑文字内容一块
			viewHolder.rootView = convertView;
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		POIResultData item = items.get(position);
		viewHolder.saleTypeView.setTypeData(item.getSaleType());
		// The check box shows only in edit mode, and its checked state follows whether this
		// store's id is in the shared set.
		viewHolder.checkBox.setVisibility(editMode?View.VISIBLE:View.GONE);
		viewHolder.checkBox.setChecked(selectedIds.contains(item.getStoreId()));
		// 设置数据
		Utility.displayImageWithNetworkCheck(context,viewHolder.logoView, item.getLogo(),
				R.drawable.shanghu_deful, imageOptions);
		viewHolder.nameView.setText(item.getName());
		// Parses the distance text in meters. A negative value gives an empty label and anything
		// under 100 shows "<100m". Below 1000 the value is cut to whole meters, so 350.7 shows
		// "350m". Otherwise it shows kilometers, so 2500 becomes "2.5km".
		String distanceInfo = "";
		try {
			float distance = Float.valueOf(item.getDistance());
			if (distance < 0) {
				distanceInfo = "";
			} else if (distance < 100) {
				distanceInfo = "<100m";
			} else if (distance < 1000) {
				distanceInfo = ((int) distance) + "m";
			} else {
				distanceInfo = distanceFormat.format(distance / 1000) + "km";
			}
		} catch (Exception e) {
			distanceInfo = "";
		}
		viewHolder.distanceView.setText(distanceInfo);
		viewHolder.bankView.setText(item.getBankList());
		viewHolder.contentView.setVisibility(View.GONE);
		viewHolder.goodView.setText("");
		if (item.isExpire()) {
			viewHolder.expiredView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.expiredView.setVisibility(View.GONE);
		}
		// New listeners are bound on every call because rows are recycled, so each one captures
		// the position and item of the row's current store.
		convertView.setBackgroundResource(R.drawable.list_selector);
		
		convertView.setOnClickListener(new PoiFavoriteItemClickListener(this, viewHolder, item));
		viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
		viewHolder.deleteView.setOnTouchListener(new SwipeTouchListener(this, parent));
		viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, position, convertView, viewHolder, item));
		
		return convertView;
	}
	
	public static interface SelectionListener {
		public void onIdsChanged(HashSet<String> selectedIds);
	}
	
	/**
	 * 向服务器请求删除收藏
	 * */
	public void requestCollectDelete(String storeId) {
		// A call made while an earlier request is still running is dropped rather than queued.
		if (collectTask == null || !collectTask.isRunning()) {
			String deleteUrl = AppConfig.getInstance(context)
					.getCheapCollectDelUrl();
			HashMap<String, String> postData = new HashMap<String, String>();
			String appId = AppConfig.getInstance(context).getAtlAppId();
			String accessToken = AppConfig.getInstance(context).getAtlToken();
			postData.put("appId", appId);
			postData.put("accessToken", accessToken);
			postData.put("storeId", storeId);
			postData.put("collectType", "0");
			// Results go to the FavoriteHandler, which clears the selected ids.
			collectTask = new IndexedXmlRequest(context, handler, deleteUrl, postData);
			collectTask.start();
		}
	}
	
	/**
	 * Copies into the adapter's own list, so later changes to the caller's list do not show until
	 * setItems is called again.
	 */
	public void setItems(ArrayList<POIResultData> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setEditMode(boolean mode) {
		editMode = mode;
		// Entering edit mode starts with an empty selection, while leaving it keeps the ids.
		// Neither path redraws the list.
		if (editMode == true) {
			selectedIds.clear();
		}
	}
	
	/**
	 * 全选功能
	 */
	public void selectAll() {
		
		selectedIds.clear();
		if(items!=null){
			for(int i=0;i<items.size();i++){
					// Ids go into a set, so two items with the same store id count once.
					selectedIds.add(items.get(i).getStoreId());
				
			}
		notifyDataSetChanged();
		}
		listener.onIdsChanged(selectedIds);
		
	}
	
	/**
	 * 清除选择
	 */
	public void clearSelection() {
		selectedIds.clear();
		notifyDataSetChanged();
		listener.onIdsChanged(selectedIds);
	}
}
