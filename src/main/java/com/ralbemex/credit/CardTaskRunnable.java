/*
 * Runs one status poll of the bill update task. It refills FragmentCard's shared request params,
 * adds the current taskId and enqueues a request to the bill-state URL. CardTaskResponseCallback
 * then forwards the numeric reply code as the handler's message code.
 */
package com.ralbemex.credit;

import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;

// 轮询查询任务状态
class CardTaskRunnable implements Runnable {
    final FragmentCard cardFragment;

    CardTaskRunnable(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void run() {
        // updating is set before the request is sent.
        cardFragment.updating = true;
        String bankBillStateUrl = AppConfig.getInstance(cardFragment.getActivity()).getBankBillStateUrl();
        CommonParams.fillCommonParams(cardFragment.getActivity(), cardFragment.requestParams);
        cardFragment.requestParams.put("taskid", cardFragment.taskId);
        // The params map goes out as request headers, and every poll reuses it, so each run
        // overwrites taskid.
        new ApiRequest.Builder().setUrl(bankBillStateUrl).setHeaders(cardFragment.requestParams).enqueue(new CardTaskResponseCallback(this));
    }
}
