/*
 * Shows the thank-you text through showMessage when a message with what 1048582 arrives. Messages
 * with any other what value produce no action.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ShopCorrectHandler extends Handler {

    final ShopCorrectActivity activity;

    ShopCorrectHandler(ShopCorrectActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // 提交成功
            case 1048582:
                activity.showMessage("提交成功，感谢您对广大消费者提供准确的信息！");
                break;
        }
    }
}
