/*
 * Shows all banks with the followed ones first and lets the user choose a set, in one of two modes
 * picked by the requestType extra. In the default mode the chosen ids are joined with "#", saved
 * to AppConfig and posted to the bank-focus URL. In select mode (requestType 2001) the choice goes
 * back to the caller as names, ids and an id list. onBankSelected moves banks between focusedBanks
 * and unfocusedBanks, which both save paths read.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.BankListAdapter;
import com.ralbemex.data.BankInfo;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.RespParser;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCreditActivity extends BaseActivity implements View.OnClickListener, BankListAdapter.BankSelectListener {
    private XListView listView;
    ProgressDialog progressDialog;
    BankListAdapter adapter;
    TextView saveButton;
    List<BankInfo> focusedBanks;
    List<BankInfo> unfocusedBanks;
    private List<BankInfo> displayedBanks;
    private String selectedIds;
    private int requestType;
    /**
     * Compared with requestType; any other value takes the save-and-post path when Save is
     * pressed.
     */
    private final int bankSelectType = 2001;
    RespParser bankTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycredit);

        displayedBanks = new ArrayList<BankInfo>();
        AVAnalytics.onEvent(this, "进入关注银行页面");
        // A missing extra gives 0, the mode that loads and saves the user's followed banks.
        requestType = getIntent().getIntExtra("requestType", 0);
        TextView title = (TextView) findViewById(R.id.header_title);
        findViewById(R.id.header_back).setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.header_right);
        if (requestType == bankSelectType) {
            saveButton.setText("保存");
            title.setText("选择优惠银行");
        } else {
            saveButton.setText("保存");
            title.setText("关注信用卡");
        }
        saveButton.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.creditlist);
        listView.setPullRefreshEnable(false);
        // Edit mode is switched on when loadBanks finishes by calling setSaveVisible(true).
        adapter = new BankListAdapter(this, 1, this);
        listView.setAdapter(adapter);
        loadBanks();
    }

    private void loadBanks() {
        focusedBanks = new ArrayList<BankInfo>();
        unfocusedBanks = new ArrayList<BankInfo>();
        String savedIds = AppConfig.getInstance(this).getUserBank();
        String[] ids = null;
        // Saved ids are used only when requestType is 0; any value other than 0 or 2001 starts
        // with no bank followed.
        if (!TextUtils.isEmpty(savedIds) && requestType == 0) {
            ids = savedIds.split("#");
        }
        HashMap<String, BankInfo> bankMap = RalbemexMap.getAllBankList();
        // In select mode the caller's id list replaces the saved ids; an empty or missing list
        // leaves ids null, so every bank starts unfollowed.
        if (requestType == bankSelectType) {
            List<String> seldIds = this.getIntent().getStringArrayListExtra("bankIdList");
            if (seldIds != null && seldIds.size() > 0) {
                ids = new String[seldIds.size()];
                for (int i = 0; i < seldIds.size(); i++) {
                    ids[i] = seldIds.get(i);
                }
            }
        }
        //加入已关注列表
        if (ids != null) {
            // Each id is removed from the map once found, so unknown ids are skipped and repeats
            // are dropped: ids "3#7#3" give followed banks 3 and 7, and every remaining map entry
            // becomes unfollowed.
            int len = ids.length;
            for (int i = 0; i < len; i++) {
                String key = ids[i];
                BankInfo bank = bankMap.get(key);
                if (bank != null) {
                    focusedBanks.add(bank);
                    bankMap.remove(key);
                }
            }
        }
        // Unfollowed banks come in the map's iteration order, which a HashMap does not define.
        unfocusedBanks.addAll(bankMap.values());
        for (BankInfo bank : focusedBanks) {
            bank.setIsFocus(true);
        }
        for (BankInfo bank : unfocusedBanks) {
            bank.setIsFocus(false);
        }
        // The adapter always receives the same list object, refilled with followed banks first.
        displayedBanks.clear();
        displayedBanks.addAll(focusedBanks);
        displayedBanks.addAll(unfocusedBanks);
        adapter.setBanks(displayedBanks);
        setSaveVisible(true);
    }

    /**
     * The bank's focus flag is read as its new state: true appends it to focusedBanks and false
     * returns it to unfocusedBanks, so saved order is the initially followed banks and then the
     * banks added in the order they were chosen.
     */
    @Override
    public void onBankSelected(BankInfo bank) {
        if (bank.getIsFocus()) {
            unfocusedBanks.remove(bank);
            focusedBanks.add(bank);
        } else {
            focusedBanks.remove(bank);
            unfocusedBanks.add(bank);
        }
    }

    public void setSaveVisible(boolean editable) {
        adapter.setEditMode(editable);
        saveButton.setVisibility(View.VISIBLE);
        if (editable) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Back returns RESULT_OK with no data. Save in select mode finishes with the selection, while
     * in the default mode the activity stays open with editing turned off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.header_right:
                if (requestType == bankSelectType) {
                    this.saveSelection();
                } else {
                    commitFocusedBanks();
                }
                this.setResult(Activity.RESULT_OK);
                break;
        }
    }

    public void saveSelection() {
        // Example: followed banks A (id 3) and B (id 7) give bankName "A,B", bankId "3#7" and list
        // ["3","7"]; with none followed all three are empty.
        StringBuilder bankName = new StringBuilder();
        StringBuilder bankId = new StringBuilder();
        ArrayList<String> bankIdArray = new ArrayList<String>();
        int len = focusedBanks.size();
        for (int i = 0; i < len; i++) {
            bankName.append(focusedBanks.get(i).getName());
            bankId.append(focusedBanks.get(i).getId());
            bankIdArray.add(focusedBanks.get(i).getId());
            if (i < len - 1) {
                bankName.append(",");
                bankId.append("#");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("bankName", bankName.toString());
        intent.putExtra("bankId", bankId.toString());
        intent.putStringArrayListExtra("bankIdList", bankIdArray);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void commitFocusedBanks() {
        StringBuilder sb = new StringBuilder();
        int len = focusedBanks.size();
        for (int i = 0; i < len; i++) {
            sb.append(focusedBanks.get(i).getId());
            if (i < len - 1) {
                sb.append("#");
            }
        }
        // The ids are saved locally before any request, so they persist even when offline or when
        // a request is already running and nothing is sent.
        selectedIds = joinBankIds(focusedBanks);
        AppConfig.getInstance(this).setUserBank(selectedIds);
        saveButton.setVisibility(View.GONE);
        adapter.setEditMode(false);
        submitBankIds(selectedIds);
    }

    private void submitBankIds(String bankids) {
        if (Utility.isNetworkAvailable(this)) {
            // Only one request runs at a time; the loading dialog is created once, reused, and can
            // be cancelled by the user.
            if (bankTask == null || !bankTask.isRunning()) {
                final String url = AppConfig.getInstance(this).getBankFocusUrl();
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("bankId", bankids);
                bankTask = new RespParser(this, handler, url, params);
                bankTask.start();
                if (progressDialog == null) {
                    progressDialog = Utility.createLoadingDialog(this);
                    progressDialog.setCancelable(true);
                }
                progressDialog.show();
            }
        }
    }

    /**
     * Joins ids with "#" and no trailing separator, e.g. ids 3 and 7 give "3#7"; an empty list
     * gives "".
     */
    private String joinBankIds(List<BankInfo> focusedBanks) {
        StringBuilder sb = new StringBuilder();
        int len = focusedBanks.size();
        for (int i = 0; i < len; i++) {
            sb.append(focusedBanks.get(i).getId());
            if (i < len - 1) {
                sb.append("#");
            }
        }
        return sb.toString();
    }

    /**
     * A field initializer, so it exists before any RespParser is created with it.
     */
    Handler handler = new MyCreditHandler(this);
}
