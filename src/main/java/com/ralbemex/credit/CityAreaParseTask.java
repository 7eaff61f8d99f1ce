/*
 * Parses a city-area XML response on a worker thread and replaces the stored area table with its
 * entries. It deletes every stored area, then walks the pull parser event by event, turning each
 * "parent" and "child" start tag into a CityAreaData row. Parent rows take their parent id from
 * the owning callback, child rows from their own "ipareaid" attribute. When the walk ends, at end
 * of document or on a parse or read error, it sends message 1048581 to the activity's handler.
 */
package com.ralbemex.credit;

import android.text.TextUtils;

import com.ralbemex.data.CityAreaData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CityAreaParseTask implements Runnable {
    final CityAreaResponseCallback owner;
    final XmlPullParser parser;

    CityAreaParseTask(CityAreaResponseCallback owner, XmlPullParser parser) {
        this.owner = owner;
        this.parser = parser;
    }

    @Override
    public void run() {
        // If reading the first event type fails, eventType stays 0, which equals
        // XmlPullParser.START_DOCUMENT, so the loop still starts and tries to advance.
        int eventType = 0;
        try {
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Clearing comes before any insert, so a failed parse leaves the table empty or partly
        // filled rather than mixing old and new areas.
        owner.activity.cityDataManager.deleteAllAreas();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String elementName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if ("parent".equals(elementName)) {
                    CityAreaData cityAreaData = new CityAreaData();
                    cityAreaData.setId(parser.getAttributeValue(null, "iareaid"));
                    cityAreaData.setParentId(owner.parentId);
                    cityAreaData.setName(parser.getAttributeValue(null, "careaname"));
                    cityAreaData.setAdCode(parser.getAttributeValue(null, "adcode"));
                    cityAreaData.setLat(parser.getAttributeValue(null, "clat"));
                    cityAreaData.setLng(parser.getAttributeValue(null, "clng"));
                    owner.activity.cityDataManager.insertCityArea(cityAreaData);

                } else if ("child".equals(elementName)) {
                    CityAreaData cityAreaData = new CityAreaData();
                    cityAreaData.setId(parser.getAttributeValue(null, "iareaid"));
                    cityAreaData.setParentId(parser.getAttributeValue(null, "ipareaid"));
                    cityAreaData.setName(parser.getAttributeValue(null, "careaname"));
                    cityAreaData.setAdCode(parser.getAttributeValue(null, "adcode"));
                    cityAreaData.setLat(parser.getAttributeValue(null, "clat"));
                    cityAreaData.setLng(parser.getAttributeValue(null, "clng"));
                    // Only children with a non-empty name are stored; parents are stored even
                    // without one.
                    if (!TextUtils.isEmpty(cityAreaData.getName())) {
                        owner.activity.cityDataManager.insertCityArea(cityAreaData);
                    }
                }
            }
            // A parse or IO error ends the walk but still falls through to the handler message
            // below.
            try {
                eventType = parser.next();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                break;
            } catch (IOException e1) {
                e1.printStackTrace();
                break;
            }
        }

        owner.activity.handler.sendEmptyMessage(1048581);
    }
}
