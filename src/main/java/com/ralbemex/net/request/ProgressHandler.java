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
     * bytesWritten receives bytes written so far and contentLength the full length; the ratio is
     * posted through the manager's handler.
     */
    @Override
    public void onProgress(long bytesWritten, long contentLength) {
        ProgressRunnable runnable = new ProgressRunnable(this, bytesWritten, contentLength);
        host.manager.getHandler().post(runnable);
    }
}
