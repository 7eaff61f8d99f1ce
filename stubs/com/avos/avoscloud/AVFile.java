/*
 * Stand-in for LeanCloud's AVFile (com.avos.avoscloud), a cloud file no registry serves. It stands
 * for a local file attached to a feedback comment: its url is the file's own file:// address, and
 * its data is read from the file on a background thread.
 */
package com.avos.avoscloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AVFile {

    private final File file;

    private AVFile(File file) {
        this.file = file;
    }

    /** A file that is missing or is not a plain file fails with FileNotFoundException. */
    public static AVFile withFile(String name, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        return new AVFile(file);
    }

    public String getUrl() {
        return Uri.fromFile(file).toString();
    }

    public void getDataInBackground(final GetDataCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                AVException error = null;
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toByteArray();
                } catch (IOException e) {
                    error = new AVException(e);
                } finally {
                    AVPersistenceUtils.closeQuietly(in);
                }
                final byte[] result = data;
                final AVException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(result, failure);
                    }
                });
            }
        }).start();
    }
}
