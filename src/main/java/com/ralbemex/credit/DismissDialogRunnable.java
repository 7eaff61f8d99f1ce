/*
 * Unregisters the progress holder from the crop activity, then dismisses its progress dialog only
 * while the dialog still has a window.
 */
package com.ralbemex.credit;

class DismissDialogRunnable implements Runnable {
    final CropActivity.ProgressRunner holder;

    DismissDialogRunnable(final CropActivity.ProgressRunner holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.removeListener(holder);
        if (null != holder.progressDialog.getWindow()) {
            holder.progressDialog.dismiss();
        }
    }
}
