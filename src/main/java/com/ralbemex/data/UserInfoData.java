/*
 * Holds one user's profile strings behind plain getters and setters and renders them all in
 * toString. Six fields start as empty strings, so reads before any setter return "" rather than
 * null; only mUserLevel starts null.
 */
package com.ralbemex.data;

public class UserInfoData {

    private String mUserPic = "";
    private String mUserName = "";
    private String mUserPhone = "";
    private String mBindCardFlag = "";
    private String mIdNum = "";
    private String mInvitedValue = "";
    private String mUserLevel;

    public String getUserLevel() {
        return mUserLevel;
    }

    public void setUserLevel(String userLevel) {
        mUserLevel = userLevel;
    }

    public void setUserPic(String userPic) {
        mUserPic = userPic;
    }

    public String getUserPic() {
        return mUserPic;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserPhone(String userPhone) {
        mUserPhone = userPhone;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public void setBindCardFlag(String bindCardFlag) {
        mBindCardFlag = bindCardFlag;
    }

    public String getBindCardFlag() {
        return mBindCardFlag;
    }

    public void setIdNum(String idNum) {
        mIdNum = idNum;
    }

    public String getIdNum() {
        return mIdNum;
    }

    public void setInvitedValue(String invitedValue) {
        mInvitedValue = invitedValue;
    }

    public String getInvitedValue() {
        return mInvitedValue;
    }

    /**
     * Lists all seven fields by name in declaration order, and a null level shows as the text
     * null. The ID number and phone number appear in full, so any log or screen that prints this
     * string shows them as well.
     */
    @Override
    public String toString() {
        return "UserInfoData [mUserPic=" + mUserPic + ", mUserName=" + mUserName + ", mUserPhone="
                + mUserPhone + ", mBindCardFlag=" + mBindCardFlag + ", mIdNum=" + mIdNum
                + ", mInvitedValue=" + mInvitedValue + ", mUserLevel=" + mUserLevel + "]";
    }

}
