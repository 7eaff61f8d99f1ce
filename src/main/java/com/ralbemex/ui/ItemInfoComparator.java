/*
 * Orders ViewPager.ItemInfo entries by ascending position; 3 comes before 5 because 3 − 5 = −2.
 */
package com.ralbemex.ui;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator<ViewPager.ItemInfo> {
    @Override
    public int compare(ViewPager.ItemInfo lhs, ViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
