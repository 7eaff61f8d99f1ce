/*
 * A drop-down menu of titled rows with optional icons, built from a title array and an icon array.
 * The constructor converts the dp offsets to pixels, fills items from the arrays and inflates the
 * list, whose adapter reads that same items list. toggle creates the PopupWindow on its first
 * call, shows it under the anchor shifted by the offsets and dims the activity window to 0.7.
 * Later calls dismiss the menu if it is showing, or show and dim it again. Dismissal and item taps
 * go to OptionMenuDismissListener and OptionMenuItemClickListener, each given this object.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbemex.adapter.BaseListAdapter;
import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.credit.BaseActivity;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 弹出式选项菜单
 */
public class LeftOptionMenuPopup {
    OnOptionSelectedListener listener;
    PopupWindow popupWindow;
    View contentView;
    ListView listView;
    ImageView arrowImage;
    View topLine;
    private int offsetX = 0;
    private int offsetY = 0;
    private Context context;
    /**
     * Each map holds "title" and, when an icon exists for that row, "img" as a drawable resource
     * id; the adapter shares this list, so setData changes what it shows.
     */
    private ArrayList<HashMap<String, Object>> items;//data

    /**
     * In dp, turned into pixels once in the constructor; a negative x moves the menu left of the
     * anchor's left edge, a negative y pulls it up over the anchor.
     */
    private static int offsetXDp = -100;
    private static int offsetYDp = -6;
    private static int popupWidthDp = 140;


    public LeftOptionMenuPopup(Context context, String[] data, int[] imgData, OnOptionSelectedListener listener) {
        offsetX = Utility.dipToPx(context, offsetXDp);//dp转px数值
        offsetY = Utility.dipToPx(context, offsetYDp);
        this.context = context;
        this.listener = listener;
        items = new ArrayList<HashMap<String, Object>>();
        setData(data, imgData);
        initView();
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(String[] data, int[] imgData) {
        // Rows run to the longer of the two arrays.
        int max = data.length;
        if (imgData != null) {
            max = Math.max(data.length, imgData.length);
        }
        items.clear();
        for (int i = 0; i < max; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // A row past the end of imgData gets no "img" key; with three titles and two icons,
            // the third row has a title only.
            if (imgData != null && imgData.length >= i + 1) {
                map.put("img", imgData[i]);
            }
            map.put("title", data[i]);
            items.add(map);
        }
    }

    private void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        contentView = mLayoutInflater.inflate(R.layout.textlist_option_menu, null);
        listView = (ListView) contentView.findViewById(R.id.more_option_menu_list);
        topLine = contentView.findViewById(R.id.top_line);
        arrowImage = (ImageView) contentView.findViewById(R.id.up_arrows);

        OptionMenuAdapter adapter = new OptionMenuAdapter(context, items);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }


    public void toggle(View anchor) {
        // Only the first call builds the window and sets the item click listener; every show uses
        // the same offsets and dims the window again.
        if (popupWindow == null) {
            int width = Utility.dipToPx(context, popupWidthDp);
            popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.TogetherBuyPopup);//TogetherBuyPopup anim
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new OptionMenuDismissListener(this));

            listView.setOnItemClickListener(new OptionMenuItemClickListener(this));

            popupWindow.showAsDropDown(anchor, offsetX, offsetY);
            // Dims the whole activity behind the menu while it is up.
            setWindowAlpha(0.7f);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            popupWindow.showAsDropDown(anchor, offsetX, offsetY);
            setWindowAlpha(0.7f);
        }
    }

    /**
     * 设置当前window的透明度
     *
     * @param alpha
     */
    void setWindowAlpha(float alpha) {
        // The context must be a BaseActivity; any other Context fails this cast.
        WindowManager.LayoutParams lp = ((BaseActivity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((BaseActivity) context).getWindow().setAttributes(lp);
    }

    public interface OnOptionSelectedListener {
        void onItemSelected(int index);
    }

    public class OptionMenuAdapter extends BaseListAdapter<HashMap<String, Object>> {

        public OptionMenuAdapter(Context ctx, List<HashMap<String, Object>> data) {
            super(ctx, data);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so each call inflates a new row.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.textlist_option_menu_item, parent, false);

            layout.setGravity(Gravity.CENTER);
            ImageView img = (ImageView) ViewHolder.get(layout, R.id.more_option_menu_item_img);
            TextView title = (TextView) ViewHolder.get(layout, R.id.more_option_menu_item_title);

            // Without "img" the icon is GONE, so the title is centred alone under the CENTER
            // gravity.
            if (data.get(position).get("img") != null) {
                img.setImageResource((Integer) data.get(position).get("img"));
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            if (data.get(position).get("title") != null) {
                // Adding "" turns the stored Object into a String for setText.
                title.setText(data.get(position).get("title") + "");
            }

            return layout;

        }

    }
}
