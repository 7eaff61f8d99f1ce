/*
 * Parses a page of collected articles from an XML pull parser and hands it to the activity's
 * handler. Each "row" start tag becomes an ArticleData read from its attributes. A "count" tag
 * gives the total and current page numbers. The result goes out as code 1048581, with the total
 * pages in arg1 and a map holding "header" and "articleList". Request errors and server messages
 * go out as 1048576 with their text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.ArticleData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CollectArticleRequestCallback extends ResponseCallback<XmlHelperData> {

    final CollectArticleListActivity activity;

    CollectArticleRequestCallback(CollectArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = e.getMessage();
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        XmlPullParser parser = data.getParser();
        int eventType = parser.getEventType();

        // Both values stay -1 when no "count" tag appears; arg1 is then -1 and no row is chosen as
        // header.
        int totalPageNumber = -1;
        int currentPageNumber = -1;

        Map<String, Object> resultMap = new HashMap<>();
        List<ArticleData> articleList = new ArrayList<>();
        ArticleData topArticle = new ArticleData();

        while (XmlPullParser.END_DOCUMENT != eventType) {
            // getName returns null for text and end-document events. Putting the constant first in
            // each equals call keeps that null from throwing.
            String nodeName = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if ("row".equals(nodeName)) {
                    ArticleData articleData = new ArticleData();
                    articleData.setBankId(parser.getAttributeValue(null, "ibankid"));
                    articleData.setId(parser.getAttributeValue(null, "imsgid"));
                    articleData.setPicUrl(parser.getAttributeValue(null, "cpicurl"));
                    articleData.setTitle(parser.getAttributeValue(null, "ctitle"));
                    articleData.setArticleUrl(parser.getAttributeValue(null, "curl"));
                    articleData.setCollectNum(
                            Integer.parseInt(parser.getAttributeValue(null, "icollectnum")));
                    articleData.setGoodNum(
                            Integer.parseInt(parser.getAttributeValue(null, "ipraisenum")));
                    // Only the exact value "1" counts as true. "0", any other text or a missing
                    // attribute all read as false.
                    articleData.setHaveCollected(
                            "1".equals(parser.getAttributeValue(null, "icollect")));
                    articleData.setHaveGooded(
                            "1".equals(parser.getAttributeValue(null, "ipraise")));
                    articleList.add(articleData);
                } else if ("count".equals(nodeName)) {
                    totalPageNumber = Integer.parseInt(parser.getAttributeValue(null, "tp"));
                    currentPageNumber = Integer.parseInt(parser.getAttributeValue(null, "pn"));
                }
            }
            eventType = parser.next();
        }
        // On page 1 the first row is also passed as the header. It stays in the list, as the
        // collection list shows no header.
        if (Utility.isListNotEmpty(articleList) && currentPageNumber == 1) {
            // Example: rows A and B with tp="3" and pn="1" give header A, list [A, B] and arg1 3.
            // The same rows with pn="2" give a blank ArticleData as header.
            topArticle = articleList.get(0);
        }
        resultMap.put("header", topArticle);
        resultMap.put("articleList", articleList);
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.arg1 = totalPageNumber;
        msg.obj = resultMap;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String errorMessage) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = errorMessage;
        activity.handler.sendMessage(msg);
    }
}
