/*
 * Applies user-center results on the handler's thread. It shows error toasts, copies profile
 * fields from a parsed map into AppConfig and the views, clears the user info, and resets a static
 * refresh flag. Messages that arrive after the fragment is detached are dropped.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbemex.database.SupermarketCollectDao;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

class UserCenterHandler extends Handler{
    final FragmentUserCenter userCenterFragment;

    UserCenterHandler(FragmentUserCenter userCenterFragment){
        this.userCenterFragment=userCenterFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(!userCenterFragment.isAdded()){
            return;
        }
        switch (msg.what) {
            // Shows a fixed toast text; msg.obj is not read in this case.
            case 1048576:
                Toast.makeText(userCenterFragment.getActivity(), "请求出错", Toast.LENGTH_SHORT).show();
                break;
            case 1048581:
                // Each field is read by key from the map. A key that is missing yields null, and
                // that null is passed on to the AppConfig setters and the views.
                HashMap<String, String> result = (HashMap<String, String>) msg.obj;

                AppConfig.getInstance(userCenterFragment.getActivity()).setUserName(result.get("username"));
                AppConfig.getInstance(userCenterFragment.getActivity()).setUserPhone(result.get("phone"));

                String nickName = result.get("nickname");
                userCenterFragment.nicknameText.setText(nickName);
                AppConfig.getInstance(userCenterFragment.getActivity()).setNickName(nickName);

                String avatarUrl = result.get("avatarurl");
                userCenterFragment.avatarImage.setTag(avatarUrl);
                Utility.displayImageLoadNow(userCenterFragment.avatarImage, avatarUrl, R.drawable.default_avatar, null);
                AppConfig.getInstance(userCenterFragment.getActivity()).setUserAvatarUrl(avatarUrl);

                String counts = result.get("total");
                // A missing or empty total shows 0 without adding the local count. Otherwise the
                // server total is added to the local collect count, so a total of "5" with 2 local
                // entries shows 7. A total that is not numeric throws NumberFormatException.
                if (TextUtils.isEmpty(counts)) {
                    userCenterFragment.cardNumberText.setText("0");
                } else {
                    int localCounts = SupermarketCollectDao.getInstance(userCenterFragment.getActivity()).getCollectCount();
                    int totalCounts = Integer.parseInt(counts) + localCounts;
                    userCenterFragment.cardNumberText.setText(totalCounts + "");
                }
                break;
            case 10000:
                userCenterFragment.clearUserInfo();
                break;
            case 1048589:
                String message = (String) msg.obj;
                Toast.makeText(userCenterFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
                break;
            case 9001:
                // needRefresh is static, so this reset affects every FragmentUserCenter instance.
                FragmentUserCenter.needRefresh = false;
                break;
            default:
                break;
        }
    }
}
