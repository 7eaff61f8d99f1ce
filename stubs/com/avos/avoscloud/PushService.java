/*
 * Plain stand-in for LeanCloud's PushService (com.avos.avoscloud), a cloud push service no registry
 * serves. No pushes arrive, so the default callback is not kept.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
