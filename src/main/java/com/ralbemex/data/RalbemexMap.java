/*
 * Holds fixed lookup tables that translate between bank ids, full bank names and short names, plus
 * tables for sale-type codes, mail suffixes and calculator tools. The tables are filled once by
 * static initializers when the class loads, and none of the shown methods writes to them
 * afterwards. BankInfoMap is the central table, keyed by string id, and SimpleNameBankInfoMap maps
 * short names to those ids, so short-name lookups pass through two maps. On a missing key most
 * lookups return a marker value ("", -1 or null) instead of throwing; getEmailTypeBysuffix is the
 * exception. Methods that return whole tables build new map or list objects, so callers cannot add
 * or remove entries in the shared tables.
 */
package com.ralbemex.data;

import android.text.TextUtils;

import com.ralbemex.credit.FragmentBystage;
import com.ralbemex.credit.FragmentCarTax;
import com.ralbemex.credit.FragmentCarloan;
import com.ralbemex.credit.FragmentCreditInfo;
import com.ralbemex.credit.FragmentHouseLoan;
import com.ralbemex.credit.FragmentHousePrepay;
import com.ralbemex.credit.FragmentOvertax;
import com.ralbemex.credit.FragmentP2PCompare;
import com.ralbemex.credit.FragmentTax;
import com.ralbemex.credit.FragmentWuXian;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RalbemexMap {
    /**
     * Maps full bank names to short names and is read only by getBankSimpleNameByName, which falls
     * back to the full name for any name not listed here.
     */
    private static HashMap<String, String> BankSimpleNameMap = new HashMap<String, String>();

    static {
        // 初始化
        BankSimpleNameMap.put("招商银行", "招行");
        BankSimpleNameMap.put("建设银行", "建行");
        BankSimpleNameMap.put("工商银行", "工行");
        BankSimpleNameMap.put("中国银行", "中行");
        BankSimpleNameMap.put("农业银行", "农行");
        BankSimpleNameMap.put("浦发银行", "浦发");
        BankSimpleNameMap.put("兴业银行", "兴业");
        BankSimpleNameMap.put("中信银行", "中信");
        BankSimpleNameMap.put("民生银行", "民生");
        BankSimpleNameMap.put("广发银行", "广发");
        BankSimpleNameMap.put("交通银行", "交行");
        BankSimpleNameMap.put("华夏银行", "华夏");
        BankSimpleNameMap.put("光大银行", "光大");
        BankSimpleNameMap.put("平安银行", "平安");
        BankSimpleNameMap.put("花旗银行", "花旗");
        BankSimpleNameMap.put("邮政储蓄", "邮政");
    }

    /**
     * Maps two-letter sale-type codes to drawable resource ids. Keys match exactly and
     * case-sensitively, so a lowercase code misses and getSaleDrawableByKey returns -1.
     */
    private static HashMap<String, Integer> SaleTypeDrawableMap = new HashMap<String, Integer>();

    static {
        // 初始化
        SaleTypeDrawableMap.put("FX", R.drawable.filter_other_fx);// 返现
        SaleTypeDrawableMap.put("DZ", R.drawable.filter_other_dz);// 打折
        SaleTypeDrawableMap.put("ZS", R.drawable.filter_other_zs);// 赠送
        SaleTypeDrawableMap.put("JF", R.drawable.filter_other_jf);// 积分/里程
        SaleTypeDrawableMap.put("DJ", R.drawable.filter_other_dj);// 抵减
        SaleTypeDrawableMap.put("MD", R.drawable.filter_other_md);// 免单
        SaleTypeDrawableMap.put("LJ", R.drawable.filter_other_lj);// 立减
        SaleTypeDrawableMap.put("TJ", R.drawable.filter_other_tj);
    }

    /**
     * Central table keyed by string id. Because it is a LinkedHashMap, iteration keeps insertion
     * order: ids 1 to 21, then 41, 42 and 43. That order is what getBankIdByName scans and what
     * getAllBankList copies. Ids 22 to 40 have no entry.
     */
    private static LinkedHashMap<String, BankInfo> BankInfoMap = new LinkedHashMap<String, BankInfo>();
    /**
     * Maps short names to ids in BankInfoMap, and each value must be a key there or short-name
     * lookups find nothing. Where a bank's short name equals its full name, that same text is the
     * key here.
     */
    private static LinkedHashMap<String, String> SimpleNameBankInfoMap = new LinkedHashMap<>();

    static {
        // 初始化
        BankInfoMap.put("1", new BankInfo("1", "广发银行", "广发", R.drawable.icon_bank_gf, R.drawable.bklogo_gf, 14,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        // Each entry repeats its map key as the first constructor argument, and getBankIdByName
        // returns that id field, so the key and the argument must match.
        BankInfoMap.put("2", new BankInfo("2", "中信银行", "中信", R.drawable.icon_bank_zx, R.drawable.bklogo_zx, 8,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        BankInfoMap.put("3", new BankInfo("3", "光大银行", "光大", R.drawable.icon_bank_gd, R.drawable.bklogo_gd, 11,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));
        BankInfoMap.put("4", new BankInfo("4", "农业银行", "农行", R.drawable.icon_bank_ny, R.drawable.bklogo_ny, 2,
                R.drawable.card_bg_green, R.color.card_account_title_color_green, R.drawable.card_detail_bg_green, R.color.card_account_free_color_green,
                R.color.card_account_divider_color_green));
        BankInfoMap.put("5", new BankInfo("5", "花旗银行", "花旗", R.drawable.icon_bank_hq, R.drawable.bklogo_hq, 16,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));
        BankInfoMap.put("6", new BankInfo("6", "渣打银行", "渣打银行", R.drawable.icon_bank_zd, R.drawable.bklogo_zd, 15,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));
        BankInfoMap.put("7", new BankInfo("7", "平安银行", "平安", R.drawable.icon_bank_pa, R.drawable.bklogo_pa, 12,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        BankInfoMap.put("8", new BankInfo("8", "华夏银行", "华夏", R.drawable.icon_bank_hx, R.drawable.bklogo_hx, 13,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        BankInfoMap.put("9", new BankInfo("9", "浦发银行", "浦发", R.drawable.icon_bank_pf, R.drawable.bklogo_pf, 10,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));
        BankInfoMap.put("10", new BankInfo("10", "兴业银行", "兴业", R.drawable.icon_bank_xy, R.drawable.bklogo_xy, 9,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));
        BankInfoMap.put("11", new BankInfo("11", "民生银行", "民生", R.drawable.icon_bank_ms, R.drawable.bklogo_ms, 7,
                R.drawable.card_bg_green, R.color.card_account_title_color_green, R.drawable.card_detail_bg_green, R.color.card_account_free_color_green,
                R.color.card_account_divider_color_green));

        BankInfoMap.put("12", new BankInfo("12", "北京银行", "北京银行", R.drawable.icon_bank_bj, R.drawable.bklogo_bj, 19,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        BankInfoMap.put("13", new BankInfo("13", "建设银行", "建行", R.drawable.icon_bank_js, R.drawable.bklogo_js, 3,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));
        BankInfoMap.put("14", new BankInfo("14", "工商银行", "工行", R.drawable.icon_bank_gs, R.drawable.bklogo_gs, 1,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        BankInfoMap.put("15", new BankInfo("15", "中国银行", "中行", R.drawable.icon_bank_zg, R.drawable.bklogo_zg, 4,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        BankInfoMap.put("16", new BankInfo("16", "交通银行", "交行", R.drawable.icon_bank_jt, R.drawable.bklogo_jt, 6,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));

        BankInfoMap.put("17", new BankInfo("17", "广州银行", "广州银行", R.drawable.icon_bank_gz, R.drawable.bklogo_gz, 21,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));
        BankInfoMap.put("18", new BankInfo("18", "包商银行", "包商银行", R.drawable.icon_bank_bs, R.drawable.bklogo_bs, 23,
                R.drawable.card_bg_green, R.color.card_account_title_color_green, R.drawable.card_detail_bg_green, R.color.card_account_free_color_green,
                R.color.card_account_divider_color_green));
        BankInfoMap.put("19", new BankInfo("19", "上海银行", "上海银行", R.drawable.icon_bank_sh, R.drawable.bklogo_sh, 22,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));
        BankInfoMap.put("20", new BankInfo("20", "重庆银行", "重庆银行", R.drawable.icon_bank_cq, R.drawable.bklogo_cq, 20,
                R.drawable.card_bg_green, R.color.card_account_title_color_green, R.drawable.card_detail_bg_green, R.color.card_account_free_color_green,
                R.color.card_account_divider_color_green));
        BankInfoMap.put("21", new BankInfo("21", "招商银行", "招行", R.drawable.icon_bank_zs, R.drawable.bklogo_zs, 5,
                R.drawable.card_bg_red, R.color.card_account_title_color_red, R.drawable.card_detail_bg_red, R.color.card_account_free_color_red,
                R.color.card_account_divider_color_red));

        BankInfoMap.put("41", new BankInfo("41", "邮政储蓄", "邮政", R.drawable.icon_bank_yz, R.drawable.bklogo_yz, 18,
                R.drawable.card_bg_green, R.color.card_account_title_color_green, R.drawable.card_detail_bg_green, R.color.card_account_free_color_green,
                R.color.card_account_divider_color_green));
        BankInfoMap.put("42", new BankInfo("42", "中国银联", "银联", R.drawable.icon_bank_yl, R.drawable.bklogo_yl, 17,
                R.drawable.card_bg_green, R.color.card_account_title_color_green, R.drawable.card_detail_bg_green, R.color.card_account_free_color_green,
                R.color.card_account_divider_color_green));
        BankInfoMap.put("43", new BankInfo("43", "天津银行", "天津银行", R.drawable.icon_bank_tj, R.drawable.bklogo_tj, 24,
                R.drawable.card_bg_blue, R.color.card_account_title_color_blue, R.drawable.card_detail_bg_blue, R.color.card_account_free_color_blue,
                R.color.card_account_divider_color_blue));

        // Ids here mirror BankInfoMap keys. A bank added to BankInfoMap also needs an entry here
        // before getBankLogoBySimplename and getBankNameBySimplename can find it by short name.
        SimpleNameBankInfoMap.put("广发", "1");
        SimpleNameBankInfoMap.put("中信", "2");
        SimpleNameBankInfoMap.put("光大", "3");
        SimpleNameBankInfoMap.put("农行", "4");
        SimpleNameBankInfoMap.put("花旗", "5");
        SimpleNameBankInfoMap.put("渣打银行", "6");
        SimpleNameBankInfoMap.put("平安", "7");
        SimpleNameBankInfoMap.put("华夏", "8");
        SimpleNameBankInfoMap.put("浦发", "9");
        SimpleNameBankInfoMap.put("兴业", "10");
        SimpleNameBankInfoMap.put("民生", "11");

        SimpleNameBankInfoMap.put("北京银行", "12");
        SimpleNameBankInfoMap.put("建行", "13");
        SimpleNameBankInfoMap.put("工行", "14");
        SimpleNameBankInfoMap.put("中行", "15");
        SimpleNameBankInfoMap.put("交行", "16");
        SimpleNameBankInfoMap.put("广州银行", "17");
        SimpleNameBankInfoMap.put("包商银行", "18");
        SimpleNameBankInfoMap.put("上海银行", "19");
        SimpleNameBankInfoMap.put("重庆银行", "20");
        SimpleNameBankInfoMap.put("招行", "21");

        SimpleNameBankInfoMap.put("邮政", "41");
        SimpleNameBankInfoMap.put("银联", "42");
        SimpleNameBankInfoMap.put("天津银行", "43");

    }

    private static HashMap<String, Integer> fongtaBankBgMap = new HashMap<String, Integer>();

    /**
     * Maps a mail suffix, including the leading @, to an integer type code. Matching is exact and
     * case-sensitive, so an upper-case variant of a listed suffix is not found.
     */
    private static HashMap<String, Integer> supportEmailMap = new HashMap<String, Integer>();

    static {
        // 初始化
        supportEmailMap.put("@qq.com", 0);
        supportEmailMap.put("@163.com", 2);
        supportEmailMap.put("@126.com", 3);
        supportEmailMap.put("@sina.com", 4);
        supportEmailMap.put("@sohu.com", 5);
        supportEmailMap.put("@hotmail.com", 6);
        supportEmailMap.put("@189.cn", 7);
        supportEmailMap.put("@139.com", 8);
    }

    /**
     * Declared as HashMap but built as a LinkedHashMap, so iteration in getToolList follows
     * insertion order, 1001 through 1010.
     */
    private static HashMap<String, ToolInfo> toolsInfoMap = new LinkedHashMap<String, ToolInfo>();

    static {
        // 初始化
        toolsInfoMap.put("1001", new ToolInfo("1001", FragmentHouseLoan.class, "算房贷", R.drawable.main_tool_1001));
        toolsInfoMap.put("1002", new ToolInfo("1002", FragmentCarloan.class, "算车贷", R.drawable.main_tool_1002));
        toolsInfoMap.put("1003", new ToolInfo("1003", FragmentWuXian.class, "五险一金", R.drawable.main_tool_1003));
        toolsInfoMap.put("1004", new ToolInfo("1004", FragmentCreditInfo.class, "查征信", R.drawable.main_tool_1004));
        toolsInfoMap.put("1005", new ToolInfo("1005", FragmentOvertax.class, "滞纳金", R.drawable.main_tool_1005));
        toolsInfoMap.put("1006", new ToolInfo("1006", FragmentBystage.class, "算分期", R.drawable.main_tool_1006));
        toolsInfoMap.put("1007", new ToolInfo("1007", FragmentHousePrepay.class, "早还房贷", R.drawable.main_tool_1007));
        toolsInfoMap.put("1008", new ToolInfo("1008", FragmentTax.class, "买房税费", R.drawable.main_tool_1008));
        toolsInfoMap.put("1009", new ToolInfo("1009", FragmentCarTax.class, "购车税费", R.drawable.main_tool_1009));
        toolsInfoMap.put("1010", new ToolInfo("1010", FragmentP2PCompare.class, "理财收益", R.drawable.main_tool_1010));
    }

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private RalbemexMap() {
    }

    /**
     * Returns "" for null or empty input. Otherwise it returns the mapped short name, or the input
     * unchanged when no mapping exists, so an unlisted name comes back exactly as given.
     */
    public static String getBankSimpleNameByName(String bankName) {
        String rs = "";
        if (TextUtils.isEmpty(bankName)) {
            return rs;
        }
        rs = BankSimpleNameMap.get(bankName);
        // get returns null for an unmapped name, and TextUtils.isEmpty treats null as empty, which
        // triggers the fallback to the input.
        if (TextUtils.isEmpty(rs)) {
            rs = bankName;
        }
        return rs;
    }


    /**
     * Picks a background drawable per bank id with a fixed switch, not a table. Null and empty
     * ids, unknown ids, and the table ids with no case ("12", "17", "41", "42") all get the red
     * default.
     */
    public static int getFontaBgByBankId(String bkId) {
        int rs = R.drawable.fonta_bg_red;
        // This guard must come before the switch, because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(bkId)) {
            return rs;
        }
        // Example: "3" selects purple, "7" and "18" select orange, and "12" matches no case and
        // keeps the red set on entry.
        switch (bkId) {
            case "1":
                rs = R.drawable.fonta_bg_red;
                break;
            case "2":
                rs = R.drawable.fonta_bg_red;
                break;
            case "3":
                rs = R.drawable.fonta_bg_purple;
                break;
            case "4":
                rs = R.drawable.fonta_bg_green;
                break;
            case "5":
                rs = R.drawable.fonta_bg_red;
                break;
            case "6":
                rs = R.drawable.fonta_bg_green;
                break;
            case "7":
                rs = R.drawable.fonta_bg_orange;
                break;
            case "8":
                rs = R.drawable.fonta_bg_red;
                break;
            case "9":
                rs = R.drawable.fonta_bg_red;
                break;
            case "10":
                rs = R.drawable.fonta_bg_blue;
                break;
            case "11":
                rs = R.drawable.fonta_bg_green;
                break;
            case "13":
                rs = R.drawable.fonta_bg_blue;
                break;
            case "14":
            case "15":
            case "21":
            case "20":
                rs = R.drawable.fonta_bg_red;
                break;
            case "16":
                rs = R.drawable.fonta_bg_blue;
                break;
            case "18":
                rs = R.drawable.fonta_bg_orange;
                break;
            case "19":
            case "43":
                rs = R.drawable.fonta_bg_blue;
                break;
        }


        return rs;
    }

    /**
     * Returns null for unknown or null ids, since no null key is ever stored in BankInfoMap.
     */
    public static BankInfo getBankInfoById(String bkId) {
        return BankInfoMap.get(bkId);
    }

    /**
     * Returns -1 as the not-found marker for unknown or null ids, and a logo resource id
     * otherwise.
     */
    public static int getBankLogoById(String bkId) {
        BankInfo bk = BankInfoMap.get(bkId);
        if (bk == null) {
            return -1;
        } else {
            return bk.getlogoResId();
        }
    }


    /**
     * Two-step lookup: short name to id through SimpleNameBankInfoMap, then id to BankInfo. An
     * unknown short name gives a null id, BankInfoMap.get(null) finds nothing, and the result is
     * -1.
     */
    public static int getBankLogoBySimplename(String bankName) {
        String bkId = SimpleNameBankInfoMap.get(bankName);
        BankInfo bk = BankInfoMap.get(bkId);
        if (bk == null) {
            return -1;
        } else {
            return bk.getlogoResId();
        }
    }

    /**
     * Same two-step lookup as getBankLogoBySimplename, but it returns the full name from getName,
     * or "" when either step misses.
     */
    public static String getBankNameBySimplename(String bankName) {
        String bkId = SimpleNameBankInfoMap.get(bankName);
        BankInfo bk = BankInfoMap.get(bkId);
        if (bk == null) {
            return "";
        } else {
            return bk.getName();
        }
    }

    /**
     * Returns the short name from getShortName, not the full name (getFullBankNameById gives
     * that), and "" for unknown ids.
     */
    public static String getBankNameById(String bkId) {
        BankInfo bk = BankInfoMap.get(bkId);
        if (bk == null) {
            return "";
        } else {
            return bk.getShortName();
        }
    }

    public static String getFullBankNameById(String bkId) {
        BankInfo bk = BankInfoMap.get(bkId);
        if (bk == null) {
            return "";
        } else {
            return bk.getName();
        }
    }

    /**
     * Linear scan in insertion order that compares the argument exactly against full names. The
     * first match's id is returned, and a null name or no match gives "".
     */
    public static String getBankIdByName(String name) {
        for (String key : BankInfoMap.keySet()) {
            BankInfo bk = BankInfoMap.get(key);
            // The double negative is true only when name is non-null and equals the entry's full
            // name, so a short name matches only where it is identical to the full name.
            if (!(name == null || !name.equals(bk.getName()))) {
                return bk.getId();
            }
        }
        return "";
    }

    /**
     * Returns a new LinkedHashMap with the same order, so callers can add or remove entries
     * without affecting BankInfoMap. The BankInfo objects themselves are shared with the static
     * table.
     */
    public static LinkedHashMap<String, BankInfo> getAllBankList() {
        LinkedHashMap<String, BankInfo> rs = new LinkedHashMap<String, BankInfo>();
        rs.putAll(BankInfoMap);
        return rs;
    }


    /**
     * Returns -1 for null, empty or unknown codes. Otherwise it returns the drawable id, unboxed
     * from a second get on the same key.
     */
    public static int getSaleDrawableByKey(String key) {
        if (TextUtils.isEmpty(key) || SaleTypeDrawableMap.get(key) == null) {
            return -1;
        } else {
            return SaleTypeDrawableMap.get(key);
        }
    }

    /**
     * 获取所有支持邮箱后缀
     */
    public static HashMap<String, Integer> getAllSupportEmailMap() {
        // A copy, so callers can change the returned map without touching supportEmailMap.
        HashMap<String, Integer> rs = new HashMap<String, Integer>();
        rs.putAll(supportEmailMap);
        return rs;
    }

    /**
     * 根据邮箱后缀获取邮箱类型
     */
    public static int getEmailTypeBysuffix(String key) {
        // The result is unboxed to int, so for an unknown suffix get returns null and this line
        // throws NullPointerException. Callers should therefore pass only keys taken from
        // getAllSupportEmailMap.
        return supportEmailMap.get(key);
    }

    /**
     * Returns null both for empty ids and for ids absent from toolsInfoMap.
     */
    public static ToolInfo getToolInf(String toolId) {
        if (TextUtils.isEmpty(toolId)) {
            return null;
        } else {
            return toolsInfoMap.get(toolId);
        }
    }

    /**
     * Builds a new list on each call by walking the entries in insertion order, so the tools come
     * back in the order 1001 to 1010.
     */
    public static ArrayList<ToolInfo> getToolList() {
        ArrayList<ToolInfo> rs = new ArrayList<ToolInfo>();
        Iterator iter = toolsInfoMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            // Skips entries with an empty key or a null value. The static table has neither, so
            // all ten tools are returned. The value is fetched again by key, which yields the same
            // object as the entry's own value.
            if (!TextUtils.isEmpty(key) && toolsInfoMap.get(key) != null) {
                rs.add(toolsInfoMap.get(key));
            }
        }
        return rs;
    }


}
