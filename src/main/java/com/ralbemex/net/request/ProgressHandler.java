package com.ralbemex.net.request;

import com.ralbemex.net.callback.ResponseCallback;

class ProgressHandler implements ProgressRequestBody.ProgressListener {
    final RequestHost host;
    final ResponseCallback callback;

    ProgressHandler(RequestHost host, ResponseCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    /**
     * totalBytes receives bytes written so far and remainingBytes the full length; the ratio is
     * posted through the manager's handler.
     */
    @Override
    public void onProgress(long totalBytes, long remainingBytes) {
        ProgressRunnable runnable = new ProgressRunnable(this, totalBytes, remainingBytes);
        host.manager.getHandler().post(runnable);
    }
}
