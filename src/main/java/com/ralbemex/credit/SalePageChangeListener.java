/*
 * Receives page selection and scroll events from the sale screen's ViewPager and takes no action
 * on any of them.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.ViewPager;

class SalePageChangeListener implements ViewPager.OnPageChangeListener {
    final CreditSaleActivity activity;

    SalePageChangeListener(CreditSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
