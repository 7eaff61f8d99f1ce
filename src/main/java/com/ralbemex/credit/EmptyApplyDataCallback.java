/*
 * Response callback for ApplyDataBaseActivity whose error, success and message handlers all have
 * empty bodies. A request given this callback therefore produces no visible result, and its
 * response is dropped.
 */
package com.ralbemex.credit;

import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class EmptyApplyDataCallback extends ResponseCallback<JSONObject> {
    final ApplyDataBaseActivity activity;

    EmptyApplyDataCallback(ApplyDataBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {

    }

    @Override
    public void onSuccess(JSONObject response) throws XmlPullParserException, IOException {

    }

    @Override
    public void onMessage(String message) {

    }
}
