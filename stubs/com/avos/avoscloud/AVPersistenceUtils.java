/*
 * Stands for LeanCloud's AVPersistenceUtils (com.avos.avoscloud), which no registry serves; the app
 * uses only closeQuietly.
 */
package com.avos.avoscloud;

import java.io.Closeable;
import java.io.IOException;

public class AVPersistenceUtils {

    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
