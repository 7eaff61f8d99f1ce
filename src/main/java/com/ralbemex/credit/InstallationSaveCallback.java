package com.ralbemex.credit;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class InstallationSaveCallback extends SaveCallback {

    private final FragmentMain main;
    private final AVInstallation installation;

    InstallationSaveCallback(FragmentMain main, AVInstallation installation) {
        this.main = main;
        this.installation = installation;
    }

    @Override
    public void done(AVException e) {
        // The id is bound only after the installation saves; on failure bindLeanCloudId is
        // never called.
        if (e == null) {
            // 存储成功
            main.bindLeanCloudId(installation.getInstallationId());
        }
    }
}
