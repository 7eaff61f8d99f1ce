/*
 * Comparator for strings such as "15年3月": it orders them newest first by the two leading year
 * digits, then by month.
 */
package com.ralbemex.credit;

import java.util.Comparator;

class RateDialogDateComparator implements Comparator{
	
	final HousePerpayRateDialogActicity activity;

	RateDialogDateComparator(HousePerpayRateDialogActicity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareDates((String)lhs, (String)rhs);
	}
	
    public int compareDates(String d1, String d2) {
    	
    	// The month is the text between 年 and 月, so "15年3月" gives "3". A string without 年 before 月
    	// throws ArrayIndexOutOfBoundsException.
    	String month1 = d1.split("月")[0].split("年")[1];
    	String month2 = d2.split("月")[0].split("年")[1];
    	
		int m1 = Integer.parseInt(month1);
		int m2 = Integer.parseInt(month2);
		int y1 = Integer.valueOf(d1.substring(0,2));
		int y2 = Integer.valueOf(d2.substring(0,2));
		// Returns y2 - y1, or m2 - m1 for the same year, so later dates sort first. For example,
		// "15年3月" vs "16年1月" gives 1, placing the 16 entry first.
		int diffY = y2 - y1;
		int result = 0;
		if(diffY == 0) {
			result = m2 - m1;
		} else {
			result = diffY;
		}
		
		return result;
    }
	
}
