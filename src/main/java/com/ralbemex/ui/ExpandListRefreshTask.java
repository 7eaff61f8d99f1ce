/*
 * Wraps the expandable list's refreshList call as a Runnable so it can be scheduled.
 */
package com.ralbemex.ui;

class ExpandListRefreshTask implements Runnable {
    final ExpandXListView listView;

    ExpandListRefreshTask(ExpandXListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.refreshList();
    }
}
