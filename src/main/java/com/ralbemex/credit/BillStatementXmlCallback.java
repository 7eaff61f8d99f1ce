/*
 * Parses monthly bill-statement XML into a list of BillStatementData, each holding its typed
 * items, and posts that list to the statement fragment's handler as code 0x100005. Server messages
 * go to the same handler as code 0x100000. The parse is one forward pass in document order, so
 * each item belongs to the month element that comes before it.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.BillStatementData;
import com.ralbemex.data.BillStatementItemData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class BillStatementXmlCallback extends ResponseCallback<XmlHelperData>{
    final FragmentBillStatement statementFragment;
    BillStatementXmlCallback(FragmentBillStatement fragmentbillstatement){
        super();
        statementFragment = fragmentbillstatement;
    }


    @Override
    public void onError(Request request, Exception exception) {

    }

    @Override
    public void onMessage(String s) {
        // Code 0x100000 makes the statement handler show the generic error and then this text as
        // toasts.
        Message msg = statementFragment.handler.obtainMessage();
        msg.what = 0x100000;
        msg.obj = s;
        statementFragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = xmlHelperData.getParser();
        int event = xmlPullParser.getEventType();
        ArrayList billDataArray = new ArrayList();
        BillStatementData billData = null;
        // index points at the last month added, and it stays -1 until the first MonthData appears.
        int index = -1;
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = xmlPullParser.getName();
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.START_TAG:
                    // A new month starts at every MonthData start tag; getAttributeValue returns
                    // null for a missing month or totalBill attribute.
                    if ("MonthData".equals(name)) {
                        billData = new BillStatementData();
                        billData.setMonth(xmlPullParser.getAttributeValue(null, "month"));
                        billData.setTotalMoney(xmlPullParser.getAttributeValue(null, "totalBill"));
                        billDataArray.add(billData);
                        index++;
                    } else if ("Item".equals(name)) {
                        // An Item that comes before any MonthData has no month to join and is
                        // dropped.
                        if (index > -1) {
                            BillStatementItemData itemData = new BillStatementItemData();
                            itemData.setTypeName(xmlPullParser.getAttributeValue(null, "typeName"));
                            itemData.setTypeId(xmlPullParser.getAttributeValue(null, "typeId"));
                            itemData.setMoney(xmlPullParser.getAttributeValue(null, "typeBill"));
                            ((BillStatementData) billDataArray.get(index)).addItemToTypeList(itemData);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Only START_TAG events do work, and next() advances over everything else. For
            // example, a MonthData holding two Items followed by an empty MonthData yields two
            // months, the first with two items and the second with none.
            event = xmlPullParser.next();
        }
        Message message1 = statementFragment.handler.obtainMessage();
        message1.what = 0x100005;
        // billDataArray is never null here. An empty result posts the no-data String instead of a
        // list, and the statement handler's instanceof check then ignores it.
        if (billDataArray != null && billDataArray.size() > 0)
            message1.obj = billDataArray;
        else
            message1.obj = "暂无数据";
        statementFragment.handler.sendMessage(message1);
    }
}
