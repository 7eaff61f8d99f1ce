/*
 * Applies background results to ShopDetailActivity. Every message first hides the loading
 * indicator. A success stores the posted ShopInfoData and binds it, and a failure shows an error
 * text. What 9001 broadcasts COLLECT_REFRESH, and 1048582 shows the thank-you text.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ShopInfoData;

class ShopDetailHandler extends Handler {

    final ShopDetailActivity activity;

    ShopDetailHandler(ShopDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // hideLoading runs before the switch, so loading ends even for a what value that no case
        // matches.
        activity.hideLoading();
        switch (message.what) {
            // 请求成功
            case 1048581:
                activity.shopInfo = (ShopInfoData) message.obj;
                activity.bindShopInfo();
                break;
            // 请求失败
            case 1048576:
                activity.showMessage("竟然出问题啦,程序猿们该去挖矿了!");
                break;
            // 收藏结果，通知刷新收藏
            case 9001:
                // Receivers must register for exactly the action string COLLECT_REFRESH to hear
                // about collection changes.
                activity.sendBroadcast(new Intent("COLLECT_REFRESH"));
                break;
            // 提交成功
            case 1048582:
                activity.showMessage("提交成功，感谢您对广大消费者提供准确的信息！");
                break;
        }
    }
}
