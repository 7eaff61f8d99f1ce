/*
 * Pairs an inflated list row with a cache of its child views and setters for text and images.
 * Callers get a holder through get, which inflates a new row and stores the holder as the row's
 * tag when convertView is null, and otherwise reads the holder back from that tag; getRootView
 * returns the row for getView.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralbemex.util.Utility;

public class ListItemHolder {

	private SparseArray<View> views;
	private View convertView;
	private int position;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;
    private DisplayImageOptions.Builder optionsBuilder;
    
    /**
     * The constructor is private, so every holder comes through get, which keeps the root view and
     * its tag linked.
     */
    private ListItemHolder(Context context, int layoutId,
            ViewGroup parent, int position) {
        this.views = new SparseArray<View>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Passing parent with false uses its layout params without attaching the row; the list
        // attaches it itself.
        convertView = inflater.inflate(layoutId, parent, false);
        convertView.setTag(this);
        this.position = position;
        optionsBuilder = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public  static ListItemHolder get(Context context, View convertView,
            int layoutId, ViewGroup parent, int position) {
        if (convertView == null) {
            return new ListItemHolder(context, layoutId, parent, position);
        }
        // A non-null convertView must have been built here, or the cast fails.
        return (ListItemHolder) convertView.getTag();
    }

    public View getRootView(){
        return convertView;
    }
    
    /**
     * Each id is searched once, and later calls use the cached view.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = (TextView) findView(viewId);
        view.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageResource(resId);
    }
    
    public void setImageUrl(int viewId, String url,int defaultRes) {
    	// The options are built on the first call, from that call's defaultRes, and reused
    	// afterwards, so a later, different defaultRes reaches only the direct argument to
    	// Utility.
    	if (options == null) {
    		options = optionsBuilder.showImageOnLoading(defaultRes)
    	    .showImageOnFail(defaultRes)
    	    .showImageForEmptyUri(defaultRes)
    	    .build();
    	}
    	ImageView view = (ImageView) findView(viewId);
    	Utility.displayImageWithNetworkCheck(context, view,url, defaultRes, options);
    }
	
}
