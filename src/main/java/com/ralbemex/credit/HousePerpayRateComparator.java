/*
 * Sorts strings that hold a two-digit year, a 年 marker, a month and a 月 marker, with later dates
 * first.
 */
package com.ralbemex.credit;

import java.util.Comparator;

class HousePerpayRateComparator implements Comparator {
    final HousePerpayRateDialogActicity perpayActivity;

    HousePerpayRateComparator(HousePerpayRateDialogActicity perpayActivity){
        this.perpayActivity=perpayActivity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareYearMonth((String) object1, (String) object2);
    }

    /**
     * The month is the text between the two markers and the year is the first two characters. For
     * example, "15年3月" against "16年1月" gives a yearDiff of 16 - 15 = 1, so the first string sorts
     * after the second. Input without both markers or a numeric two-character prefix throws.
     */
    public int compareYearMonth(String yearMonth1, String yearMonth2) {
        int endMonth1 = Integer.parseInt(yearMonth1.split("月")[0].split("年")[1]);
        int endMonth2 = Integer.parseInt(yearMonth2.split("月")[0].split("年")[1]);

        int yearDiff = Integer.valueOf(yearMonth2.substring(0, 2)).intValue() - Integer.valueOf(yearMonth1.substring(0, 2)).intValue();
        if (yearDiff == 0) {
            return endMonth2 - endMonth1;
        } else {
            return yearDiff;
        }
    }
}
