/*
 * Updates the favorites screen from FavourateCallback and from delete results. Code 200 shows the
 * parsed favorites, and 1048576 and 500 show the same failure text. Code 9001 reports success and
 * reloads the list, while 9002 reports a failed delete.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MyFavourateHandler extends Handler {
    final MyFavourateActivity myFavourateActivity;

    MyFavourateHandler(MyFavourateActivity myFavourateActivity) {
        this.myFavourateActivity = myFavourateActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The view pager and title switch are made visible only when a progress dialog exists;
        // without one, their visibility is left as it was.
        if (myFavourateActivity.progressDialog != null) {
            myFavourateActivity.progressDialog.dismiss();
            myFavourateActivity.viewPager.setVisibility(View.VISIBLE);
            myFavourateActivity.switchTitle.setVisibility(View.VISIBLE);
        }
        switch (msg.what) {
            case 1048576:
                myFavourateActivity.showMessage("请求失败,请稍后再试！");
                break;
            case 200:
                myFavourateActivity.onFavoritesLoaded(msg);
                break;
            case 500:
                myFavourateActivity.showMessage("请求失败,请稍后再试！");
                break;
            case 9001:
                myFavourateActivity.showMessage("成功删除过期数据");
                myFavourateActivity.loadFavorites();
                break;
            case 9002:
                myFavourateActivity.showMessage("删除过期数据失败");
                break;
        }
    }
}
