/*
 * Parses the voucher response XML with a pull parser and posts the results to the fragment's
 * handler. A page-info message is sent as soon as the pageinfo tag is read, and one list message
 * is sent after the end of the document. Both failure paths post code 1048576 with the exception
 * message or the server text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.RecordCount;
import com.ralbemex.data.VoucherData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VoucherResponseCallback extends ResponseCallback<XmlHelperData>{
    final FragmentVoucher voucherFragment;

    VoucherResponseCallback(FragmentVoucher voucherFragment){
        this.voucherFragment=voucherFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = e.getMessage();
        voucherFragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        XmlPullParser parser = data.getParser();
        int eventCode = parser.getEventType();
        String name;
        ArrayList<VoucherData> voucherList = new ArrayList<VoucherData>();
        // Steps through every event, but only START_TAG events are read, so the null name of text
        // or end events is never compared.
        while (XmlPullParser.END_DOCUMENT != eventCode) {
            name = parser.getName();
            switch (eventCode) {
                case XmlPullParser.START_TAG:
                    if ("pageinfo".equals(name)) {
                        RecordCount recordCount = new RecordCount();
                        int tp = 0;// total pages
                        int pn = 0;// current page
                        // If tp fails to parse, tp is 0 and pn stays 0. If pn fails, tp is reset
                        // to 0 as well: tp="4" with pn missing gives tp 0 and pn 0. The handler
                        // then appends the list and hides the footer, since pn equals tp.
                        try {
                            tp = Integer.valueOf(parser.getAttributeValue(null, "tp"));
                            pn = Integer.valueOf(parser.getAttributeValue(null, "pn"));
                        } catch (Exception e) {
                            tp = 0;
                        }
                        recordCount.setTp(tp);
                        recordCount.setPn(pn);
                        Message msg = voucherFragment.handler.obtainMessage();
                        msg.what = 1048577;
                        msg.obj = recordCount;
                        voucherFragment.handler.sendMessage(msg);
                    } else if ("row".equals(name)) {
                        VoucherData voucher = new VoucherData();
                        // Every row gets type "2", and any attribute that is missing is stored as
                        // null.
                        voucher.setType("2");
                        voucher.setTitle(parser.getAttributeValue(null, "cslogan"));
                        voucher.setShopName(parser.getAttributeValue(null, "cname"));
                        voucher.setImage(parser.getAttributeValue(null, "cpicurl2"));
                        voucher.setId(parser.getAttributeValue(null, "istoreid"));
                        voucher.setRaiseNum(parser.getAttributeValue(null, "ipraisetimes"));
                        voucher.setBankId(parser.getAttributeValue(null, "bankid"));
                        voucher.setDistance(parser.getAttributeValue(null, "distance"));
                        voucherList.add(voucher);
                    }
                    break;
            }
            eventCode = parser.next();
        }
        // The list is sent even when it is empty, so the handler can show the no-data view for the
        // first page.
        Message msg = Message.obtain();
        msg.obj = voucherList;
        msg.what = 1048585;
        voucherFragment.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String s) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = s;
        voucherFragment.handler.sendMessage(msg);
    }
}
