/*
 * Orders strings that hold a year and a month, newest first.
 */
package com.ralbemex.credit;

import java.util.Comparator;

class PrepayMonthComparator implements Comparator {
    private final FragmentHousePrepay prepay;

    PrepayMonthComparator(FragmentHousePrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        String strY1 = (String) lhs;
        String strY2 = (String) rhs;
        return compareYearMonth(strY1, strY2);
    }

    public int compareYearMonth(String str1, String str2) {
        // The month is the number between 年 and 月. Each string must contain both characters, or
        // indexing the split result throws.
        String target1 = str1.split("月")[0].split("年")[1];
        String target2 = str2.split("月")[0].split("年")[1];
        int iTarget1 = Integer.parseInt(target1);
        int iTarget2 = Integer.parseInt(target2);

        // The first two characters are read as the year. For "15年3月" against "16年1月" the result is
        // 16-15 = 1, so the later year sorts first; equal years fall back to months, also in
        // descending order.
        int intStr2 = Integer.valueOf(str2.substring(0, 2));
        int intStr1 = Integer.valueOf(str1.substring(0, 2));
        if (intStr2 - intStr1 == 0) {
            return iTarget2 - iTarget1;
        }
        return intStr2 - intStr1;
    }
}
