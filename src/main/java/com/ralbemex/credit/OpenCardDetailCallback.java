/*
 * Parses the card-detail XML response with a pull parser and hands the result to the activity's
 * handler. A CardInfo start tag fills the main OpenCardDetailData, and each Recommend start tag
 * appends one more OpenCardDetailData to a recommendation list attached to it, so a single message
 * carries both. Success posts what 1048581 with that object, and a request error or a server
 * message posts 1048576 with a text. These are the same codes OpenCardDetailHandler treats as
 * loaded and failed.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class OpenCardDetailCallback extends ResponseCallback<XmlHelperData> {

    final OpenCardDetailActivity activity;

    OpenCardDetailCallback(OpenCardDetailActivity context) {
        this.activity = context;
    }

    @Override
    public void onSuccess(XmlHelperData response) throws XmlPullParserException, IOException {
        XmlPullParser parser = response.getParser();
        int eventType = parser.getEventType();
        OpenCardDetailData mainData = new OpenCardDetailData();
        List<OpenCardDetailData> recommendCards = new ArrayList<>();
        // Recommend tags are added later to this same list object, after it has been passed to
        // setRecCardList.
        mainData.setRecCardList(recommendCards);
        OpenCardDetailData recommendCard;
        String elementName = null;
        String cardServer = null;
        String cardPrivilege = null;
        String cardInfo = null;
        String cardPointsRule = null;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            // The name is read for every event, but only START_TAG uses it; all other events fall
            // through to default.
            elementName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("CardInfo".equals(elementName)) {
                        // 解析卡信息
                        mainData.setLogoUrl(parser.getAttributeValue(null, "ccardimg"));
                        mainData.setCardName(parser.getAttributeValue(null, "ccardname"));
                        mainData.setTitle(parser.getAttributeValue(null, "ccardgain"));
                        mainData.setApplyNum(Long.valueOf(parser.getAttributeValue(null, "iapplicationnum")));
                        mainData.setCardId(parser.getAttributeValue(null, "icardid"));
                        mainData.setBankId(parser.getAttributeValue(null, "ibankid"));
                        mainData.setOpencardUrl(parser.getAttributeValue(null, "applyUrl"));
                        mainData.setCardLevel(parser.getAttributeValue(null, "ccardlevelname"));//卡等级
                        mainData.setOpenGuidTitle(parser.getAttributeValue(null, "guidtitle"));//开卡指导标题
                        mainData.setOpenGuidUrl(parser.getAttributeValue(null, "guidurl"));//开卡指导地址
                        mainData.setIsNormal(parser.getAttributeValue(null, "isnormal"));//是否正常
                        String creditSaleNum = parser.getAttributeValue(null, "cheap");
                        String poinsLifeNum = parser.getAttributeValue(null, "commodity");
                        // A missing cheap or commodity attribute defaults to the string 0, so
                        // these two setters never receive null.
                        mainData.setCreditSaleNum(creditSaleNum == null ? "0" : creditSaleNum);
                        mainData.setPoinsLifeNum(poinsLifeNum == null ? "0" : poinsLifeNum);
                        // Only the exact value 1 marks the card as saved; a missing value or any
                        // other value gives false.
                        mainData.setHaveCollect("1".equals(parser.getAttributeValue(null, "isave")));

                        // 卡介绍信息，格式为“键:值|键:值”
                        cardInfo = parser.getAttributeValue(null, "carddesc");
                        if (!TextUtils.isEmpty(cardInfo)) {
                            // For example, 年费:免年费|币种:人民币 splits into two entries, 年费 → 免年费 and 币种
                            // → 人民币, and the LinkedHashMap keeps them in that order.
                            String[] infoArr = cardInfo.split("\\|");
                            if (infoArr.length > 0) {
                                LinkedHashMap<String, String> cardInfoMap = new LinkedHashMap<>();
                                for (int i = 0; i < infoArr.length; i++) {
                                    String oneInfo = infoArr[i];
                                    // The key ends at the first colon and the value takes the
                                    // rest, so a:b:c yields key a with value b:c. A repeated key
                                    // keeps the later value but stays in its first position.
                                    String key = oneInfo.substring(0, oneInfo.indexOf(":"));
                                    String value = oneInfo.substring(oneInfo.indexOf(":") + 1);
                                    cardInfoMap.put(key, value);
                                }
                                mainData.setCardInfoMap(cardInfoMap);
                            }
                        }

                        // 卡服务项目
                        cardServer = parser.getAttributeValue(null, "ccardservice");
                        if (!TextUtils.isEmpty(cardServer) && !"".equals(cardServer)) {
                            // String.split drops trailing empty pieces, so a|b| gives two items.
                            // Arrays.asList wraps the array as a fixed-size list.
                            String[] serverArr = cardServer.split("\\|");
                            // The length check matters: an attribute consisting of just | splits
                            // into zero pieces, so in that case no list is set.
                            if (serverArr.length > 0) {
                                List<String> serviceList = Arrays.asList(serverArr);
                                mainData.setCardServerList(serviceList);
                            }
                        }

                        // 卡优惠
                        cardPrivilege = parser.getAttributeValue(null, "cprivilege");
                        if (!TextUtils.isEmpty(cardPrivilege) && !"".equals(cardPrivilege)) {
                            String[] privilegeArr = cardPrivilege.split("\\|");
                            if (privilegeArr.length > 0) {
                                List<String> privilegeList = Arrays.asList(privilegeArr);
                                mainData.setCardPrivilegeList(privilegeList);
                            }
                        }

                        // 卡积分获取规则
                        cardPointsRule = parser.getAttributeValue(null, "integral");
                        if (!TextUtils.isEmpty(cardPointsRule) && !"".equals(cardPointsRule)) {
                            // The points rules use the same pipe format as the service and
                            // privilege lists above.
                            String[] pointsArr = cardPointsRule.split("\\|");
                            if (pointsArr.length > 0) {
                                mainData.setCardPointsRuleList(Arrays.asList(pointsArr));
                            }
                        }

                        // 卡标签
                        String cardTags = parser.getAttributeValue(null, "carduse");
                        if (!TextUtils.isEmpty(cardTags)) {
                            // Full-width commas and enumeration commas are first turned into ASCII
                            // commas, so 免年费，积分、取现 splits into three tags.
                            cardTags = cardTags.replaceAll("，", ",").replaceAll("、", ",");
                            String[] tagArr = cardTags.split(",");
                            if (tagArr.length > 0) {
                                mainData.setCardTagList(Arrays.asList(tagArr));
                            }
                        }
                    } else if ("Recommend".equals(elementName)) {
                        // 解析推荐卡信息
                        recommendCard = new OpenCardDetailData();
                        List<String> cardTagList = new ArrayList<>();
                        recommendCard.setLogoUrl(parser.getAttributeValue(null, "CardPic"));
                        recommendCard.setCardName(parser.getAttributeValue(null, "CardTitle"));
                        recommendCard.setTitle(parser.getAttributeValue(null, "CardDesc"));
                        recommendCard.setBankId(parser.getAttributeValue(null, "ibankid"));
                        recommendCard.setCardLevel(parser.getAttributeValue(null, "ccardlevelname"));
                        recommendCard.setCardAnnualFee(parser.getAttributeValue(null, "cyearfee"));
                        recommendCard.setCardCurrency(parser.getAttributeValue(null, "ccurrency"));
                        recommendCard.setOpencardUrl(parser.getAttributeValue(null, "cardaddr"));
                        recommendCard.setIsNormal(parser.getAttributeValue(null, "isnormal"));

                        String sNum = parser.getAttributeValue(null, "CardNums");
                        // CardNums is parsed only when Utility.isAllDigits accepts it; otherwise
                        // the apply count is 0.
                        if (Utility.isAllDigits(sNum)) {
                            recommendCard.setApplyNum(Long.valueOf(parser.getAttributeValue(null, "CardNums")));
                        } else {
                            recommendCard.setApplyNum(0l);
                        }
                        String privileges = parser.getAttributeValue(null, "Privilege");
                        if (!TextUtils.isEmpty(privileges) && !"".equals(privileges)) {
                            String[] privilegeArr = privileges.split("\\|");
                            if (privilegeArr.length > 0) {
                                List<String> privilegeList = Arrays.asList(privilegeArr);
                                recommendCard.setCardPrivilegeList(privilegeList);
                            }
                        }
                        recommendCard.setCardId(parser.getAttributeValue(null, "CardId"));

                        // Unlike the main card, a recommendation always gets a tag list, which is
                        // empty when CardTags is missing or empty.
                        String cardTags = parser.getAttributeValue(null, "CardTags");
                        if (!TextUtils.isEmpty(cardTags)) {
                            cardTags = cardTags.replaceAll("，", ",").replaceAll("、", ",");
                            String[] tagArr = cardTags.split(",");
                            if (tagArr != null && tagArr.length > 0) {
                                cardTagList.addAll(Arrays.asList(tagArr));
                            }
                        }
                        recommendCard.setCardTagList(cardTagList);
                        // Recommendations are appended in document order.
                        recommendCards.add(recommendCard);
                    }
                    break;
                default:
                    break;
            }
            // next() advances to the following event; without it the loop would handle the same
            // event forever.
            eventType = parser.next();
        }
        // The message is sent only after END_DOCUMENT, so the handler receives one fully built
        // object.
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.obj = mainData;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        // The exception's message text is sent, not the exception itself, and that text may be
        // null.
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String msg) {
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = msg;
        activity.handler.sendMessage(message);
    }
}
