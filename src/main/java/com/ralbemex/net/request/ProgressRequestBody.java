/*
 * Wraps another RequestBody so that uploads report progress. Content type and length come from the
 * delegate, and writeTo streams the delegate through a CountingSink. The CountingSink adds up the
 * bytes and calls the ProgressListener after each write with the running total and the full
 * length. For a 20000-byte body written in three chunks, the listener might see 8192, 16384 and
 * 20000 out of 20000.
 */
package com.ralbemex.net.request;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

    // 实际的待包装请求体
    protected RequestBody delegate;
    // 进度回调接口
    protected ProgressListener progressListener;
    // 包装完成的BufferedSink
    protected CountingSink countingSink;


    /**
     * 构造函数，赋值
     *
     * @param delegate         待包装的请求体
     * @param progressListener 回调接口
     */
    public ProgressRequestBody(RequestBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() {
        // An IOException from the delegate is printed, and -1, OkHttp's value for an unknown
        // length, is returned.
        long contentLength = -1;
        try {
            contentLength = delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength;
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     * @throws IOException
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink on every call restarts the count at zero each time the body is
        // written.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        // 写入
        delegate.writeTo(bufferedSink);
        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 回调接口
     */
    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    /**
     * 包装Sink，统计已写入字节数并回调进度
     *
     */
    protected final class CountingSink extends ForwardingSink {
        // 当前写入字节数
        private long bytesWritten = 0L;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        /**
         * 重写进行写入
         *
         * @param source bufferField
         * @param byteCount   字节数
         * @throws IOException
         */
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // 增加当前写入的字节数
            bytesWritten += byteCount;
            // 回调
            progressListener.onProgress(bytesWritten, contentLength());
        }
    }

}
