/*
 * Shows a card's bills as expandable monthly groups. newInstance puts the card into the arguments
 * and stores the listener in a static field. If the card's isExmples flag is "1", onCreateView
 * fills the adapter with built-in sample bills and expands the first group. Otherwise it shows a
 * cancelable loading dialog and requests the card's transactions, with BillXmlCallback as the
 * callback and BillHandler held in handler.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralbemex.adapter.BillExpandableAdapter;
import com.ralbemex.data.BillData;
import com.ralbemex.data.BillDetailData;
import com.ralbemex.data.BillTitleData;
import com.ralbemex.data.CardData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerExpandableListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentBill extends Fragment {

    /**
     * Static, so the latest newInstance call replaces the listener for every instance. It is not
     * kept in the arguments.
     */
    public static CardSelectListener listener;

    InnerExpandableListView listView;
    BillExpandableAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Created in onCreate; in the sample case, buildSampleBills fills it before it goes to the
     * adapter.
     */
    ArrayList<BillData> billList;
    private CardData card;
    Handler handler = new BillHandler(this);

    public static final FragmentBill newInstance(CardData card, CardSelectListener l) {
        listener = l;
        FragmentBill f = new FragmentBill();
        Bundle b = new Bundle();
        b.putParcelable("CARDINFO_KEY", card);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billList = new ArrayList<BillData>();
        card = (CardData) getArguments().getParcelable("CARDINFO_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bill, null);
        listView = (InnerExpandableListView) v
                .findViewById(R.id.fragment_bill_list);
        listView.setFocusable(false);
        adapter = new BillExpandableAdapter(getActivity());
        listView.setAdapter(adapter);
        // Comparing from the literal side means a null flag simply takes the request branch.
        if ("1".equals(card.getIsExmples())) {
            billList.clear();
            buildSampleBills();
            adapter.setGroups(billList);
            adapter.notifyDataSetChanged();
            // Expanding group 0 is valid here because buildSampleBills always adds two groups.
            listView.expandGroup(0);
        } else {
            // The dialog is created once per instance and reused on later onCreateView calls.
            if (progressDialog == null) {
                progressDialog = Utility.createMessageLoadingDialog(
                        getActivity(), "正在获取数据");
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
            requestBills();
        }

        return v;
    }

    private void requestBills() {
        String url = AppConfig.getInstance(getActivity())
                .getCreditTransactionUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(getActivity());
        // The card id is sent in the billId header alongside the common parameters.
        headers.put("billId", card.getId());
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(headers)
                .enqueue(new BillXmlCallback(this));
    }

    /**
     * Appends two sample months without clearing, so the caller clears billList first. For
     * cardType "0", the groups carry statement start and end days, and the second also has a pay
     * day. Any other type gets only a month and a total. Each group has two detail rows.
     */
    private void buildSampleBills() {
        if ("0".equals(card.getCardType())) {
            BillData bd1 = new BillData();
            BillTitleData btd = new BillTitleData();
            btd.setMonth("07");
            btd.setStartDay("6.18");
            btd.setEndDay("7.18");
            btd.setMoney("888.8");
            bd1.setTitleData(btd);
            BillDetailData bdd = new BillDetailData();
            bdd.setDay("18");
            bdd.setDesc("刷卡消费");
            bdd.setType("普通消费");
            bdd.setMoney("-88.88");
            bd1.addDetailItemToList(bdd);

            BillDetailData bdd2 = new BillDetailData();
            bdd2.setDay("08");
            bdd2.setDesc("刷卡消费");
            bdd2.setType("普通消费");
            bdd2.setMoney("-888.88");
            bd1.addDetailItemToList(bdd2);
            billList.add(bd1);

            BillData bd2 = new BillData();
            BillTitleData btd2 = new BillTitleData();
            btd2.setMonth("06");
            btd2.setStartDay("5.18");
            btd2.setEndDay("6.18");
            btd2.setPayDay("6.28");
            btd2.setMoney("888.8");
            bd2.setTitleData(btd2);
            BillDetailData bdd3 = new BillDetailData();
            bdd3.setDay("18");
            bdd3.setDesc("一卡通还款");
            bdd3.setType("还款");
            bdd3.setMoney("+888.88");
            bd2.addDetailItemToList(bdd3);

            BillDetailData bdd4 = new BillDetailData();
            bdd4.setDay("08");
            bdd4.setDesc("刷卡消费");
            bdd4.setType("普通消费");
            bdd4.setMoney("-888.88");
            bd2.addDetailItemToList(bdd4);
            billList.add(bd2);
        } else {
            BillData bd1 = new BillData();
            BillTitleData btd = new BillTitleData();
            btd.setMonth("08");
            btd.setMoney("888.8");
            bd1.setTitleData(btd);
            // In this branch the first detail row has no type set.
            BillDetailData bdd = new BillDetailData();
            bdd.setDay("18");
            bdd.setDesc("刷卡消费");
            bdd.setMoney("-88.88");
            bd1.addDetailItemToList(bdd);

            BillDetailData bdd2 = new BillDetailData();
            bdd2.setDay("08");
            bdd2.setDesc("刷卡消费");
            bdd2.setType("普通消费");
            bdd2.setMoney("-888.88");
            bd1.addDetailItemToList(bdd2);
            billList.add(bd1);

            BillData bd2 = new BillData();
            BillTitleData btd2 = new BillTitleData();
            btd2.setMonth("06");
            btd2.setMoney("888.8");
            bd2.setTitleData(btd2);
            BillDetailData bdd3 = new BillDetailData();
            bdd3.setDay("18");
            bdd3.setDesc("尾号8888转入");
            bdd3.setType("转入");
            bdd3.setMoney("+888.88");
            bd2.addDetailItemToList(bdd3);

            BillDetailData bdd4 = new BillDetailData();
            bdd4.setDay("08");
            bdd4.setDesc("刷卡消费");
            bdd4.setType("普通消费");
            bdd4.setMoney("-888.88");
            bd2.addDetailItemToList(bdd4);
            billList.add(bd2);
        }
    }

    final void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Callback that receives a chosen card; it is supplied through newInstance.
     */
    public interface CardSelectListener {
        public void onCardSelected(CardData card);
    };
}
