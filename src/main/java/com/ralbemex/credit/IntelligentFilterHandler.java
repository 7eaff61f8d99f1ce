/*
 * Handler tied to the intelligent filter activity that defines no message codes of its own. Every
 * message falls through to Handler's default, which does nothing.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class IntelligentFilterHandler extends Handler {
    final OcIntelligentFilterActivity intelligentFilterActivity;

    IntelligentFilterHandler(OcIntelligentFilterActivity intelligentFilterActivity) {
        this.intelligentFilterActivity = intelligentFilterActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
