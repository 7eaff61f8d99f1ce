/*
 * Shows a list of POI results in a full-width dialog anchored to the bottom of the screen. The
 * dialog is built on the first toggle() and reused afterwards. setPois copies the given results
 * into poiList, the list this popup hands to its adapter, and refreshes the title icon. Each
 * showing broadcasts com.ralbemex.BC_START_REDUCE, and each dismissal broadcasts BC_START_RECOVER
 * through onDismiss, so receivers see the two in pairs.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.PoiResultAdapter;
import com.ralbemex.data.POIResultData;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import java.util.ArrayList;

public class PoiListPopup implements DialogInterface.OnDismissListener, OnClickListener{
	
	private Context context;
	private Dialog dialog;
	private TextView titleView;
	private ListView listView;
	private View closeButton;
	private ArrayList<POIResultData> poiList;
	private PoiResultAdapter adapter;
	
	public PoiListPopup(Context _context){
		this.context = _context;
		poiList = new ArrayList<POIResultData>();
		adapter = new PoiResultAdapter(context);
	}
	
	/**
	 * The first call inflates the layout, wires the adapter and close button, and shows the
	 * dialog. Later calls dismiss the dialog if it is showing, or otherwise reshow it and rebind
	 * the current list.
	 */
	public void toggle(){
		if(dialog == null){
    		LayoutInflater inflater = LayoutInflater.from(context);
    		View poiListView = inflater.inflate(R.layout.poilist_pop, null);
    		titleView = (TextView)poiListView.findViewById(R.id.poilist_title);
    		listView = (ListView)poiListView.findViewById(R.id.poilist_list);
    		closeButton = poiListView.findViewById(R.id.poilist_close);
    		closeButton.setOnClickListener(this);
    		refreshTitleIcon();
    		listView.setAdapter(adapter);
    		adapter.setItems(poiList);
    		adapter.notifyDataSetChanged();
    		
        	dialog = new Dialog(context, R.style.bottomdialog);
        	dialog.setCanceledOnTouchOutside(true);
        	dialog.setContentView(poiListView);
        	Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.umeng_socialize_shareboard_animation);
			
			// Zero decor padding together with MATCH_PARENT width lets the sheet span the whole
			// screen width.
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			
			dialog.getWindow().setWindowAnimations(R.style.bottomanistyle);
        	dialog.setOnDismissListener(this);
    		dialog.show();
    		context.sendBroadcast(new Intent("com.ralbemex.BC_START_REDUCE"));
    	} else {
    		if (dialog.isShowing()) {
    			dialog.dismiss();
    		} else {
    			dialog.show();
    			context.sendBroadcast(new Intent("com.ralbemex.BC_START_REDUCE"));
    			adapter.setItems(poiList);
    			adapter.notifyDataSetChanged(); 
    		}
    	}
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		context.sendBroadcast(new Intent("com.ralbemex.BC_START_RECOVER"));
	}

	public void setPois(ArrayList<POIResultData> _poiList){
		// The given list is not kept, only its contents. An empty list leaves the popup empty.
		poiList.clear();
		poiList.addAll(_poiList);
		adapter.setItems(poiList);
		adapter.notifyDataSetChanged();
		refreshTitleIcon();
	}
	
	public void refreshTitleIcon(){
		// Before the first toggle there is no titleView, so nothing is drawn here; toggle calls
		// this again once the layout exists.
		if(titleView != null){
			int drawId = R.drawable.defaultcluster;
			// A single POI shows its category icon, while zero or several POIs show the default
			// cluster icon.
			if(poiList.size() == 1)
				drawId = Utility.getPoiCategoryIcon(poiList.get(0));
			Drawable img = context.getResources().getDrawable(drawId);
			titleView.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.poilist_close:
			// Dismissing here also runs onDismiss, so the recover broadcast goes out for the close
			// button as well as for touches outside the dialog.
			if(dialog != null){
				dialog.dismiss();
			}
			break;
		}
	}
}
