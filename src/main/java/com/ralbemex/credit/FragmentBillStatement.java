/*
 * Shows a card's spending per month, broken down by type, in an expandable list. newInstance
 * stores the card under card_info_key. When isExmples is "1", onCreateView uses built-in sample
 * statements, hides the load hint and expands the first month. Otherwise it requests real data
 * through ApiRequest with BillStatementXmlCallback.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.adapter.BillStatementAdapter;
import com.ralbemex.data.BillStatementData;
import com.ralbemex.data.BillStatementItemData;
import com.ralbemex.data.CardData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerExpandableListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentBillStatement extends Fragment {

    InnerExpandableListView listView;
    TextView hintView;
    BillStatementAdapter adapter;
    private CardData card;
    ArrayList<BillStatementData> statementList;
    /**
     * Held for the statement request's results.
     */
    Handler handler = new BillStatementHandler(this);

    public static final FragmentBillStatement newInstance(CardData card) {
        FragmentBillStatement f = new FragmentBillStatement();
        Bundle b = new Bundle();
        b.putParcelable("card_info_key", card);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = (CardData) getArguments().getParcelable("card_info_key");
        statementList = new ArrayList<BillStatementData>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_billstatement, null);
        // The load hint is hidden here only in the sample branch.
        hintView = (TextView) v.findViewById(R.id.fragment_billstatement_loadhint);
        listView = (InnerExpandableListView) v
                .findViewById(R.id.fragment_billstatement_list);
        listView.setFocusable(false);
        adapter = new BillStatementAdapter(getActivity());
        listView.setAdapter(adapter);
        if ("1".equals(card.getIsExmples())) {
            hintView.setVisibility(View.GONE);
            buildSampleStatements();
            adapter.setStatements(statementList);
            adapter.notifyDataSetChanged();
            listView.expandGroup(0);
        } else {
            requestStatements();
        }
        return v;
    }

    /**
     * Builds two months, 07 and 06, each totalling 888.8 and each holding the same two type items.
     * The names, money and ids arrays are read in parallel by index, so they must have equal
     * lengths.
     */
    private void buildSampleStatements() {
        // Clearing first keeps repeated calls from duplicating months.
        statementList.clear();
        String[] names = { "网上支付", "美食" };
        String[] money = { "688", "200" };
        String[] ids = { "1", "2" };
        BillStatementData bsd1 = new BillStatementData();
        bsd1.setMonth("07");
        bsd1.setTotalMoney("888.8");
        BillStatementData bsd2 = new BillStatementData();
        bsd2.setMonth("06");
        bsd2.setTotalMoney("888.8");
        for (int i = 0; i < names.length; i++) {
            BillStatementItemData item = new BillStatementItemData();
            item.setTypeName(names[i]);
            item.setMoney(money[i]);
            item.setTypeId(ids[i]);
            bsd1.addItemToTypeList(item);
            // The same item instance is added to both months, so a change to one item shows in
            // both.
            bsd2.addItemToTypeList(item);
        }
        statementList.add(bsd1);
        statementList.add(bsd2);
    }

    private void requestStatements() {
        String url = AppConfig.getInstance(getActivity())
                .getBillConsumeInfoUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(getActivity());
        // Fetched from getBillConsumeInfoUrl, with the card's id as the billId header.
        headers.put("billId", card.getId());
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(headers)
                .enqueue(new BillStatementXmlCallback(this));
    }

}
