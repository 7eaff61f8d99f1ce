/*
 * Carries one progress sample to the callback and passes bytesWritten as a fraction of
 * contentLength; 5000 of 20000 gives 0.25.
 */
package com.ralbemex.net.request;

class ProgressRunnable implements Runnable {
    final ProgressHandler handler;
    final long bytesWritten;
    final long contentLength;

    ProgressRunnable(ProgressHandler handler, long bytesWritten, long contentLength) {
        this.handler = handler;
        this.bytesWritten = bytesWritten;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        handler.callback.onProgress(bytesWritten * 1.0f / contentLength);
    }
}
