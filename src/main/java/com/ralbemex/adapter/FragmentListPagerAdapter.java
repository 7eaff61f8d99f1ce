/*
 * Serves a fixed list of fragments as pages through TabPagerAdapter. The constructor copies the
 * given list into its own, so later changes to the caller's list do not change the page count or
 * order.
 */
package com.ralbemex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends TabPagerAdapter {

	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments.clear();
		this.fragments.addAll(fragments);
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
