/*
 * Shows a grid of coupon shops fetched from the server and turns the XML reply into list items.
 * onCreate lays out the views, creates the loading dialog and enqueues the request, whose callback
 * object is handed this activity. parseCouponShops walks the reply and collects one MainQuickData
 * per row element. It hands either the finished list or an error text to the shared handler as a
 * message. A Resp element whose code is not "1" is screened by handleResponseError first, and the
 * header's right button leads to the favourites screen.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.ShopListAdapter;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CouponShopActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * The parse never touches views itself; every list and every error it produces is sent as a
     * message through this handler.
     */
    Handler handler = new CouponShopHandler(this);
    View noDataLayout;
    TextView noDataHint;
    private TextView headerTitle, headerRight;
    private InnerGridView couponList;
    ShopListAdapter adapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponsalelist);
        AVAnalytics.onEvent(this,"进入优惠券商家首页");
        initViews();
        progressDialog = Utility.createLoadingDialog(this);
        loadCouponShops();
    }

    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(R.string.coupon_shoplist_title);

        headerRight = (TextView) findViewById(R.id.header_right);
        headerRight.setVisibility(View.VISIBLE);
        Drawable d = getResources().getDrawable(R.drawable.go_sc);
        headerRight.setCompoundDrawablesWithIntrinsicBounds(d, null, null,
                null);
        headerRight.setOnClickListener(this);

        couponList = (InnerGridView) findViewById(R.id.coupon_shop_list);
        adapter = new ShopListAdapter(this);
        couponList.setAdapter(adapter);

        noDataLayout = findViewById(R.id.coupon_shop_nodata);
        // The no-data layout starts hidden, with its hint preset to the coupon no-data text.
        noDataLayout.setVisibility(View.GONE);
        noDataHint = (TextView) findViewById(R.id.nodata_hint);
        noDataHint.setText(R.string.coupon_coupon_nodata_hint);

        findViewById(R.id.upfavorable_nodata).setVisibility(View.GONE);

    }

    private void loadCouponShops() {
        String url = AppConfig.getInstance(this).getShopListUrl();
        // The common parameters go out as request headers, not as a body or query string.
        HashMap<String, String> params = CommonParams
                .buildCommonParams(this);
        new ApiRequest.Builder().setUrl(url).setHeaders(params)
                .enqueue(new CouponShopRequestCallback(this));
    }

    /**
     * Walks the whole XML stream. A parse or read error ends the walk and posts what 1048576 with
     * an error text instead of the list.
     */
    protected void parseCouponShops(XmlHelperData resultData) {
        XmlPullParser xmlParser = resultData.getParser();
        int event;
        try {
            event = xmlParser.getEventType();
            List<MainQuickData> data = new ArrayList<MainQuickData>();
            while (XmlPullParser.END_DOCUMENT != event) {
                String name = xmlParser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("Resp")) {
                        String code = xmlParser.getAttributeValue(null,
                                "code");
                        String desc = xmlParser.getAttributeValue(null,
                                "desc");
                        // A Resp element with an empty or missing code, or with code "1", skips
                        // this screening, and the walk goes on collecting rows.
                        if (!TextUtils.isEmpty(code) && !"1".equals(code)) {
                            // When handleResponseError returns 0, for an unlisted numeric code
                            // such as "500", the walk simply continues and rows are still
                            // collected. Any other result ends the walk. For code "9003" with desc
                            // "x", handleResponseError has already posted what 10000 with "x".
                            // This branch then posts what 1048576 with obj "x" and arg1 9003, and
                            // returns without posting the list.
                            int error = handleResponseError(code, desc);
                            if (-1 == error) {
                                Message msg = Message.obtain();
                                msg.what = 1048576;
                                msg.obj = desc;
                                // arg1 is filled only when the code is all digits, optionally led
                                // by a minus sign; a code like "abc" leaves arg1 at 0.
                                boolean isNegativeNumber = Pattern.matches(
                                        "[-][0-9]*", code);
                                boolean isNumber = Pattern.matches(
                                        "[0-9]*", code);
                                if (isNegativeNumber || isNumber) {
                                    msg.arg1 = Integer.parseInt(code);
                                }
                                handler.sendMessage(msg);
                                return;
                            }
                        }
                    }
                    // Each row becomes one item: cname gives the title, num the subtitle,
                    // clogolist the picture URL and imarketid the target. An absent attribute
                    // yields null for that field.
                    if ("row".equals(name)) {
                        MainQuickData item = new MainQuickData();
                        String shopName = xmlParser.getAttributeValue(null,
                                "cname");
                        item.setTitle(shopName);
                        String subTitle = xmlParser
                                .getAttributeValue(null, "num");
                        item.setSubTitle(subTitle);
                        String logoUrl = xmlParser
                                .getAttributeValue(null, "clogolist");
                        item.setPicUrl(logoUrl);
                        String marketId = xmlParser.getAttributeValue(null,
                                "imarketid");
                        item.setTarget(marketId);
                        data.add(item);
                    }
                }
                // A read failure while advancing posts the friendly error text with what 1048576
                // and drops the rows gathered so far.
                try {
                    event = xmlParser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(1048576, getString(R.string.friendly_error_toast)).sendToTarget();
                    return;
                }
            }
            // Reached only at END_DOCUMENT; the list is posted even when no row was found, so the
            // receiver must cope with an empty list.
            Message msg = Message.obtain();
            msg.obj = data;
            msg.what = 1048581;
            handler.sendMessage(msg);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            handler.obtainMessage(1048576, getString(R.string.friendly_error_toast)).sendToTarget();
        }
    }

    /**
     * Returns 0 for a numeric code outside the known error codes, -1 otherwise.
     */
    private int handleResponseError(String code, String desc) {
        boolean isNegativeNumber = Pattern.matches("[-][0-9]*", code);
        boolean isNumber = Pattern.matches("[0-9]*", code);
        // A desc of exactly "用户未登录" posts a what 10000 message with the login-again text, whatever
        // the code is. With a listed code, a second what 10000 message follows below.
        if (!TextUtils.isEmpty(desc)) {
            if (desc.equals("用户未登录")) {
                Message msg = Message.obtain();
                msg.what = 10000;
                msg.obj = getResources().getString(R.string.login_again);
                handler.sendMessage(msg);
            }
        }
        if (isNegativeNumber || isNumber) {
            int errorCode = Integer.valueOf(code);
            // Each listed code posts what 10000 with desc, or with the friendly error text when
            // desc is empty. 9008 is not listed, so it returns 0 like any other unlisted number.
            switch (errorCode) {
                case 9001:
                case 9002:
                case 9003:
                case 9004:
                case 9005:
                case 9006:
                case 9007:
                case 9009:
                    Message msg = Message.obtain();
                    msg.what = 10000;
                    if (!TextUtils.isEmpty(desc)) {
                        msg.obj = desc;
                    } else {
                        msg.obj = getResources().getString(
                                R.string.friendly_error_toast);
                    }
                    handler.sendMessage(msg);
                    break;
                default:
                    return 0;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.header_right:
                // The favourites screen gets FAVORITE_TYPE_KEY set to 1. The prepared intent is
                // passed to Utility.startActivityIfLoggedIn rather than started here.
                Intent intent = new Intent(CouponShopActivity.this, MyFavourateActivity.class);
                intent.putExtra("FAVORITE_TYPE_KEY",1);
                Utility.startActivityIfLoggedIn(this,MyFavourateActivity.class,intent);
                break;

        }

    }

}
