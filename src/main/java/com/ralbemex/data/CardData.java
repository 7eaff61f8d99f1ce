/*
 * Carries one credit card's bank, number, billing figures and status flags between Android
 * components through the Parcelable mechanism. writeToParcel flattens the fields into a Parcel in
 * one fixed order, and CREATOR.createFromParcel builds a new instance by reading them back in that
 * same order through the setters, so the two methods form a single contract that must change
 * together. Apart from that round trip, the class is a plain mutable bean with no validation,
 * computation or rules linking one field to another.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CardData implements Parcelable {

    /**
     * Fields are package-private, so other classes in com.ralbemex.data can read or write them
     * without the accessors; amounts, dates and counters are all strings, which callers must parse
     * themselves.
     */
    String mId;// 表id
    String mBankId;// 银行id
    int mLogoId;
    String mBankName;// 银行名称
    String mCardNum;// 卡号
    String mCardType;// 卡类型
    String mFreeDays;// 提现利率、免息期
    String mLeftDays;// 账单日倒计时
    String mNeedPay;// 账单日应还款
    String mMinPay;// 账单日最少还款
    String mUnsettledBills;//未出账单
    String mLeftLimit; // 剩余信用额度
    String mBillDate;// 账单日
    String mInValue;// 账单日转入金额
    String mOutValue;// 账单日转出金额
    String mAllConsume;// 消费总金额 单位：元
    String mLeftMoney;// 转入提现剩余可用额/元
    String mCurrentMonth; //当前账期
    String mLastBill; //上期账单金额
    /**
     * These string defaults apply only to a freshly constructed instance; createFromParcel
     * overwrites each one with whatever was written, including null.
     */
    String mIsSavePwd = "1";// 默认存密码 1 为存，0为不存
    String mImportType = "0";// 导入方式，默认"0"为邮箱导入
    String mLeftBillDays;//账单日还款日
    String mPayDate;//还款日期
    String mIntegrate;//积分
    /**
     * Both ints start at -1, a value outside the codes listed beside them, until a setter or a
     * parcel supplies one.
     */
    int mUpdateState = -1;// 0：等待更新 1：正在更新
    int mMailType = -1; //0:导入提示卡片 1：邮箱导入卡片 -1，非0，1
    String mIsExmple = "0";// 默认非示例卡片 0 为非示例，1为示例卡片
    String mSupportEBank = "0";//默认不支持网银 0 为不支持，1为支持网银
    String mRepaymentFlag = "0";//默认为全额还款 0 为全额还款，1为最低还款
    String mUpdateDate;//最后更新日期

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mBankId);
        dest.writeInt(mLogoId);
        dest.writeString(mBankName);
        dest.writeString(mCardNum);
        dest.writeString(mCardType);
        // mIsExmple is written here, straight after mCardType, rather than in declaration order;
        // the reader takes it from the same position.
        dest.writeString(mIsExmple);
        dest.writeString(mFreeDays);
        dest.writeString(mLeftDays);
        dest.writeString(mNeedPay);
        dest.writeString(mMinPay);
        dest.writeString(mUnsettledBills);
        dest.writeString(mLeftLimit);
        dest.writeString(mBillDate);
        dest.writeString(mInValue);
        dest.writeString(mOutValue);
        dest.writeString(mAllConsume);
        dest.writeString(mLeftMoney);
        dest.writeString(mCurrentMonth);
        dest.writeString(mLastBill);
        dest.writeString(mIsSavePwd);
        dest.writeString(mImportType);
        dest.writeString(mLeftBillDays);
        dest.writeString(mPayDate);
        dest.writeString(mIntegrate);
        // The two ints sit between strings; reading either one as a string, or the reverse, would
        // misalign the rest of the stream.
        dest.writeInt(mUpdateState);
        dest.writeInt(mMailType);
        dest.writeString(mSupportEBank);
        dest.writeString(mRepaymentFlag);
        dest.writeString(mUpdateDate);
    }

    /**
     * Static factory the Android framework looks up by name to rebuild CardData objects from a
     * Parcel.
     */
    public static final Creator<CardData> CREATOR = new Creator<CardData>() {

        @Override
        public CardData createFromParcel(Parcel source) {
            // Starts from a default instance and fills it through the setters, so a default
            // survives only if its setter is skipped; a null written by writeString comes back as
            // null here, not as the default value.
            CardData data = new CardData();
            data.setId(source.readString());
            data.setBankId(source.readString());
            data.setLogoId(source.readInt());
            data.setBankName(source.readString());
            data.setCardNum(source.readString());
            data.setCardType(source.readString());
            data.setIsExmple(source.readString());
            data.setFreeDays(source.readString());
            data.setLeftDays(source.readString());
            data.setNeedPay(source.readString());
            data.setMinPay(source.readString());
            data.setUnsettledBills(source.readString());
            data.setLeftLimit(source.readString());
            data.setBillDate(source.readString());
            data.setInValue(source.readString());
            data.setOutValue(source.readString());
            data.setAllConsume(source.readString());
            data.setLeftMoney(source.readString());
            data.setCurrentMonth(source.readString());
            data.setLastBill(source.readString());
            data.setIsSavePwd(source.readString());
            data.setImportType(source.readString());
            data.setLeftBillDays(source.readString());
            data.setPayDate(source.readString());
            data.setIntegrate(source.readString());
            data.setUpdateState(source.readInt());
            data.setMailType(source.readInt());
            data.setSupportEBank(source.readString());
            data.setRepaymentFlag(source.readString());
            data.setUpdateDate(source.readString());
            return data;
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };

    public String getImportType() {
        return mImportType;
    }

    public void setImportType(String importType) {
        mImportType = importType;
    }

    public String getIsSavePwd() {
        return mIsSavePwd;
    }

    public void setIsSavePwd(String isSavePwd) {
        mIsSavePwd = isSavePwd;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    /**
     * setBankId and setLogoId take a parameter called name but store the bank id and the logo id
     * respectively.
     */
    public void setBankId(String name) {
        mBankId = name;
    }

    public String getBankId() {
        return mBankId;
    }

    public void setLogoId(int name) {
        mLogoId = name;
    }

    public int getLogoId() {
        return mLogoId;
    }

    public void setBankName(String name) {
        mBankName = name;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setCardNum(String num) {
        mCardNum = num;
    }

    public String getCardNum() {
        return mCardNum;
    }

    public void setCardType(String type) {
        mCardType = type;
    }

    public String getCardType() {
        return mCardType;
    }

    /**
     * setIsExmple and getIsExmples read and write the same field, mIsExmple, despite their
     * different spelling.
     */
    public void setIsExmple(String isExample) {
        mIsExmple = isExample;
    }

    public String getIsExmples() {
        return mIsExmple;
    }

    public void setFreeDays(String freeDays) {
        mFreeDays = freeDays;
    }

    public String getFreeDays() {
        return mFreeDays;
    }

    public void setLeftDays(String leftDays) {
        mLeftDays = leftDays;
    }

    public String getLeftDays() {
        return mLeftDays;
    }

    public void setNeedPay(String needPay) {
        mNeedPay = needPay;
    }

    public String getNeedPay() {
        return mNeedPay;
    }

    public void setMinPay(String minPay) {
        mMinPay = minPay;
    }

    public String getMinPay() {
        return mMinPay;
    }

    public void setUnsettledBills(String unsettledBills) {
        mUnsettledBills = unsettledBills;
    }

    public String getUnsettledBills() {
        return mUnsettledBills;
    }

    public void setLeftLimit(String leftLimit) {
        mLeftLimit = leftLimit;
    }

    public String getLeftLimit() {
        return mLeftLimit;
    }

    public void setBillDate(String billDate) {
        mBillDate = billDate;
    }

    public String getBillDate() {
        return mBillDate;
    }

    public void setInValue(String inValue) {
        mInValue = inValue;
    }

    public String getInValue() {
        return mInValue;
    }

    public void setOutValue(String outValue) {
        mOutValue = outValue;
    }

    public String getOutValue() {
        return mOutValue;
    }

    public void setAllConsume(String allConsume) {
        mAllConsume = allConsume;
    }

    public String getAllConsume() {
        return mAllConsume;
    }

    public void setLeftMoney(String leftMoney) {
        mLeftMoney = leftMoney;
    }

    public String getLeftMoney() {
        return mLeftMoney;
    }


    public void setCurrentMonth(String currentMonth) {
        this.mCurrentMonth = currentMonth;
    }

    public String getCurrentMonth() {
        return mCurrentMonth;
    }

    public void setLastBill(String mLastBill) {
        this.mLastBill = mLastBill;
    }

    public String getLastBill() {
        return mLastBill;
    }

    public void setLeftBillDays(String mLeftBillDays) {
        this.mLeftBillDays = mLeftBillDays;
    }

    public String getLeftBillDays() {
        return mLeftBillDays;
    }

    public void setPayDate(String mPayDate) {
        this.mPayDate = mPayDate;
    }

    public String getPayDate() {
        return mPayDate;
    }

    public void setIntegrate(String mIntegrate) {
        this.mIntegrate = mIntegrate;
    }

    public String getIntegrate() {
        return mIntegrate;
    }

    /**
     * No range check is made: any int is stored, so values other than -1, 0 and 1 pass through and
     * are parcelled as they are.
     */
    public void setUpdateState(int state) {
        mUpdateState = state;
    }

    public int getUpdateState() {
        return mUpdateState;
    }

    public int getMailType() {
        return mMailType;
    }

    public void setMailType(int mMailType) {
        this.mMailType = mMailType;
    }

    public String getSupportEBank() {
        return mSupportEBank;
    }

    public void setSupportEBank(String mSupportEBank) {
        this.mSupportEBank = mSupportEBank;
    }

    public String getRepaymentFlag() {
        return mRepaymentFlag;
    }

    public void setRepaymentFlag(String mRepaymentFlag) {
        this.mRepaymentFlag = mRepaymentFlag;
    }

    /**
     * The last update date is kept as an opaque string; this class neither parses nor formats it.
     */
    public String getUpdateDate() {
        return mUpdateDate;
    }

    public void setUpdateDate(String mUpdateDate) {
        this.mUpdateDate = mUpdateDate;
    }
}
