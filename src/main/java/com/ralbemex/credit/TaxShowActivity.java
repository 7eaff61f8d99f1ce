/*
 * Shows the tax rate pages in two swipeable tabs, one per fragment. initViews fills the fragment
 * list first, then gives the ViewPager an adapter that reads that list. It then binds the tab bar
 * to the pager, with labels in the same order.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaxShowActivity extends BaseActivity implements View.OnClickListener, CaiyiSwitchTitle.SwitchTitleListener {

    private CaiyiSwitchTitle tabTitle;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Labels by index: the first belongs to FragmentTaxComm and the second to FragmentTaxJingJi.
     * The array must stay the same length as fragments.
     */
    private final String[] tabNames = {"家庭住房", "经济适用房"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tax);
        initViews();
    }

    private void initViews() {
        tabTitle = (CaiyiSwitchTitle) findViewById(R.id.tax_show_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<Fragment>();
        FragmentTaxComm fragmentTaxComm = new FragmentTaxComm();
        FragmentTaxJingJi fragmentTaxJingJi = new FragmentTaxJingJi();
        fragments.add(fragmentTaxComm);
        fragments.add(fragmentTaxJingJi);
        // The adapter reads fragments on demand, so the list has to be filled before this call.
        viewPager.setAdapter(new TaxShowPagerAdapter(getSupportFragmentManager()));
        tabTitle.bindViewPager(viewPager, Arrays.asList(tabNames), this);

        findViewById(R.id.header_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText("费率");
    }

    @Override
    public void onTitleSwitched(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    /**
     * An inner class, so getItem and getCount read the activity's fragments list.
     * FragmentPagerAdapter keeps the pages it has created in the fragment manager.
     */
    class TaxShowPagerAdapter extends FragmentPagerAdapter {

        public TaxShowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
