/*
 * Parses bill XML for the bill fragment in one forward pass. Each rows element starts a BillData
 * month with its BillTitleData, and each row element adds a BillDetailData to the latest month.
 * Each cardinfo element becomes a CardData that is posted to the handler as code 0x100006 as soon
 * as it is read. When the document ends, the month list, or a no-data String if there are none, is
 * posted as code 0x100005. Both codes go through the same handler queue in send order, so card
 * messages from a parse are handled before its bill list.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.BillData;
import com.ralbemex.data.BillDetailData;
import com.ralbemex.data.BillTitleData;
import com.ralbemex.data.CardData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class BillXmlCallback extends ResponseCallback<XmlHelperData> {
    final FragmentBill billFragment;

    BillXmlCallback(FragmentBill billfragment) {
        super();
        billFragment = billfragment;
    }


    @Override
    public void onError(Request request, Exception exception) {
    }

    @Override
    public void onMessage(String s) {
        // Code 0x100000 makes the bill handler show this text as a toast when it is not null.
        Message msg = billFragment.handler.obtainMessage();
        msg.what = 0x100000;
        msg.obj = s;
        billFragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = xmlHelperData.getParser();
        int event = xmlPullParser.getEventType();
        ArrayList billDataArray = new ArrayList();
        BillData billData = null;
        BillTitleData billTitleData = null;
        // index is the position of the last month added, and it stays -1 until the first rows
        // element.
        int index = -1;
        // For example, rows, row, row, cardinfo, rows yields two months, the first with two
        // details and the second with none, plus one card message sent before the final list.
        while (XmlPullParser.END_DOCUMENT != event) {
            String name = xmlPullParser.getName();
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.START_TAG:
                    // Every attribute read here is stored as null when it is absent, because
                    // getAttributeValue returns null for a missing attribute.
                    if ("rows".equals(name)) {
                        billData = new BillData();
                        billTitleData = new BillTitleData();
                        billTitleData.setMonth(xmlPullParser.getAttributeValue(null, "month"));
                        billTitleData.setMoney(xmlPullParser.getAttributeValue(null, "money"));
                        billTitleData.setStartDay(xmlPullParser.getAttributeValue(null,
                                "billstartday"));
                        billTitleData.setEndDay(xmlPullParser.getAttributeValue(null,
                                "billendday"));
                        billTitleData.setPayDay(xmlPullParser.getAttributeValue(null,
                                "paymentday"));
                        billData.setTitleData(billTitleData);
                        billDataArray.add(billData);
                        index++;
                    } else if ("row".equals(name)) {
                        // A row that comes before any rows element has no month to join and is
                        // dropped.
                        if (index > -1) {
                            BillDetailData itemData = new BillDetailData();
                            itemData.setDay(xmlPullParser.getAttributeValue(null, "day"));
                            itemData.setDesc(xmlPullParser.getAttributeValue(null, "billdesc"));
                            itemData.setMoney(xmlPullParser.getAttributeValue(null, "money"));
                            itemData.setType(xmlPullParser.getAttributeValue(null, "costtype"));
                            ((BillData) billDataArray.get(index)).addDetailItemToList(itemData);
                        }
                    } else if ("cardinfo".equals(name)) {
                        // Each cardinfo builds its own CardData and sends it at once, in the
                        // middle of parsing. Several cardinfo elements therefore produce several
                        // 0x100006 messages, each passed to the listener in turn.
                        CardData cardData = new CardData();
                        cardData.setId(xmlPullParser.getAttributeValue(null, "cardid"));
                        cardData.setBankId(xmlPullParser.getAttributeValue(null, "bankid"));
                        cardData.setBankName(xmlPullParser.getAttributeValue(null, "bankname"));
                        // The logo lookup reads the bank id set just above, so setBankId must stay
                        // before this call.
                        int logoId = RalbemexMap.getBankLogoById(cardData.getBankId());
                        cardData.setLogoId(logoId);
                        cardData.setCardNum(xmlPullParser.getAttributeValue(null, "cardnum"));
                        cardData.setCardType(xmlPullParser.getAttributeValue(null, "cardtype"));
                        cardData.setFreeDays(xmlPullParser.getAttributeValue(null, "graceperiod"));
                        cardData.setLeftDays(xmlPullParser.getAttributeValue(null, "paymentdays"));
                        cardData.setNeedPay(xmlPullParser.getAttributeValue(null, "balance"));
                        cardData.setMinPay(xmlPullParser.getAttributeValue(null, "minpayment"));
                        cardData.setUnsettledBills(xmlPullParser.getAttributeValue(null,
                                "inobillamount"));
                        cardData.setLeftLimit(xmlPullParser.getAttributeValue(null,
                                "iavailablequota"));
                        cardData.setBillDate(xmlPullParser.getAttributeValue(null,
                                "billdatenewest"));
                        cardData.setInValue(xmlPullParser.getAttributeValue(null, "inmoney"));
                        cardData.setOutValue(xmlPullParser.getAttributeValue(null, "outmoney"));
                        cardData.setAllConsume(xmlPullParser.getAttributeValue(null, "allconsume"));
                        cardData.setLeftMoney(xmlPullParser.getAttributeValue(null, "allbalance"));
                        cardData.setLastBill(xmlPullParser.getAttributeValue(null, "lastmsg"));
                        cardData.setIsSavePwd(xmlPullParser.getAttributeValue(null, "iskeep"));
                        cardData.setImportType(xmlPullParser.getAttributeValue(null, "importtype"));
                        cardData.setLeftBillDays(xmlPullParser.getAttributeValue(null, "billdays"));
                        cardData.setPayDate(xmlPullParser.getAttributeValue(null,
                                "crepaymentdate"));
                        cardData.setIntegrate(xmlPullParser.getAttributeValue(null,
                                "cardintegral"));
                        cardData.setRepaymentFlag(xmlPullParser.getAttributeValue(null,
                                "irepayment"));
                        Message message = billFragment.handler.obtainMessage();
                        message.what = 0x100006;
                        message.obj = cardData;
                        billFragment.handler.sendMessage(message);
                    }
                    break;
                default:
                    break;
            }
            event = xmlPullParser.next();
        }
        // This message is sent after every card message from this parse, so the handler applies
        // the card before it loads the bill list.
        Message message1 = billFragment.handler.obtainMessage();
        message1.what = 0x100005;
        // billDataArray is never null here. An empty result sends the no-data String, which the
        // bill handler's failed ArrayList cast turns into a toast.
        if (billDataArray != null && billDataArray.size() > 0)
            message1.obj = billDataArray;
        else
            message1.obj = "暂无数据";
        billFragment.handler.sendMessage(message1);
    }
}
