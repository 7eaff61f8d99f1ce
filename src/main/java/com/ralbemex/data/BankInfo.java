/*
 * Holds one bank's display data: id, full and short names, two drawable resource ids, a sort
 * priority and several color ints, plus an isFocus flag. The constructor sets every field except
 * isFocus, which starts false and changes only through setIsFocus. Every field has a setter, so
 * any value can be replaced after construction.
 */
package com.ralbemex.data;

public class BankInfo {
    private String id;//银行iD
    private String name;//银行名
    private String shortName;//银行名缩写
    private int logoResId;//银行小图标
    private int iconResId;//银行大图标
    private int sort;//银行优先级
    private int cardColor;//银行卡背景颜色
    private int titleColor;//银行介绍主标题颜色
    private int detailbg;//银行详情界面背景颜色
    private int freeColor;//银行卡免息文字颜色
    private int dividerColor;//银行特权详情分割线颜色
    /**
     * The one field the constructor leaves at its default, false.
     */
    private boolean isFocus;

    /**
     * The argument order is iconResId then logoResId, which is the reverse of the field
     * declarations, and dBg goes into detailbg. Most arguments are plain ints, so passing two of
     * them in the wrong order still compiles and only shows up as wrong icons or colors.
     */
    public BankInfo(String id, String name, String shortName, int iconResId,int logoResId,
                int sort, int cardColor,int titleColor,int dBg,int freeColor, int dividerColor){
        super();
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.iconResId = iconResId;
        this.logoResId = logoResId;
        this.sort = sort;
        this.cardColor = cardColor;
        this.titleColor = titleColor;
        this.detailbg = dBg;
        this.freeColor = freeColor;
        this.dividerColor = dividerColor;
    }

    public boolean getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getShortName() {
        return shortName;
    }
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    public int getIconResId() {
        return iconResId;
    }
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
    /**
     * The accessor names use a lowercase l, getlogoResId and setlogoResId, and callers must use
     * that spelling.
     */
    public int getlogoResId() {
        return logoResId;
    }
    public void setlogoResId(int logoResId) {
        this.logoResId = logoResId;
    }
    public int getSort() {
        return sort;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCardColor() {
        return cardColor;
    }

    public void setCardColor(int cardColor) {
        this.cardColor = cardColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDetailbg(){
        return detailbg;
    }
    public void setDetailbg(int detailbg){
        this.detailbg = detailbg;
    }
    public int getFreeColor(){
        return freeColor;
    }
    public void setFreeColor(int freeColor){
        this.freeColor = freeColor;
    }
    public int getDividerColor(){
        return dividerColor;
    }
    public void setDividerColor(int dividerColor){
        this.dividerColor = dividerColor;
    }
}
