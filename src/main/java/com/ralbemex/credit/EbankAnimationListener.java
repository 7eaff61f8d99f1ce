/*
 * Listens to the animation of each bank grid item during the select-bank transition. Start
 * callbacks clear the header while the reselect overshoot runs, and the final start resets it; end
 * callbacks show the item's name, logo and border in the header while the anticipate flag is set.
 * Only the item at lastAnimatedPosition completes the selection and clears both animation flags.
 */
package com.ralbemex.credit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.huishuakapa6.credit.R;

import java.util.List;

/**
 * Runs for each grid item animation; startedAnimationCount counts started animations and resets
 * the select-bank header once it reaches the list size.
 */
class EbankAnimationListener implements Animation.AnimationListener {
    final EbankImportFragment fragment;
    /**
     * Items are cast to CharSequence for the header text, so the list must hold strings or other
     * CharSequence values.
     */
    final List list;
    final int index;
    /**
     * width and height size the header layout when this item's animation ends.
     */
    final int imageRes;
    final int width;
    final int height;
    final String bankId;

    EbankAnimationListener(EbankImportFragment fragment, List list, int position, int drawable, int width, int height, String bankId) {
        this.fragment = fragment;
        this.list = list;
        this.index = position;
        this.imageRes = drawable;
        this.width = width;
        this.height = height;
        this.bankId = bankId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.startedAnimationCount += 1;
        if (EbankImportFragment.overshootAnimation) {
            fragment.selectBankText.setText("");
            fragment.setBackgroundCompat(fragment.selectBankLayout, null);
            fragment.loginContainer.setVisibility(View.GONE);
        }
        // Example: with 5 items the fifth start makes the count 5, so the header resets and the
        // count returns to 0 for the next round.
        if (fragment.startedAnimationCount == list.size()) {
            fragment.selectBankText.setText("选择银行");
            fragment.selectBankLogo.setImageDrawable(null);
            fragment.setBackgroundCompat(fragment.selectBankLayout, null);
            fragment.overshootAnimation = false;
            fragment.startedAnimationCount = 0;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.anticipateAnimation) {
            fragment.selectBankText.setText((CharSequence) list.get(index));
            fragment.selectBankLogo.setVisibility(View.VISIBLE);
            fragment.selectBankLogo.setImageResource(imageRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            fragment.selectBankLayout.setLayoutParams(layoutParams);
            fragment.setBackgroundCompat(fragment.selectBankLayout, fragment.getResources().getDrawable(R.drawable.ebank_import_reselect_border));
            // Full selection happens only for the item matching lastAnimatedPosition; bankId
            // must be a numeric string or parseInt throws.
            if (fragment.lastAnimatedPosition == index) {
                fragment.ebankImportLayout.setVisibility(View.GONE);
                // Re-enabling animationEnabled lets EbankReselectClickListener reopen the grid.
                EbankImportFragment.animationEnabled = true;
                fragment.loginContainer.setVisibility(View.VISIBLE);
                fragment.currentPosition = Integer.parseInt(bankId);
                fragment.selectBankItem(index, 0, 0);
            }
        }
        // Runs whether or not the anticipate flag was set, so the selected item's end always
        // leaves both flags false.
        if (fragment.lastAnimatedPosition == index) {
            //动画执行完毕，恢复原值
            EbankImportFragment.overshootAnimation = false;
            EbankImportFragment.anticipateAnimation = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
