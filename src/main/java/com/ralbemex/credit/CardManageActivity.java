/*
 * Lists the saved cards from the local card store and switches to an empty-state view when there
 * are none. The list view, its adapter and the empty check all share one cards list, loaded once
 * in onCreate. Tapping the empty view opens the add-card screen and closes this one.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.CardManageListAdapter;
import com.ralbemex.data.CardData;
import com.ralbemex.database.CardDao;
import com.ralbemex.util.ListItemListeners;
import com.huishuakapa6.credit.R;

import java.util.List;

public class CardManageActivity extends BaseActivity implements View.OnClickListener {

    ListView cardListView;
    CardManageListAdapter cardAdapter;
    List<CardData> cards;
    private TextView headerRightText;
    private CardDao cardRepository;
    private View footerView;
    private View noDataView;

    private Handler handler = new CardManageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("卡管理");
        // initViews runs before setAdapter because it adds the footer, and older Android versions
        // require footers to be added before the adapter is set.
        initViews();

        // The store is obtained with the application context, and its full card list becomes the
        // adapter's data and the list checked by updateEmptyView.
        cardRepository = CardDao.getInstance(getApplication());
        cards = cardRepository.getAllCards();
        cardAdapter = new CardManageListAdapter(this.getApplicationContext(), cards, handler);
        cardAdapter.setMode(ListItemListeners.OpenRowMode.Single);
        cardListView.setAdapter(cardAdapter);
        updateEmptyView();
    }

    private void initViews() {
        footerView = LayoutInflater.from(this).inflate(R.layout.card_manager_footer, null);
        headerRightText = (TextView) findViewById(R.id.header_right);
        cardListView = (ListView) findViewById(R.id.open_card_list_view);
        cardListView.addFooterView(footerView);
        noDataView = findViewById(R.id.lbslist_nodata);
        noDataView.setOnClickListener(this);
    }

    /**
     * Chooses between the list and the empty view based on the shared cards list. It must run
     * after cards is loaded, or cards is still null.
     */
    final void updateEmptyView() {
        if (cards.isEmpty()) {
            cardListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            cardListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The intent and its FLAG_ACTIVITY_NEW_TASK flag are built on every click but used only
        // for the empty-view tap.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId())
        {
        case R.id.header_back:
            finish();
            break;
        case R.id.lbslist_nodata:
            intent.setClass(this, AddCreditCardActivity.class);
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
    }

}
