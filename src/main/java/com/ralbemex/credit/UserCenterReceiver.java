/*
 * Routes two broadcast actions to the fragment. The card refresh action updates the apply counts,
 * the user-info refresh action reloads the login state, and any other action is ignored.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserCenterReceiver extends BroadcastReceiver{
    final FragmentUserCenter userCenterFragment;

    UserCenterReceiver(FragmentUserCenter userCenterFragment){
        this.userCenterFragment=userCenterFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ralbemex.refreash_card".equals(intent.getAction())) {
            userCenterFragment.updateApplyCounts();
        } else if ("com.ralbemex.bc.action.BC_REFRESH_USERINFO".equals(intent.getAction())) {
            userCenterFragment.refreshLoginState();
        }
    }
}
