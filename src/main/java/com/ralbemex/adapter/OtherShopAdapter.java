/*
 * Lists other shop locations by address. A tap on the address goes to ShopAddressClickListener,
 * and a tap on the call icon goes to OtherShopCallClickListener. The adapter owns its own list:
 * setShopList replaces the contents by copying, and addShops appends. Neither method notifies the
 * view, so callers must call notifyDataSetChanged afterwards.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.data.ShopInfoData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class OtherShopAdapter extends BaseAdapter {
    private ArrayList<ShopInfoData> shopList;
    Context context;
    public OtherShopAdapter(Context context) {
        this.context = context;
        shopList = new ArrayList<ShopInfoData>();
    }

    public int getCount() {
        return shopList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.othershop_item, parent, false);
        }
        TextView addressText = ViewHolder.get(convertView, R.id.other_shop_item_address);
        View callImage = ViewHolder.get(convertView, R.id.other_shop_item_call);
        addressText.setText(shopList.get(position).getAddress());
        // A final reference per row keeps each listener tied to the shop bound at that moment,
        // even after the row view is reused.
        final ShopInfoData data = shopList.get(position);
        addressText.setOnClickListener(new ShopAddressClickListener(this, data));
        callImage.setOnClickListener(new OtherShopCallClickListener(this, data));
        return convertView;
    }

    public void setShopList(ArrayList<ShopInfoData> shopList) {
        // Clearing and copying keeps the adapter's list independent of the caller's; a null
        // argument makes addAll throw.
        this.shopList.clear();
        this.shopList.addAll(shopList);
    }

    public void addShops(ArrayList<ShopInfoData> shopList) {
        this.shopList.addAll(shopList);
    }


}
