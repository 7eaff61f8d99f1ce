/*
 * Callback for saving the current AVInstallation: on a successful save it reads the installation
 * id, and on failure it does nothing.
 */
package com.ralbemex.credit;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class AppInstallationSaveCallback extends SaveCallback{
	
	final Ralbemex activity;
	
	AppInstallationSaveCallback(Ralbemex activity) {
		this.activity = activity;
	}

	@Override
	public void done(AVException e) {
		if(e == null) {
			AVInstallation.getCurrentInstallation()
					.getInstallationId();
		}
	}
	
}
