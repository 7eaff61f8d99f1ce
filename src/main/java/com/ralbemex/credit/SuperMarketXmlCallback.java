/*
 * Parses one supermarket's poster XML into a SupermarketData and posts it to the activity's
 * handler. Each "Cheap" element starts a new SupermarketPoster with its own image list. The "img"
 * elements after it are added to the most recent poster's list, so images are placed by document
 * order, not by their icheapid. A "MarketItem" element sets the logo URL. The finished data is
 * sent as code 1048581, and errors or server text are sent as code 1048576.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.PosterImageInfo;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.data.SupermarketPoster;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.AppConfig;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SuperMarketXmlCallback extends ResponseCallback<XmlHelperData> {
    final SuperMarketPhotoViewActivity activity;

    SuperMarketXmlCallback(SuperMarketPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception exception) {
        Message message = Message.obtain();
        message.what = 1048576;
        // getMessage can be null, so the handler may get a null obj for this code.
        message.obj = exception.getMessage();
        activity.handler.sendMessage(message);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser parser = xmlHelperData.getParser();
        int eventType = parser.getEventType();
        List<SupermarketPoster> posterList = new ArrayList<SupermarketPoster>();
        SupermarketData supermarketData = new SupermarketData();
        // Stays null until the first "Cheap" tag, then always points at the current poster's image
        // list.
        List<PosterImageInfo> imageList = null;

        while (XmlPullParser.END_DOCUMENT != eventType) {
            String nodeName = parser.getName();
            switch (eventType) {

                case XmlPullParser.START_TAG:
                    if ("Cheap".equals(nodeName)) {
                        SupermarketPoster poster = new SupermarketPoster();
                        // The list is given to the poster before it is filled, so the img entries
                        // added later show up in this poster.
                        imageList = new ArrayList<PosterImageInfo>();
                        poster.setImageInfoList(imageList);
                        String id = parser.getAttributeValue(null, "icheapid");
                        poster.setPosterId(id);
                        String startDate= parser.getAttributeValue(null, "cstartdate");
                        String endDate= parser.getAttributeValue(null, "cendtdate");
                        // A missing or empty date is skipped and the field is left unset; an
                        // unparseable date is printed, left unset, and parsing goes on.
                        if(!TextUtils.isEmpty(startDate)){

                            try {
                                poster.setStartDate(AppConfig.dateFormat.parse(startDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if(!TextUtils.isEmpty(endDate)){
                            try {
                                poster.setEndDate(AppConfig.dateFormat.parse(endDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Posters are added in document order.
                        posterList.add(poster);
                    }else if ("img".equals(nodeName)) {
                        PosterImageInfo imgInfo = new PosterImageInfo();
                        // img elements must come after a Cheap element, because imageList is only
                        // created there.
                        imgInfo.setPosterId(parser.getAttributeValue(null,
                                "icheapid"));
                        imgInfo.setImgId(parser.getAttributeValue(null, "imgid"));
                        String imgurl = parser.getAttributeValue(null, "cimgurl");
                        imgInfo.setImgUrl(imgurl);
                        imageList.add(imgInfo);
                    } else if("MarketItem".equals(nodeName)){
                        String logoUrl = parser.getAttributeValue(null, "clogolist");
                        // If several MarketItem elements appear, the last logo wins.
                        supermarketData.setLogoUrl(logoUrl);
                    }
                    break;
            }
            eventType = parser.next();
        }

        // The poster list is attached once parsing ends and is sent even when empty.
        supermarketData.setPosterList(posterList);
        Message message = Message.obtain();
        message.what = 1048581;
        message.obj = supermarketData;
        activity.handler.sendMessage(message);
    }


}
