/*
 * Builds a dropdown menu of title and icon rows in a PopupWindow and toggles it below an anchor
 * view. The constructor converts the dp offsets to pixels, fills the item maps and inflates the
 * list. The PopupWindow itself is created on the first toggle(), which also attaches
 * MenuItemClickListener, so rows respond to taps only from the first show on. A tapped row is
 * reported by position to OnOptionSelectedListener and closes the window.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionMenuPopup {
	
	/**
	 * Sizes in dp: the offsets are converted with Utility.dipToPx in the constructor, the width on
	 * the first toggle().
	 */
	private static int xOffsetDp = 20;
	private static int yOffsetDp = -6;
	private static int popupWidthDp = 140;
	
	PopupWindow popupWindow;
	View contentView;
	View topLine;
	ImageView arrowView;
	ListView listView;
	private ArrayList<HashMap<String,Object>> items;
	private Context context;
	private int xOffset = 0,yOffset = 0;
	OnOptionSelectedListener listener;
	
	public interface OnOptionSelectedListener{
		void onItemSelected(int position);
	}
	
	public OptionMenuPopup(Context context,String[] titles,int[] imgRes,OnOptionSelectedListener listener){
		xOffset = Utility.dipToPx(context, xOffsetDp);
		yOffset = Utility.dipToPx(context, yOffsetDp);
		this.context = context;
		this.listener = listener;
		items = new ArrayList<HashMap<String,Object>>();
		setItems(titles,imgRes);
		initView();
	}
	
	/**
	 * 配置弹出项目
	 */
	public void setItems(String[] titles,int[] imgRes){
		// Row count is the longer of the two arrays; rows past the end of imgRes get no "img" key
		// and so no icon. E.g. 3 titles with 2 images give 3 rows, the last without an image.
		// titles must be at least as long as imgRes, since titles[i] is read for every row.
		int itemSize = Math.max(titles.length,imgRes!=null?imgRes.length:0);
		items.clear();
		for(int i=0;i<itemSize;i++){
			HashMap<String,Object> item = new HashMap<String, Object>();
			if(imgRes!=null && imgRes.length>=i+1){
				item.put("img", imgRes[i]);
			}
			item.put("title", titles[i]);
			items.add(item);
		}
	}
	
	private void initView(){
		contentView = LayoutInflater.from(context).inflate(R.layout.more_option_menu, null);
		listView = (ListView) contentView.findViewById(R.id.more_option_menu_list);
		topLine = contentView.findViewById(R.id.top_line);
		arrowView = (ImageView) contentView.findViewById(R.id.up_arrows);
		// Binds each map's "img" and "title" values to the row's image and text views, paired by
		// order.
		SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.more_option_menu_item, new String[]{"img","title"}, new int[]{R.id.more_option_menu_item_img,R.id.more_option_menu_item_title});
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示或者关闭弹框
	 */
	public void toggle(View anchor){
		// The window is focusable and outside-touchable with a transparent background, so a tap
		// outside closes it.
		if(popupWindow==null){
			int popupWidth = Utility.dipToPx(context, popupWidthDp);
			popupWindow = new PopupWindow(contentView, popupWidth, LayoutParams.WRAP_CONTENT,true);
			popupWindow.setAnimationStyle(R.style.TogetherBuyPopup);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOnDismissListener(new MenuDismissListener(this));
			listView.setOnItemClickListener(new MenuItemClickListener(this));
			
			popupWindow.showAsDropDown(anchor, xOffset, yOffset);
		}else{
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				popupWindow.showAsDropDown(anchor, xOffset, yOffset);
			}
		}
	}
	
}
