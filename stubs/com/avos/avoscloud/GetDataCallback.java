/*
 * Stands for LeanCloud's GetDataCallback (com.avos.avoscloud), which no registry serves: receives a
 * file's bytes, or the failure, on the main thread.
 */
package com.avos.avoscloud;

public abstract class GetDataCallback {

    public abstract void done(byte[] data, AVException e);
}
