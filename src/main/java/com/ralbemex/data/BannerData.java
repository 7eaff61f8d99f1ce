/*
 * Holds one banner's target URL, icon URL, type string, int version and title.
 */
package com.ralbemex.data;

public class BannerData{
    private String mTargetUrl;
    private String mIcornUrl;
    private String mType;
    private int mVer;
    private String mTitle;
    
    /**
     * Every field gets a non-null starting value: empty strings, type "0" and version 0. The
     * getters return non-null values unless a setter is later passed null.
     */
    public BannerData(){
        mTargetUrl = "";
        mIcornUrl = "";
        mType = "0";
        mVer = 0;
        mTitle = "";
    }
    
    public void setTargetUrl(String targetUrl){
        mTargetUrl = targetUrl;
    }
    public String getTargetUrl(){
        return mTargetUrl;
    }
    
    public void setIcornUrl(String icornUrl){
        mIcornUrl = icornUrl;
    }
    public String getIcornUrl(){
        return mIcornUrl;
    }
    
    public void setType(String type){
        mType = type;
    }
    public String getType(){
        return mType;
    }
    
    /**
     * Reads and writes mVer. The accessors are named Version even though the field is not.
     */
    public void setVersion(int ver){
        mVer = ver;
    }
    public int getVersion(){
        return mVer;
    }
    
    public void setTitle(String title){
        mTitle = title;
    }
    public String getTitle(){
        return mTitle;
    }
}
