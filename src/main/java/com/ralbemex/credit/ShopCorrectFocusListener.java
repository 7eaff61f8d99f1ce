/*
 * Manages the hint of the extra-offer input in ShopCorrectActivity. Gaining focus clears the hint.
 * When focus leaves, the hint is set to 添加优惠详情 again.
 */
package com.ralbemex.credit;

import android.view.View;

class ShopCorrectFocusListener implements View.OnFocusChangeListener{

    final ShopCorrectActivity activity;

    ShopCorrectFocusListener(ShopCorrectActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
            activity.shopOtherInput.setHint(null);
        } else {
            final String text = activity.shopOtherInput.getText().toString();
            if (text != null || "".equals(text)) {
                activity.shopOtherInput.setHint("添加优惠详情");
            }
        }
    }
}
