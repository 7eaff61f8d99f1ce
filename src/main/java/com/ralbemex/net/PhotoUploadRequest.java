/*
 * Uploads an optional picture plus text fields as a multipart POST and reports the reply code. The
 * caller's map supplies both: picturePath names the file, and every entry, picturePath included,
 * is also sent as a UTF-8 text part. buildEntity saves the multipart content type for onRequest to
 * add as a header. onParseBody sends 1048581 for code "1" and 1048576 for other non-empty codes,
 * with desc as the payload.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhotoUploadRequest extends ApiRequest {

    private String picturePath;
    private Map<String, String> params;
    private Header contentTypeHeader;

    public PhotoUploadRequest(Context context, Handler handler, String url, Map<String, String> parameters) {
        super(context, handler, url);
        this.params = parameters;
        // parameters must not be null, because get is called on it directly.
        picturePath = parameters.get("picturePath");
    }

    @Override
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {
        // 上传图片
        MultipartEntity entity = new MultipartEntity();
        if (picturePath != null && !"".equals(picturePath)) {
            File file = new File(picturePath);
            // A path to a missing file is skipped silently, and the request goes out with text
            // parts only.
            if (file.exists()) {
                entity.addPart("pic", new FileBody(file));
            }
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                entity.addPart(item.getKey(), new StringBody(item.getValue(), Charset.forName("UTF-8")));
            }
        }
        contentTypeHeader = entity.getContentType();
        return entity;
    }

    @Override
    protected void onRequest(HttpUriRequest request) {
        request.addHeader(contentTypeHeader);
    }

    @Override
    protected void onParseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {
        super.onParseBody(parser, code, desc);
        // An empty code sends nothing to the handler.
        if (!TextUtils.isEmpty(code)) {
            Message msg = Message.obtain();
            if ("1".equals(code)) {
                msg.what = 1048581;
            } else {
                msg.what = 1048576;
            }
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
