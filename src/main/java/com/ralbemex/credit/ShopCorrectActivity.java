/*
 * Form for reporting corrections to a shop's details. It reads a ShopInfoData object and a shop id
 * from the launching intent, then prefills the name, address and phone plus the first bank offer's
 * bank, title and time. The user can pick a bank from the shop's bank list in a dialog. Submitting
 * collects every field into a parameter map, turns the shown bank name into an id through
 * RalbemexMap and starts a WrongTypeRequest with the shop id and type 5, after which the screen
 * closes at once.
 */
package com.ralbemex.credit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.data.BankSaleData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ShopInfoData;
import com.ralbemex.net.WrongTypeRequest;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopCorrectActivity extends BaseActivity implements
        View.OnClickListener{

    private LinearLayout correctLayout;
    private TextView headerTitle;
    private TextView headerRight;
    private EditText shopNameInput;
    private EditText shopAddressInput;
    private EditText shopPhoneInput;
    private Button submitButton;
    TextView bankView;
    Dialog bankDialog;
    EditText shopContentInput;
    EditText shopTimeInput;
    EditText shopOtherInput;
    private String shopId;
    private ShopInfoData shopInfo;
    /**
     * Rebuilt on every submit from the current field text.
     */
    private Map<String, String> params;
    /**
     * The running request, if any; startRequest checks it to avoid a second concurrent submission.
     */
    private WrongTypeRequest requestTask;
    private String shopName;
    private String shopAddress;
    private String shopPhone;
    private String shopContent;
    private String bankName;
    private String bankId;
    private String shopTime;
    private String shopOther;
    /**
     * Bank offers of the shop; null when no shop data was passed, which the bank dialog treats as
     * an empty list.
     */
    ArrayList<BankSaleData> bankList;
    /**
     * Passed to each request so it can report back to this activity.
     */
    private Handler handler = new ShopCorrectHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoperror_correct);
        shopInfo=(ShopInfoData) getIntent().getSerializableExtra("shopData");
        shopId=getIntent().getStringExtra("shopId");
        // Without shop data the form opens empty and bankList stays null.
        if (shopInfo!=null){
            bankList=shopInfo.getBankList();
        }
        initViews();
        fillForm();
    }

    public void initViews() {
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerRight = (TextView) findViewById(R.id.header_right);
        headerRight.setVisibility(View.VISIBLE);
        shopNameInput = (EditText) findViewById(R.id.shoperror_shop_name);
        shopAddressInput = (EditText) findViewById(R.id.shoperror_shop_address);
        shopPhoneInput = (EditText) findViewById(R.id.shoperror_shop_phone);
        correctLayout = (LinearLayout) findViewById(R.id.shoperror_correct_linear);
        bankView = (TextView) findViewById(R.id.shoperror_shop_bank);
        shopContentInput = (EditText) findViewById(R.id.shoperror_shop_content);
        shopTimeInput = (EditText) findViewById(R.id.shoperror_shop_time);
        shopOtherInput = (EditText) findViewById(R.id.shoperror_shop_other);
        submitButton = (Button) findViewById(R.id.shoperror_btn_submit);
        findViewById(R.id.header_back).setOnClickListener(this);
        headerRight.setOnClickListener(this);
        bankView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        shopOtherInput.setOnFocusChangeListener(new ShopCorrectFocusListener(this));
    }

    public void fillForm() {
        headerTitle.setText("修改商家信息");
        if (shopInfo!=null){
            shopNameInput.setText(shopInfo.getName());
            // The shop name must be non-null here, since its length places the cursor at the end.
            shopNameInput.setSelection(shopInfo.getName().length());
            shopAddressInput.setText(shopInfo.getAddress());
            shopPhoneInput.setText(shopInfo.getPhoneNum());
            // Only the first bank offer prefills the bank, content and time fields.
            if (bankList!=null && bankList.size()>0){
                BankSaleData firstBank=bankList.get(0);
                bankView.setText(firstBank.getBankName());
                shopContentInput.setText(firstBank.getTitle());
                shopTimeInput.setText(firstBank.getActivityTime());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.shoperror_shop_bank:
                //选择银行
                if (bankList==null || bankList.size()!=1){
                    bankDialog = new AlertDialog.Builder(this).create();
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogView = inflater.inflate(R.layout.alert_dialog_banklist, null);
                    ListView bankListView = (ListView) dialogView.findViewById(R.id.shoperror_dialog_list);
                    BankListAdapter bankListAdapter = new BankListAdapter();
                    bankListView.setAdapter(bankListAdapter);
                    bankListView.setOnTouchListener(new ShopCorrectTouchListener(this));
                    bankDialog.show();
                    bankDialog.setContentView(dialogView);
                    // Item clicks in the picker are handled by ShopCorrectItemClickListener.
                    bankListView.setOnItemClickListener(new ShopCorrectItemClickListener(this));
                }else {
                    showToast("只有"+bankList.get(0).getBankName());
                }
                break;
            case R.id.shoperror_btn_submit:
                // finish runs right after submit, so the screen closes without waiting for the
                // request's reply.
                submit();
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Name, address, phone, time, bankId, title and detail go into params. The bank id is looked
     * up from the bank name shown on screen.
     */
    public void submit(){
        params=new HashMap<String, String>();
        shopName = shopNameInput.getText().toString();
        shopAddress = shopAddressInput.getText().toString();
        shopPhone = shopPhoneInput.getText().toString();
        shopContent = shopContentInput.getText().toString();
        shopOther = shopOtherInput.getText().toString();
        shopTime = shopTimeInput.getText().toString();
        bankName = bankView.getText().toString();
        bankId = RalbemexMap.getBankIdByName(bankName);
        params.put("name", shopName);
        params.put("address",shopAddress);
        params.put("phone",shopPhone);
        params.put("time",shopTime);
        params.put("bankId",bankId);
        params.put("title",shopContent);
        // The free-text field is sent as detail, while the content field goes as title.
        params.put("detail",shopOther);
        startRequest(shopId, 5, params);
    }

    /**
     * Starts a new request only when none is running; a submission made while one runs is dropped.
     */
    private void startRequest(String storeId, int type, Map<String, String> params) {
        if (requestTask == null || !requestTask.isRunning()) {
            String url = AppConfig.getInstance(this).getSubmitWrongUrl();
            requestTask = new WrongTypeRequest(this, handler, url, storeId, type,
                    params);
            requestTask.start();
        }
    }


    /**
     * Lists the bank names from bankList for the picker dialog; each item id is its position.
     */
    class BankListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return bankList == null ? 0 : bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankList.get(position).getBankName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A fresh row is inflated for every position without reusing convertView. The row
            // layout's root must be a TextView for the cast below.
            convertView= LayoutInflater.from(ShopCorrectActivity.this).inflate(R.layout.alert_dialog_list_item, null);
            textView=(TextView)convertView;
            textView.setText(bankList.get(position).getBankName());
            return textView;
        }
    }
}
