/*
 * Turns Chinese text into lowercase, toneless pinyin, and picks an index heading from a string's
 * first character for grouping into sections.
 */
package com.ralbemex.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinUtils {
	public static String toPinyin(String chines){
        String pinyinStr = "";
        // The input must not be null; it is trimmed before conversion.
        char[] newChar = chines.trim().toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            for (int i = 0; i < newChar.length; i++) {
                // Only characters in U+4E00 to U+9FA5 are converted, using the first reading
                // listed for each; other characters are copied as they are. For example, "a中"
                // gives "azhong".
                if (Character.toString(newChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinStr += PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0];
                } else {
                    pinyinStr += Character.toString(newChar[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyinStr;
    }
	
	/**
	 * 获取首字
	 * @param str
	 * @return
	 */
	public static String getIndexLetter(String str){
		// A letter gives its uppercase form, so "beijing" gives "B". "1" gives "热门". Empty input,
		// "0" and any other first character give "定位".
		String letter = "";  
        if (TextUtils.isEmpty(str)) {  
            letter = "定位";  
        } else {  
            letter = str.substring(0, 1);  
            //正则判断首字是否是字母
            Pattern p = Pattern.compile("^[A-Za-z]+$");
            Matcher m = p.matcher(letter);
            if (m.matches()) {  
                letter = letter.toUpperCase();  
            } else if("0".equals(letter)){
            	letter = "定位";
        	} else if("1".equals(letter)){
        		letter = "热门";
        	} else {  
                letter = "定位";  
            }  
        }  
        return letter;
	}
}
