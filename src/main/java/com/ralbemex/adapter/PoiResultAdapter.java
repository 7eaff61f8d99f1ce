/*
 * Lists shops with logo, name, distance, sale type and level, plus up to four bank promotions
 * each. getView pairs space-separated bank names with "@"-separated promotion titles, moves banks
 * the user has signed up with to the front, and passes the first four to a nested BankSaleAdapter.
 * A tap on the row or on any bank entry calls openShopDetail, which starts ShopDetailActivity.
 * setItems and appendItems change the list without notifying, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.BankSaleItemData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.POIResultData;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.SalePowerView;
import com.ralbemex.ui.SaleTypeView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PoiResultAdapter extends BaseAdapter{
    /**
     * These view fields are overwritten on every getView, so they refer only to the row bound
     * last.
     */
    private ImageView logoView;
    private TextView nameView;
    private TextView distanceView;
    private SalePowerView powerView;
    private SaleTypeView typeView;
    private LinearLayout titleLayout;
    private InnerListView bankList;
    private TextView levelValueView;
    DecimalFormat decimalFormat = new DecimalFormat("#.0");
    private Context context;
    private ArrayList<POIResultData> items;
    private DisplayImageOptions imageOptions;

    public PoiResultAdapter(Context context) {
        this.context=context;
        items=new ArrayList<POIResultData>();
        // The same placeholder is shown while loading, on failure and for an empty URI. Images are
        // cached in memory and on disk, decoded as RGB_565 at two bytes per pixel, and drawn with
        // 4dp rounded corners.
        imageOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.poi_default_logo)
                .showImageOnFail(R.drawable.poi_default_logo)
                .showImageForEmptyUri(R.drawable.poi_default_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4.0F)))
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * This returns the boxed position, not the POIResultData, the same value that getItemId
     * returns.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.poi_result_item, viewGroup, false);
        }
        logoView = ViewHolder.get(convertView, R.id.poilist_item_img);
        nameView = ViewHolder.get(convertView, R.id.poilist_name);
        distanceView = ViewHolder.get(convertView, R.id.poilist_distance);
        powerView = ViewHolder.get(convertView, R.id.poilist_salelevel);
        typeView = ViewHolder.get(convertView, R.id.poilist_saletype);
        titleLayout = ViewHolder.get(convertView, R.id.poilist_item_name_type_main);
        bankList = ViewHolder.get(convertView, R.id.poilist_bksale);
        levelValueView = ViewHolder.get(convertView, R.id.poilist_salelevel_value);
        POIResultData data = items.get(position);
        typeView.setTypeData(data.getSaleType());
        // postInvalidate asks the title row to redraw after its type data has changed.
        titleLayout.postInvalidate();
        Utility.displayImageWithNetworkCheck(context, logoView, data.getLogo(), R.drawable.poi_default_logo, imageOptions);
        nameView.setText(data.getName());
        String distance=data.getDistance();
        // The distance is shown only when the GPS city matches, and is cleared otherwise so a
        // recycled row keeps no stale value.
        if (AppConfig.getInstance(context).isGpsCityMatched()) {
            distanceView.setText(Utility.formatDistance(distance));
        }else {
            distanceView.setText("");
        }
        ArrayList<BankSaleItemData> bankSales=new ArrayList<BankSaleItemData>();
        try {
            // Example: bank list " A B " becomes ["A","B"] and title "x@y@z" becomes
            // ["x","y","z"], so min(2,3)=2 pairs are built: A with x and B with y. An empty name
            // is skipped but still uses up its matching title.
            String[] bankNames = data.getBankList().trim().split(" ");
            String[] saleTitles = data.getTitle().split("@");
            for (int j=0;j<Math.min(bankNames.length,saleTitles.length);j++){
                if(!TextUtils.isEmpty(bankNames[j])) {
                    BankSaleItemData saleItem = new BankSaleItemData();
                    saleItem.setBankName(bankNames[j]);
                    saleItem.setBKLogo(RalbemexMap.getBankLogoBySimplename(bankNames[j]));
                    saleItem.setSaleContent(saleTitles[j]);
                    bankSales.add(saleItem);
                }
            }
            //按用户签约的银行进行排序
            String bankStr = AppConfig.getInstance(context).getUserBank();
            // Sorting is only done when there is more than one sale and the user's "#"-separated
            // bank id string is not empty. Each id is mapped to a short name for matching.
            if (bankSales.size() > 1 && !TextUtils.isEmpty(bankStr)) {
                String[] userBankIds = bankStr.split("#");
                ArrayList<String> userBankNames = new ArrayList<String>();
                Log.d("POIAdapter","fbankStr size="+bankStr.length());
                for(String bankId:userBankIds){
                    userBankNames.add(RalbemexMap.getBankInfoById(bankId).getShortName());
                }
                Log.d("POIAdapter","fbank size="+userBankNames.size());
                ArrayList<BankSaleItemData> userBankSales=new ArrayList<BankSaleItemData>();
                ArrayList<BankSaleItemData> otherBankSales=new ArrayList<BankSaleItemData>();
                // This is a stable partition. Example: sales [C,A,B] with user bank B become
                // [B,C,A].
                for (BankSaleItemData sale:bankSales){
                    if (TextUtils.isEmpty(sale.getBankName()))
                        continue;
                    if (userBankNames.contains(sale.getBankName())) {
                        userBankSales.add(sale);
                    }else {
                        otherBankSales.add(sale);
                    }
                }
                bankSales.clear();
                bankSales.addAll(userBankSales);
                bankSales.addAll(otherBankSales);
            }
            ArrayList<BankSaleItemData> bankSaleDataArray=new ArrayList<BankSaleItemData>();
            bankSaleDataArray.clear();
            // At most the first four sales, after sorting, are shown.
            if (bankSales.size()>4){
                for(int k=0;k<4;k++){
                    bankSaleDataArray.add(bankSales.get(k));
                }
            }else{
                bankSaleDataArray.addAll(bankSales);
            }
            BankSaleAdapter bksaleadapter = new BankSaleAdapter(context);
            bankList.setAdapter(bksaleadapter);
            bksaleadapter.setItems(bankSaleDataArray);
            bksaleadapter.notifyDataSetChanged();
        }catch (Exception e){
            bankList.setAdapter(new BankSaleAdapter(context));

        }
        // A missing or unparseable level falls back to 5, and a level below 1 is also reset to 5.
        int saleLevel = 5;
        try {
            saleLevel = Integer.valueOf(data.getSaleLevel());
        }catch (Exception e){

        }
        if (saleLevel<1){
            saleLevel=5;
        }
        // Levels below 10 are shown one higher: 5 shows "6分", while 10 or more shows as stored.
        // powerView always gets the unadjusted level.
        if(saleLevel<10){
            levelValueView.setText((saleLevel+1)+"分");
        }else {
            levelValueView.setText(saleLevel + "分");
        }
        powerView.setTypeData(saleLevel);
        // The listeners are recreated on each bind, so they carry the POI this row shows now.
        convertView.setBackgroundResource(R.drawable.list_selector);
        convertView.setOnClickListener(new PoiItemClickListener(this, data));
        bankList.setOnItemClickListener(new PoiBankItemClickListener(this, data));
        return convertView;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
     * GPS_VALUE is sent as "latitude,longitude".
     */
    void openShopDetail(POIResultData data) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ShopDetailActivity.class);
        intent.putExtra("SHOP_ID", data.getStoreId());
        intent.putExtra("SHOP_NAME", data.getName());
        intent.putExtra("GPS_VALUE", data.getLatitude() + "," + data.getLongitude());
        context.startActivity(intent);
    }

    /**
     * Replaces the whole list. appendItems adds to the end instead, for example for further pages.
     */
    public void setItems(ArrayList<POIResultData> newItems){
        items.clear();
        items.addAll(newItems);
    }

    public void appendItems(ArrayList<POIResultData> newItems){
        items.addAll(newItems);
    }

}
