package com.ralbemex.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * The transaction is shared by every call between two finishUpdate(container) calls and is created lazily on
 * first use.
 */
public abstract class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final android.support.v4.app.FragmentManager fragmentManager;
    private android.support.v4.app.FragmentTransaction fragmentTransaction = null;
    private Fragment currentFragment = null;

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        Fragment fragment = getItem(position);
        // The tag joins the container id and getItemId(position), e.g. container 5 and item 2 give
        // "android:switcher:5:2".
        String tag = makeFragmentTag(container.getId(), itemId);
        // A fragment restored under this tag after the activity is recreated is removed, so only
        // the one from getItem(position), which the caller holds, shows.
        Fragment restored = fragmentManager.findFragmentByTag(tag);
        if (restored != null) {
            fragmentTransaction.remove(restored);
        }
        fragmentTransaction.add(container.getId(), fragment, tag);
        // 可见性状态和非预加载的ViewPager一样，即预加载的Fragment手工设置成和非预加载的一样的状态
        if (fragment != currentFragment) {
            // A fragment added here stays hidden (menu off, not user visible) unless it is already
            // the current one; only setPrimaryItem turns these on.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        fragmentTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // At most one fragment is visible at a time: the previous one is switched off before the
        // new one is switched on.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Does nothing when no transaction was started since the last call. Otherwise it clears
        // the field, so the next add or remove starts a new one.
        if (fragmentTransaction != null) {
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public abstract Fragment getItem(int position);
}
