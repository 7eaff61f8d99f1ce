package com.ralbemex.net.request;

class ProgressRunnable implements Runnable {
    final ProgressHandler handler;
    final long totalBytes;
    final long remainingBytes;

    ProgressRunnable(ProgressHandler handler, long totalBytes, long remainingBytes) {
        this.handler = handler;
        this.totalBytes = totalBytes;
        this.remainingBytes = remainingBytes;
    }

    /**
     * Written over total as a float: 512 of 2048 gives 0.25. A length of 0 yields Infinity or NaN
     * rather than an exception.
     */
    @Override
    public void run() {
        handler.callback.onProgress(totalBytes * 1.0f / remainingBytes);
    }
}
