/*
 * Parses the card-list XML reply after the base ApiRequest step and keeps the local card store in
 * line with it. Each row element becomes a CardData that is stored through CardDao and collected
 * in order. The bank, loginType and accountType elements build a nested supported-bank tree. After
 * the document ends, stored cards whose ids were not listed are deleted, and the banks are
 * filtered against the list-wide flags and keyed by bank id. Two handler messages follow, first
 * the bank map and then the card list, with each card's ebank flag taken from that map; other
 * codes send one error message instead.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.credit.EmailImportFragment;
import com.ralbemex.data.CardData;
import com.ralbemex.data.EbankAccountType;
import com.ralbemex.data.EbankLoginType;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.database.CardDao;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardListParser extends ApiRequest {

	/**
	 * List-wide switches read from the bankList element's attributes and applied to every bank in
	 * filterSupportBanks. They start true, so a missing attribute leaves each bank's own flags as
	 * they are. Nothing resets them, so a false set by one reply stays for later parses on the
	 * same instance.
	 */
	Boolean supportEbank = true;
	Boolean supportEmail = true;
	/**
	 * The shared CardDao instance: every parsed row is inserted, and unlisted stored cards are
	 * deleted after the parse.
	 */
	private CardDao cardStore;

	public CardListParser(Context context, Handler handler, String url) {
		super(context, handler, url);
		cardStore = CardDao.getInstance(context);
	}

	@Override
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		// Starts from the base request parameters and appends the AppConfig credentials, then
		// form-encodes everything as UTF-8.
		ArrayList<NameValuePair> nameValuePairs = getRequestParams();
		String appId = AppConfig.getInstance(getContext()).getAtlAppId();
		String token = AppConfig.getInstance(getContext()).getAtlToken();
		nameValuePairs.add(new BasicNameValuePair("appId", appId));
		nameValuePairs.add(new BasicNameValuePair("accessToken", token));
		return new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
	}

	@Override
	protected void onParseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		super.onParseBody(parser, code, desc);
		// An empty code counts as success, the same as "1"; any other code goes to the error
		// branch at the end.
		if (TextUtils.isEmpty(code) || "1".equals(code)) {
			int eventType = parser.getEventType();
			Message message;
			List<CardData> userCardList = new ArrayList<CardData>();
			// Ids of the rows in this reply, used after the loop to decide which stored cards to
			// delete.
			List<String> listedIds = new ArrayList<String>();
			List<SupportBankData> bankList = new ArrayList<SupportBankData>();
			// Cursors for the element being built. The lists are created at start tags and
			// attached to their owners at end tags, so nesting depends on tag order.
			SupportBankData bank = null;
			EbankLoginType loginType = null;
			List<EbankLoginType> loginTypeList = null;
			List<EbankAccountType> accountTypeList = null;
			EbankAccountType accountType = null;
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT :
					break;
				case XmlPullParser.START_TAG :
					if ("row".equals(nodeName)) {
						CardData card = new CardData();
						card.setId(parser.getAttributeValue(null, "cardid"));
						card.setBankId(parser.getAttributeValue(null, "bankid"));
						card.setBankName(parser.getAttributeValue(null, "bankname"));
						// The logo is looked up from the bank id, so bankid must be read before
						// this line.
						card.setLogoId(RalbemexMap.getBankLogoById(card.getBankId()));
						card.setCardNum(parser.getAttributeValue(null, "cardnum"));
						card.setCardType(parser.getAttributeValue(null, "cardtype"));
						card.setFreeDays(parser.getAttributeValue(null, "graceperiod"));
						card.setLeftDays(parser.getAttributeValue(null, "paymentdays"));
						card.setNeedPay(parser.getAttributeValue(null, "balance"));
						card.setMinPay(parser.getAttributeValue(null, "minpayment"));
						card.setUnsettledBills(parser.getAttributeValue(null, "inobillamount"));
						card.setLeftLimit(parser.getAttributeValue(null, "iavailablequota"));
						card.setBillDate(parser.getAttributeValue(null, "billdatenewest"));
						card.setInValue(parser.getAttributeValue(null, "inmoney"));
						card.setOutValue(parser.getAttributeValue(null, "outmoney"));
						card.setAllConsume(parser.getAttributeValue(null, "allconsume"));
						card.setLeftMoney(parser.getAttributeValue(null, "allbalance"));
						card.setLastBill(parser.getAttributeValue(null, "lastmsg"));
						card.setIsSavePwd(parser.getAttributeValue(null, "iskeep"));
						String mailType = parser.getAttributeValue(null, "mailtype");
						// The literal text "null" is treated like a missing attribute and leaves
						// the mail type unset. Non-numeric text gives -1, so "3" gives 3 and "x"
						// gives -1.
						if (mailType != null && !"null".equals(mailType)) {
							try {
								card.setMailType(Integer.parseInt(mailType));
							} catch (NumberFormatException e) {
								card.setMailType(-1);
							}
						}
						card.setImportType(parser.getAttributeValue(null, "importtype"));
						card.setLeftBillDays(parser.getAttributeValue(null, "billdays"));
						card.setPayDate(parser.getAttributeValue(null, "crepaymentdate"));
						card.setIntegrate(parser.getAttributeValue(null, "cardintegral"));
						card.setRepaymentFlag(parser.getAttributeValue(null, "irepayment"));
						card.setUpdateDate(parser.getAttributeValue(null, "fromlastupdate"));
						userCardList.add(card);
						listedIds.add(card.getId());
						// Each card is written to the store as soon as its row is read, before any
						// stale cards are removed.
						cardStore.insertCard(card);
					} else if ("bank".equals(nodeName)) {
						// Per-bank flags are parsed with Boolean.valueOf, which gives true only
						// for "true" in any case, so "1" or "yes" gives false. Each bank starts a
						// fresh login-type list.
						bank = new SupportBankData();
						String email = parser.getAttributeValue(null, "email");
						String ebank = parser.getAttributeValue(null, "ebank");
						if (email != null)
							bank.setSupportEmail(Boolean.valueOf(email));
						if (ebank != null)
							bank.setSupportEbank(Boolean.valueOf(ebank));
						loginTypeList = new ArrayList<EbankLoginType>();
					} else if ("bankName".equals(nodeName) && bank != null) {
						// nextText leaves the parser on this element's end tag, so the parser.next
						// at the loop bottom moves past it.
						bank.setBankName(parser.nextText());
					} else if ("loginType".equals(nodeName)) {
						loginType = new EbankLoginType();
						accountTypeList = new ArrayList<EbankAccountType>();
					} else if ("loginTypeName".equals(nodeName) && loginType != null) {
						loginType.setLoginTypeName(parser.nextText());
					} else if ("accountType".equals(nodeName)) {
						accountType = new EbankAccountType();
					} else if ("accountTypeName".equals(nodeName) && accountType != null) {
						accountType.setAccountTypeName(parser.nextText());
					} else if ("passwordHint".equals(nodeName) && accountType != null) {
						accountType.setPasswordHint(parser.nextText());
					} else if ("attribute1".equals(nodeName) && accountType != null) {
						accountType.setAttribute1(parser.nextText());
					} else if ("attribute2".equals(nodeName) && accountType != null) {
						accountType.setAttribute2(parser.nextText());
					} else if ("showAuthCode".equals(nodeName) && accountType != null) {
						accountType.setShowAuthCode(Boolean.valueOf(parser.nextText()));
					} else if ("phoneCode".equals(nodeName) && accountType != null) {
						accountType.setPhoneCode(Boolean.valueOf(parser.nextText()));
					} else if ("bankList".equals(nodeName)) {
						// 获取是否支持Email、Ebank
						String email = parser.getAttributeValue(null, "email");
						String ebank = parser.getAttributeValue(null, "ebank");
						// These flags cover every bank in the reply and are applied only after
						// parsing, in filterSupportBanks.
						if (email != null)
							supportEmail = Boolean.valueOf(email);
						if (ebank != null)
							supportEbank = Boolean.valueOf(ebank);
					} else if ("unsupportedmail".equals(nodeName)) {// 记录不支持的邮箱类型
						// The comma-separated types are added one by one to the static
						// unsupportedMailTypes collection, so "a,b" adds "a" and "b". Nothing here
						// clears it first.
						String types = parser.getAttributeValue(null, "types");
						if (!TextUtils.isEmpty(types)) {
							String[] typeStrArr = types.split(",");
							if (typeStrArr != null && typeStrArr.length > 0) {
								for (int i = 0; i < typeStrArr.length; i++) {
									EmailImportFragment.unsupportedMailTypes.add(typeStrArr[i]);
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG :
					// A bank is kept only if its own flags allow email or ebank. Its login-type
					// list is attached after it is added, which still reaches the same object.
					if ("bank".equals(nodeName) && bank != null) {
						if (bank.getSupportEbank() || bank.getSupportEmail())
							bankList.add(bank);
						bank.setLoginTypeList(loginTypeList);
					} else if ("loginType".equals(nodeName) && loginType != null && loginTypeList != null) {
						loginTypeList.add(loginType);
						loginType.setAccountTypeList(accountTypeList);
					} else if ("accountType".equals(nodeName) && accountTypeList != null) {
						accountTypeList.add(accountType);
					}
					break;
				}
				eventType = parser.next();
			}
			// The store follows the server's list: a stored card the list no longer holds goes.
			for (CardData stored : cardStore.getAllCards()) {
				// contains is a linear scan, so this check costs stored cards times listed cards.
				// Cards whose id is absent from this reply are removed.
				if (!listedIds.contains(stored.getId())) {
					cardStore.deleteCard(stored.getId());
				}
			}
			// Must run before the map is built, because it is where bank ids are derived from bank
			// names. A bank left without an id is skipped below.
			filterSupportBanks(bankList); // 设置是否支持，和银行Id
			// Keyed by bank id, so when two banks share an id the later one replaces the earlier.
			Map<String, SupportBankData> bankMap = new HashMap<String, SupportBankData>();
			for (SupportBankData supportBank : bankList) {
				if (!TextUtils.isEmpty(supportBank.getBankId())) {
					bankMap.put(supportBank.getBankId(), supportBank);
				}
			}
			message = Message.obtain();
			// The bank map goes out before the card list, so a handler sees it first.
			message.what = 1048614;
			message.obj = bankMap;
			getHandler().sendMessage(message);
			SupportBankData support;
			// A card gets "1" only when its bank id has an entry in the map that supports ebank. A
			// card whose bank is missing from the map, or has ebank turned off, gets "0".
			for (CardData card : userCardList) {
				support = bankMap.get(card.getBankId());
				if (support != null && support.getSupportEbank()) {
					card.setSupportEBank("1");
				} else {
					card.setSupportEBank("0");
				}
			}

			// The target is set here, but the message is still sent through sendMessage like the
			// others.
			message = Message.obtain(getHandler());
			message.obj = userCardList;
			message.what = 1048613;
			getHandler().sendMessage(message);
		} else {
			Message message = Message.obtain();
			// Code "2" maps to 1048593, "3" to 9009 and every other non-success code to 1048576.
			// Each carries desc as its obj.
			if ("2".equals(code)) {
				message.what = 1048593;
			} else if ("3".equals(code)) {
				message.what = 9009;
			} else {
				message.what = 1048576;
			}
			message.obj = desc;
			getHandler().sendMessage(message);
		}
	}

	/**
	 * Rebuilds the caller's list in place. Ebank is turned off for banks without login types or
	 * when the list-wide flag is false, email follows its list-wide flag, and the bank id comes
	 * from the bank name. Only banks with at least one way left are kept. For example, a bank with
	 * email and ebank both true and no loginType keeps email only, and is kept. A list that
	 * isListNotEmpty rejects is left alone.
	 */
	private void filterSupportBanks(List<SupportBankData> bankList) {
		if (Utility.isListNotEmpty(bankList)) {
			List<SupportBankData> list = new ArrayList<SupportBankData>();
			for (SupportBankData data : bankList) {
				if (!Utility.isListNotEmpty(data.getLoginTypeList())) {
					data.setSupportEbank(false);
				}
				if (!supportEbank) {
					data.setSupportEbank(false);
				}
				if (!supportEmail) {
					data.setSupportEmail(false);
				}
				if (!TextUtils.isEmpty(data.getBankName())) {
					data.setBankId(RalbemexMap.getBankIdByName(data.getBankName()));
				}
				if (data.getSupportEmail() || data.getSupportEbank()) {
					list.add(data);
				}
			}
			// Clearing and refilling, rather than returning a new list, keeps the caller's
			// reference valid.
			bankList.clear();
			bankList.addAll(list);
		}
	}

}
