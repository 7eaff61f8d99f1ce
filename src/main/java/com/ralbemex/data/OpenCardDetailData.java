/*
 * Carries the full detail of one credit card for display: identity and bank, apply count, image
 * and links, fee, currency and level, favourite and hot flags, and several lists of texts. It also
 * holds recommended cards as further instances of the same class, so one object can carry a small
 * tree. Every member is a plain getter or setter. Serialization walks the nested lists and the
 * recommended cards.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpenCardDetailData implements Serializable {

	private String cardId; 		//卡片id
	private String cardName;	//卡片名称
	/**
	 * A long, so counts beyond the int range fit; it is 0 when never set.
	 */
	private long applyNum;	//申请卡片人数
	private String title;		//动态信息描述
	private String logoUrl;		//卡片图片地址
	private String bankId; //银行id
	private String opencardUrl; //开卡链接地址
	
	/**
	 * These two counts are Strings, not numbers, and stay null until set.
	 */
	private String poinsLifeNum; //积分机会个数
	private String creditSaleNum;//银行信用卡优惠个数
	
	private String cardAnnualFee;//年费
	private String cardCurrency;//该卡支持的货币
	private String cardLevel;        //卡片等级
	
	/**
	 * Boxed Boolean that starts at false, but the setter accepts null. Unboxing a null result from
	 * getHaveCollect into a boolean throws NullPointerException.
	 */
	private Boolean haveCollect = false; //是否已经收藏
	/**
	 * A String rather than a Boolean; its accepted values are not fixed here.
	 */
	private String isNormal; //是否支持普通用户
	
	/**
	 * LinkedHashMap keeps entries in insertion order, so rows come out in the order they were put
	 * in. The getter exposes it only as a Map, while the setter still requires a LinkedHashMap.
	 */
	private LinkedHashMap<String, String> cardInfoMap; //信息集合
	private List<String> cardPrivilegeList; //特权集合
	private List<String> cardServerList; //服务集合
	private List<String> cardTagList; //卡片标记集合
	private List<String> cardPointsRuleList; //积分规则集合
	/**
	 * Each element is a full OpenCardDetailData object, so each recommended card can hold its own
	 * recCardList.
	 */
	private List<OpenCardDetailData> recCardList; //推荐信用卡		
	
	private String openGuidTitle; //开卡指南标题
	private String openGuidUrl;   //开卡指南地址 
	/**
	 * Follows the same boxed pattern as haveCollect: false by default, and null only if set to
	 * null.
	 */
	private Boolean isHot = false; //热门推荐
	
	
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public long getApplyNum() {
		return applyNum;
	}
	public void setApplyNum(long applyNum) {
		this.applyNum = applyNum;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public Map<String, String> getCardInfoMap() {
		return cardInfoMap;
	}
	public void setCardInfoMap(LinkedHashMap<String, String> cardInfoMap) {
		this.cardInfoMap = cardInfoMap;
	}
	public List<String> getCardPrivilegeList() {
		return cardPrivilegeList;
	}
	public void setCardPrivilegeList(List<String> cardPrivilegeList) {
		this.cardPrivilegeList = cardPrivilegeList;
	}
	public List<String> getCardServerList() {
		return cardServerList;
	}
	public void setCardServerList(List<String> cardServerList) {
		this.cardServerList = cardServerList;
	}
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getOpencardUrl() {
		return opencardUrl;
	}
	public void setOpencardUrl(String opencardUrl) {
		this.opencardUrl = opencardUrl;
	}
	public List<String> getCardTagList() {
		return cardTagList;
	}
	public void setCardTagList(List<String> cardTagList) {
		this.cardTagList = cardTagList;
	}
	public List<OpenCardDetailData> getRecCardList() {
		return recCardList;
	}
	public void setRecCardList(List<OpenCardDetailData> recCardList) {
		this.recCardList = recCardList;
	}
	public List<String> getCardPointsRuleList() {
		return cardPointsRuleList;
	}
	public void setCardPointsRuleList(List<String> cardPointsRuleList) {
		this.cardPointsRuleList = cardPointsRuleList;
	}
	public String getCardLevel() {
		return cardLevel;
	}
	public void setCardLevel(String cardLevel) {
		this.cardLevel = cardLevel;
	}
	public Boolean getHaveCollect() {
		return haveCollect;
	}
	public void setHaveCollect(Boolean haveCollect) {
		this.haveCollect = haveCollect;
	}
	public String getCreditSaleNum() {
		return creditSaleNum;
	}
	public void setCreditSaleNum(String creditSaleNum) {
		this.creditSaleNum = creditSaleNum;
	}
	public String getPoinsLifeNum() {
		return poinsLifeNum;
	}
	public void setPoinsLifeNum(String poinsLifeNum) {
		this.poinsLifeNum = poinsLifeNum;
	}
	public String getOpenGuidUrl() {
		return openGuidUrl;
	}
	public void setOpenGuidUrl(String openGuidUrl) {
		this.openGuidUrl = openGuidUrl;
	}
	public String getOpenGuidTitle() {
		return openGuidTitle;
	}
	public void setOpenGuidTitle(String openGuidTitle) {
		this.openGuidTitle = openGuidTitle;
	}
	public String getCardCurrency() {
		return cardCurrency;
	}
	public void setCardCurrency(String cardCurrency) {
		this.cardCurrency = cardCurrency;
	}
	public String getCardAnnualFee() {
		return cardAnnualFee;
	}
	public void setCardAnnualFee(String cardAnnualFee) {
		this.cardAnnualFee = cardAnnualFee;
	}
	public String getIsNormal() {
		return isNormal;
	}
	public void setIsNormal(String isNormal) {
		this.isNormal = isNormal;
	}
	public Boolean getIsHot() {
		return isHot;
	}
	public void setIsHot(Boolean isHot) {
		this.isHot = isHot;
	}
}
