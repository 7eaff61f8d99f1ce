/*
 * Selection listener for the supermarket collection adapter that holds the fragment; its body
 * defines no methods.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.SupermarketCollectAdapter;

class SupermarketCollectCallback implements SupermarketCollectAdapter.SelectionListener {
    private final FragmentCollectSupermarket fragment;

    SupermarketCollectCallback(FragmentCollectSupermarket fragment) {
        this.fragment = fragment;
    }
}
