package com.ralbemex.credit;

import com.ralbemex.ui.ViewPager;

/**
 * Every callback below is empty, so registering this listener changes nothing on screen.
 */
class SalePageChangeListener implements ViewPager.e {
    final CreditSaleActivity activity;

    SalePageChangeListener(CreditSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int state) {

    }
}
