/*
 * Uploads one file as a multipart POST together with the stored access token and app id, then
 * reports the server's verdict. buildEntity assembles the parts and keeps the entity's content
 * type, which onRequest adds as a header. buildEntity must therefore run before onRequest, as
 * HttpRequestThread.run does. parseStream looks only at the first Resp tag and sends
 * APILOGINSUCCESS or APILOGINFAILURE with its desc.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FileUploadRequest extends ApiRequest {

    String filePath;
    private Header contentTypeHeader;

    public FileUploadRequest(Context context, Handler handler, String url, String path) {
        super(context, handler, url);
        filePath = path;
    }

    @Override
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity();
        // With no path the upload carries only the two text fields.
        if (filePath != null) {
            entity.addPart("upfile", new FileBody(new File(filePath)
            ));
        }
        String atlid = AppConfig.getInstance(getContext()).getAtlAppId();
        String atltoken = AppConfig.getInstance(getContext()).getAtlToken();
        FormBodyPart bodypart;

        // Both text fields are UTF-8 encoded. The token goes out as accessToken and the id as
        // appId.
        bodypart = new FormBodyPart("accessToken", new StringBody(atltoken, Charset.forName("UTF-8")));
        entity.addPart(bodypart);
        bodypart = new FormBodyPart("appId", new StringBody(atlid, Charset.forName("UTF-8")));
        entity.addPart(bodypart);
        // Kept for onRequest, because the multipart boundary named in this header has to match the
        // body.
        contentTypeHeader = entity.getContentType();
        return entity;
    }

    @Override
    protected void onRequest(HttpUriRequest request) {
        request.addHeader(contentTypeHeader);
    }

    @Override
    protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(stream, "UTF-8");
        // turn to document begin
        int evtType = parser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            if (evtType == XmlPullParser.START_TAG) {
                if ("Resp".equals(tagName)) {
                    // 匹配了tag 读attribute
                    String code = parser.getAttributeValue(null, "code");
                    String desc = parser.getAttributeValue(null, "desc");
                    Message msg = null;
                    // Only code "1" is success. A missing code takes the failure branch.
                    if ("1".equals(code)) {
                        msg = getHandler().obtainMessage();
                        msg.what = AppConfig.APILOGINSUCCESS;
                        msg.obj = desc;
                        msg.sendToTarget();
                    } else {
                        msg = getHandler().obtainMessage();
                        msg.what = AppConfig.APILOGINFAILURE;
                        msg.obj = desc;
                        msg.sendToTarget();
                        return;
                    }
                    // Parsing ends at the first Resp tag in both branches, so later Resp tags are
                    // ignored.
                    break;
                }
            }
            evtType = parser.next();
        }


    }
}
