/*
 * Routes the account-list request's outcome to FragmentCIAccountList. A parsed response goes to
 * onAccountListLoaded, while a failure or a server message both become one empty message, code
 * 1048576, on the fragment's handler, so the error text is dropped.
 */
package com.ralbemex.credit;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class AccountListRequestCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCIAccountList accountListFragment;

    AccountListRequestCallback(FragmentCIAccountList _accountListFragment) {
        this.accountListFragment = _accountListFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        accountListFragment.handler.sendEmptyMessage(1048576);
    }

    @Override
    public void onSuccess(XmlHelperData requestData) {
        accountListFragment.onAccountListLoaded(requestData);
    }

    @Override
    public void onMessage(String desc) {
        accountListFragment.handler.sendEmptyMessage(1048576);
    }
}
