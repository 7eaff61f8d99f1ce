/*
 * Loads the product list for the compare fragment. A successful JSON body replaces the products,
 * which are then re-sorted. Errors and server messages show a toast and the no-data view when
 * nothing is listed.
 */
package com.ralbemex.credit;

import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbemex.data.FinancialProductBean;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class ProductListCallback extends ResponseCallback<String> {
    private final FragmentP2PCompare compare;

    ProductListCallback(FragmentP2PCompare compare) {
        this.compare = compare;
    }

    @Override
    public void onError(Request request, Exception e) {
        // Each callback does nothing once the fragment is detached.
        if (compare.isAdded()) {
            compare.listView.stopRefresh();
            Toast.makeText(compare.getActivity(), "请求出错", Toast.LENGTH_LONG).show();
            if (compare.products == null || compare.products.isEmpty()) {
                compare.showNoData();
            }
        }
    }

    @Override
    public void onSuccess(String response) throws XmlPullParserException, IOException {
        if (compare.isAdded()) {
            try {
                Gson gson = new Gson();
                // ProductListType supplies the List<FinancialProductBean> type that Gson needs to
                // parse the array.
                List<FinancialProductBean> products = gson.fromJson(response, new ProductListType(this).getType());

                // The list is refilled when either the old list or the new one has items, then
                // sorted by the current sortType. A null list, or both lists empty, shows no data
                // instead.
                if (compare.products != null && (!compare.products.isEmpty() || !products.isEmpty())) {
                    compare.products.clear();
                    compare.products.addAll(products);

                    compare.sortProducts(compare.sortType);
                } else {
                    compare.showNoData();
                }
            } catch (Exception e) {
                // Any exception while parsing or refilling ends here with a toast. The old
                // products stay unless clear had already run.
                Toast.makeText(compare.getActivity(), "数据解析异常", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onMessage(String msg) {
        if (compare.isAdded()) {
            compare.listView.stopRefresh();
            Toast.makeText(compare.getActivity(), msg, Toast.LENGTH_LONG).show();
            if (compare.products == null || compare.products.isEmpty()) {
                compare.showNoData();

            }
        }
    }
}
