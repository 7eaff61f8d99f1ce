package com.ralbemex.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * The transaction is shared by every call between two b(container) calls and is created lazily on
 * first use.
 */
public abstract class TabPagerAdapter extends android.support.v4.app.ab {
    private final android.support.v4.app.s fragmentManager;
    private android.support.v4.app.af fragmentTransaction = null;
    private Fragment currentFragment = null;

    public TabPagerAdapter(android.support.v4.app.s fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public void a(ViewGroup container) {
    }

    @Override
    public Object a(ViewGroup container, int position) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.a();
        }
        long itemId = b(position);
        Fragment fragment = a(position);
        // The tag joins the container id and b(position), e.g. container 5 and item 2 give
        // "android:switcher:5:2".
        fragmentTransaction.a(container.getId(), fragment,
                makeFragmentTag(container.getId(), itemId));
        // 可见性状态和非预加载的ViewPager一样，即预加载的Fragment手工设置成和非预加载的一样的状态
        if (fragment != currentFragment) {
            // A fragment added here stays hidden (menu off, not user visible) unless it is already
            // the current one; only b(container, position, object) turns these on.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.a();
        }
        fragmentTransaction.a((Fragment) object);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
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
    public void b(ViewGroup container) {
        // Does nothing when no transaction was started since the last call. Otherwise it clears
        // the field, so the next add or remove starts a new one.
        if (fragmentTransaction != null) {
            fragmentTransaction.b();
            fragmentTransaction = null;
            fragmentManager.b();
        }
    }

    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public abstract Fragment a(int position);
}
