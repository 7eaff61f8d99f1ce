/*
 * Stands for LeanCloud's SaveCallback (com.avos.avoscloud), which no registry serves: told when a
 * background save ends, with null on success.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
