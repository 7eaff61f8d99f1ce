/*
 * Builds a horizontal bar of equal-width DownMenuBar tabs, one per dropdown view passed to
 * setMenuItems, and shows the chosen view in one full-screen PopupWindow anchored below the bar.
 * Each view sits in a half-transparent RelativeLayout in menus, at the same index as its tab in
 * menuBars and its original title in titles. selectedIndex and activeMenu are package-visible and
 * must be set before toggleMenu runs. Opening a panel calls onCancel on a FilterActionListener
 * content view, and closing one calls onConfirm.
 */
package com.ralbemex.filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralbemex.ui.DownMenuBar;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class FilterTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private Context context;
	private ArrayList<String> titles;
	private ArrayList<RelativeLayout> menus;
	private ArrayList<DownMenuBar> menuBars;
	private PopupWindow popupWindow;
	private int popupWidth;
	private int popupHeight;
	int selectedIndex;
	private final int defaultIndex = 0;
	DownMenuBar activeMenu;
	public FilterTabView(Context context) {
		super(context);
		titles = new ArrayList<String>();
		menuBars=new ArrayList<DownMenuBar>();
		menus=new ArrayList<RelativeLayout>();
		initView(context);
	}
	
	public FilterTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		titles = new ArrayList<String>();
		menuBars=new ArrayList<DownMenuBar>();
		menus=new ArrayList<RelativeLayout>();
		initView(context);
	}
	
	public void setMenuTitle(String title,int index){
		// Indexes past the last tab are ignored.
		if(index<menuBars.size())
		{
			menuBars.get(index).setTitle(title);
			// A title equal to the tab's original one is drawn in the normal color, and any other
			// title in red, so tabs with a changed value stand out.
			if(title.equals(titles.get(index)))
			{
				menuBars.get(index).setTitleColor(getResources().getColor(R.color.filter_title_color));
			}
			else
			{
				menuBars.get(index).setTitleColor(getResources().getColor(R.color.text_red));
			}
		}
	}
	
	public void setFirstMenuTitle(String title)
	{
		// Colors tab 0 the same way as setMenuTitle but has no bounds check, so setMenuItems must
		// have run first.
		if(title.equals(titles.get(0)))
		{
			menuBars.get(0).setTitleColor(getResources().getColor(R.color.filter_title_color));
		}
		else
		{
			menuBars.get(0).setTitleColor(getResources().getColor(R.color.text_red));
		}
		menuBars.get(0).setTitle(title);
	}
	
	public void setMenuItems(ArrayList<String> titles, ArrayList<View> views){
		if(context == null)return;
		// titles must hold at least views.size() entries, or subList throws; any extra titles are
		// dropped.
		this.titles.addAll(titles.subList(0, views.size()));
		for(int i=0;i <views.size();i++){
			RelativeLayout menu = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			menu.addView(views.get(i), layoutParams);	
			menus.add(menu);
			menu.setTag(0);
			DownMenuBar dmb=new DownMenuBar(context);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A weight of 1 on every bar splits the width evenly.
			params.weight=1.0f;
			dmb.setLayoutParams(params);
			dmb.setTag(i);
			dmb.setTitle(titles.get(i));
			this.addView(dmb);
			// Every tab except the last shows a divider.
			if(i<views.size()-1)
			{
				dmb.showDivider();
			}
			menuBars.add(dmb);
			menu.setOnClickListener(new FilterTabResetListener(this));
			menu.setBackgroundColor(context.getResources().getColor(
					R.color.half_transparent));
			dmb.setOnClickListener(new DownMenuToggleListener(this));			
		}
	}

	public void setTitleTextSize(float size) {
		if(Utility.isListNotEmpty(menuBars)) {
			for(DownMenuBar dmb  : menuBars) {
				dmb.setTitleTextSize(size);
			}
		}
	}
	
	final void toggleMenu(){		
		
		// The popup is created on the first toggle with the panel at selectedIndex; showPopup
		// swaps in later panels.
		if(popupWindow==null){
			popupWindow = new PopupWindow(menus.get(selectedIndex),
					popupWidth,popupHeight);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);		
		}
		
		// If the tab is checked while the popup is open, the popup is dismissed with this as the
		// dismiss listener, and onDismiss reopens it with the panel now at selectedIndex.
		if (activeMenu.isChecked()) {
			if(!popupWindow.isShowing()){
				showPopup(selectedIndex);
			}else{
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				hideChildView();
			}
		} else if(popupWindow.isShowing()){
			popupWindow.dismiss();
			hideChildView();		
		}
	}
    private void showPopup(int index){
		// The panel at selectedIndex gets onCancel before the popup shows.
		View v = menus.get(selectedIndex).getChildAt(0);
		if(v instanceof FilterActionListener){
			((FilterActionListener)v).onCancel();
		}
		// The content is replaced only when a different panel is to be shown.
		if(popupWindow.getContentView() !=  menus.get(index)){
			popupWindow.setContentView(menus.get(index));
		}
		popupWindow.showAsDropDown(this,0,0);
    }
	
	public boolean closeMenu(){
		if(popupWindow !=null && popupWindow.isShowing()){
			// Dismissal is skipped while the Activity is finishing; the false result then tells
			// the caller that nothing was closed.
			if(((Activity) context).isFinishing()== false){
				popupWindow.dismiss();
				hideChildView();
				if(activeMenu!=null)activeMenu.setChecked(false);
				return true;
			}
		}
		return false;
	}
	
	private void hideChildView(){
		View v = menus.get(selectedIndex).getChildAt(0);
		if(v instanceof FilterActionListener){
			((FilterActionListener)v).onConfirm();
		}	
	}
	
	private void initView(Context context) {
		this.context = context;
		// The popup takes the full display size. The context must be an Activity, because it is
		// cast here and in closeMenu.
		popupWidth=((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
		popupHeight=((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
		setOrientation(LinearLayout.HORIZONTAL);
	}
	

	public void applyTitle(String title) {
		setMenuTitle(title, selectedIndex);
		closeMenu();
	}

	@Override
	public void onDismiss() {
		// Runs after the dismiss in toggleMenu and reopens the popup with the newly selected
		// panel. It then clears itself so that ordinary dismissals do not reopen the popup.
		showPopup(selectedIndex);
		popupWindow.setOnDismissListener(null);
	}
}
