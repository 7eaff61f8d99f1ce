/*
 * Stands for LeanCloud's AVException (com.avos.avoscloud), which no registry serves.
 */
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(Throwable cause) {
        super(cause);
    }
}
