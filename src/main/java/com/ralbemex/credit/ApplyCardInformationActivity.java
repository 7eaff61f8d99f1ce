/*
 * Displays the applicant's locally stored card application data in five sections: base, detail,
 * work, contacts and supplementary. Each section is an ApplyCardInfoData holding
 * ApplyCardInfoItemData rows built from AppConfig open-card values, and each is shown by an
 * ApplyCardInfoItemView. onCreate builds the four fixed sections before binding views and pushes
 * them to the views afterwards. The supplementary section is built from cached serialized
 * supplement definitions; when none are cached, a background ApplyCardParser request starts
 * instead. Integer EventBus events rebuild and redisplay one section each, and onResume recomputes
 * a completeness percentage from 30 stored keys.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.ApplyCardInfoData;
import com.ralbemex.data.ApplyCardInfoItemData;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.net.ApplyCardParser;
import com.ralbemex.ui.ApplyCardInfoItemView;
import com.ralbemex.ui.DrawbleProgressBar;
import com.ralbemex.ui.HorizonNumberProgressBar;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.PopDialog.PopDialogBuilder;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.RegexPatterns;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Handles clicks for the header back button and the clear-data button. Each section's data object
 * is created once and then rebuilt in place, so a view that already holds it keeps working with
 * the refreshed rows.
 */
public class ApplyCardInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Source of every open-card value the build methods read. It must be assigned before
     * refreshAll runs.
     */
    private AppConfig preferences;

    private ApplyCardInfoItemView baseInfoView, detailInfoView, workInfoView, linkmanInfoView;
    /**
     * buildReplenishInfo hides this view when no supplement data is stored and shows it otherwise.
     */
    ApplyCardInfoItemView replenishInfoView;

    private HorizonNumberProgressBar progressBar;
    private DrawbleProgressBar drawbleProgressBar;
    private TextView completenessText;

    private ApplyCardInfoData baseInfoData;
    private ApplyCardInfoData detailInfoData;
    private ApplyCardInfoData workInfoData;
    private ApplyCardInfoData linkmanInfoData;
    private ApplyCardInfoData replenishData;

    /**
     * Filled lazily on the first createFilterItem call and then reused, keyed by filter type ids
     * such as 1020.
     */
    private LinkedHashMap<Integer, IntelligentFilterData> filterDataMap;

    /**
     * createItem copies this onto an item only when it is true; otherwise the item's own default
     * stays.
     */
    private boolean editable = false;

    ProgressDialog loadingDialog;

    /**
     * Handed to each ApplyCardParser that requestData creates.
     */
    private Handler handler = new ApplyCardInfoHandler(this);
    /**
     * Kept so onStop can interrupt the request while it is still running.
     */
    private ApplyCardParser requestThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_applycard_information);
        // Registration lasts until onDestroy, so Integer events still reach onEventMainThread
        // while the screen is stopped.
        EventBus.getDefault().register(this);

        // preferences must be set before refreshAll, which reads it. refreshAll touches only data,
        // so it can run before bindViews, and refreshViews needs the views that bindViews finds.
        preferences = AppConfig.getInstance(this);
        refreshAll();
        bindViews();
        refreshViews();
        // Overwrites the shared static list on OpenCardExclusiveListActivity with the serialized
        // copy from AppConfig; findPropertyName searches this list for labels.
        OpenCardExclusiveListActivity.supplementData = (ArrayList<ApplyOcStepTwoData>) Utility
                .deserializeList(this, AppConfig.getInstance(this).getSupplementSerializeData());
        if (Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            // Runs after bindViews because buildReplenishInfo changes replenishInfoView's
            // visibility and would fail on a null view.
            loadReplenishData();
            refreshReplenishView();
        } else {
            // Nothing is cached, so supplement definitions are requested and the supplementary
            // section is not built here.
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume rather than once in onCreate, so it reflects whatever is
        // stored at that moment.
        int value = calculateCompleteness(this);
        progressBar.setProgress(value);
        drawbleProgressBar.setProgress(value);
        // A value of 96, for example, shows as the label text followed by "(96%)".
        completenessText.setText("完整度(" + value + "%)");
    }

    /**
     * Sends an empty parameter map to the field URL from AppConfig. The thread starts before the
     * loading dialog is created.
     */
    private void requestData() {
        String url = AppConfig.getInstance(this).getApplyCreditFieldUrl();
        HashMap<String, String> values = new HashMap<String, String>();
        requestThread = new ApplyCardParser(this, handler, url, values);
        requestThread.start();
        loadingDialog = Utility.createLoadingDialog(this);
    }

    /**
     * The event number matches the type each section was constructed with: 1 base, 2 work, 3
     * contacts, 4 supplementary, 5 detail. Any other number is ignored.
     */
    public void onEventMainThread(Integer type) {
        switch (type) {
            case 1:
                buildBaseInfo();
                baseInfoView.setData(baseInfoData);
                break;
            case 2:
                buildWorkInfo();
                workInfoView.setData(workInfoData);
                break;
            case 3:
                buildLinkmanInfo();
                linkmanInfoView.setData(linkmanInfoData);
                break;
            case 4:
                buildReplenishInfo();
                replenishInfoView.setData(replenishData);
                break;
            case 5:
                buildDetailInfo();
                detailInfoView.setData(detailInfoData);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every section view and the completeness widgets. onClick acts on the header back
     * button and the clear-data button.
     */
    private void bindViews() {
        TextView titleText = (TextView) findViewById(R.id.header_title);
        titleText.setText(getResources().getString(R.string.fragment_apply_card_myinformation));
        findViewById(R.id.header_back).setOnClickListener(this);

        baseInfoView = (ApplyCardInfoItemView) findViewById(R.id.base_info);
        detailInfoView = (ApplyCardInfoItemView) findViewById(R.id.detail_info);
        workInfoView = (ApplyCardInfoItemView) findViewById(R.id.work_info);
        linkmanInfoView = (ApplyCardInfoItemView) findViewById(R.id.linkman_info);
        replenishInfoView = (ApplyCardInfoItemView) findViewById(R.id.replenish_info);
        progressBar = (HorizonNumberProgressBar) findViewById(R.id.progress_bar);
        drawbleProgressBar = (DrawbleProgressBar) findViewById(R.id.drawble_bar);
        // The completeness label is the header's right-hand text view.
        completenessText = (TextView) findViewById(R.id.header_right);
        findViewById(R.id.lock_view).setOnClickListener(this);

        findViewById(R.id.clear_data).setOnClickListener(this);
    }

    /**
     * Leaves out the supplementary section, which refreshReplenishView updates on its own after
     * buildReplenishInfo.
     */
    final void refreshViews() {
        baseInfoView.setData(baseInfoData);
        detailInfoView.setData(detailInfoData);
        workInfoView.setData(workInfoData);
        linkmanInfoView.setData(linkmanInfoData);
    }

    /**
     * Builds only data objects, so it works before the views exist. buildReplenishInfo is left out
     * because it changes a view.
     */
    public void refreshAll() {
        buildBaseInfo();
        buildDetailInfo();
        buildWorkInfo();
        buildLinkmanInfo();
    }

    final void refreshReplenishView() {
        replenishInfoView.setData(replenishData);
    }

    final void loadReplenishData() {
        buildReplenishInfo();
    }

    /**
     * The list is cleared before it is refilled, so repeated calls never duplicate rows. Rows use
     * page id 2001 and indices 1, 2, 4 and 5; the phone row has no index.
     */
    private void buildBaseInfo() {
        if (baseInfoData == null) {
            baseInfoData = new ApplyCardInfoData(getResources().getString(R.string.apply_card_information_base),
                    1);
        }
        baseInfoData.getItemList().clear();
        baseInfoData.getItemList().add(createIndexedItem(2001,
                getResources().getString(R.string.apply_card_information_name),
                null, preferences.getOpenCardValue("oc_step2_name", ""), null, 1));
        baseInfoData.getItemList().add(createIndexedItem(2001,
                getResources().getString(R.string.apply_card_information_namepinyin),
                null, preferences.getOpenCardValue("oc_step2_englishName", ""), false,
                2));
        baseInfoData.getItemList().add(createIndexedItem(2001,
                getResources().getString(R.string.apply_card_information_email),
                null, preferences.getOpenCardValue("oc_step2_email", ""), false,
                4));
        // The ID number is shown through Utility.maskString, never raw, and no raw value is set on
        // the item.
        baseInfoData.getItemList().add(createIndexedItem(2001,
                getResources().getString(R.string.apply_card_information_idcard),
                null, Utility.maskString(
                preferences.getOpenCardValue("oc_step2_cardID", ""), 2, 2),
                null, 5));
        baseInfoData.getItemList().add(createItem(2001,
                getResources().getString(R.string.apply_card_information_phone),
                null, Utility.maskString(
                preferences.getOpenCardValue("oc_step2_tempUserPhoneNum", ""), 3, 3),
                false));

        // Filter rows show the names of the item ids stored under each filter's property; see
        // formatFilterValue.
        baseInfoData.getItemList().add(createFilterItem(1020, null));
        baseInfoData.getItemList().add(createFilterItem(1030, null));

    }

    private void buildDetailInfo() {
        if (detailInfoData == null) {
            detailInfoData = new ApplyCardInfoData(getResources().getString(R.string.apply_card_information_detail),
                    5);
        }
        detailInfoData.getItemList().clear();
        detailInfoData.getItemList().add(createIndexedItem(2002,
                getResources().getString(R.string.apply_card_information_id_address),
                null, preferences.getOpenCardValue("oc_step2_user_idIssueAddress", ""),
                false, 1));
        detailInfoData.getItemList().add(createIndexedItem(2002,
                getResources().getString(R.string.apply_card_information_id_start),
                null, preferences.getOpenCardValue("oc_step2_user_id_start", ""), false,
                2));
        detailInfoData.getItemList().add(createIndexedItem(2002,
                getResources().getString(R.string.apply_card_information_id_end),
                null, preferences.getOpenCardValue("oc_step2_user_id_end", ""), false,
                3));

        // The two parts are joined with a newline when either one is set. For example, "A" with an
        // empty detail gives "A\n"; when both are empty the row is "".
        String houseAdd = preferences.getOpenCardValue("oc_step2_user_houseAddress", "");
        String houseDetailAdd = preferences.getOpenCardValue("oc_step2_homeDetailAddress", "");
        if (TextUtils.isEmpty(houseAdd) && TextUtils.isEmpty(houseDetailAdd)) {
            houseAdd = "";
        } else {
            houseAdd = houseAdd + "\n" + houseDetailAdd;
        }
        detailInfoData.getItemList().add(createIndexedItem(2002,
                getResources().getString(R.string.apply_card_information_houseadd),
                null, houseAdd, false, 4));

        detailInfoData.getItemList().add(createFilterItem(1080, null));
        detailInfoData.getItemList().add(createFilterItem(1090, null));

        // The "" value passed here is replaced by createBankItem with bank names from the stored
        // bank-id list.
        detailInfoData.getItemList().add(createBankItem(900,
                getResources().getString(R.string.apply_card_information_havebank),
                null, "", false, 1));
    }

    private void buildWorkInfo() {
        if (workInfoData == null) {
            workInfoData = new ApplyCardInfoData(getResources().getString(R.string.apply_card_information_work),
                    2);
        }
        workInfoData.getItemList().clear();
        workInfoData.getItemList().add(createIndexedItem(2003,
                getResources().getString(R.string.apply_card_information_company_name),
                null, preferences.getOpenCardValue("oc_step2_company", ""), null,
                1));
        String companyAdd = preferences.getOpenCardValue("oc_step2_company_address", "");
        String remainCompanyAdd = preferences.getOpenCardValue("oc_step2_companyDetailAddress", "");
        if (TextUtils.isEmpty(companyAdd) && TextUtils.isEmpty(remainCompanyAdd)) {
            companyAdd = "";
        } else {
            companyAdd = companyAdd + "\n" + remainCompanyAdd;
        }
        workInfoData.getItemList().add(createIndexedItem(2003,
                getResources().getString(R.string.apply_card_information_company_address),
                null, companyAdd, false, 2));
        workInfoData.getItemList().add(createIndexedItem(2003,
                getResources().getString(R.string.apply_card_information_company_phone),
                null, preferences.getOpenCardValue("oc_step2_companyTelNum", ""), false,
                3));
        // A stored "20" is shown as "20万"; an empty value stays empty.
        String salary = preferences.getOpenCardValue("oc_step2_annualSalary", "");
        if (!TextUtils.isEmpty(salary)) {
            salary = salary + "万";
        } else {
            salary = "";
        }
        workInfoData.getItemList().add(createIndexedItem(2003,
                getResources().getString(R.string.apply_card_information_salary),
                null, salary, false,
                4));
        workInfoData.getItemList().add(createIndexedItem(2003,
                getResources().getString(R.string.apply_card_information_department),
                null, preferences.getOpenCardValue("oc_step2_departmentName", ""), false,
                5));

        // Four filter rows follow the text rows, in this order.
        workInfoData.getItemList().add(createFilterItem(1040, null));
        workInfoData.getItemList().add(createFilterItem(1050, null));
        workInfoData.getItemList().add(createFilterItem(1060, null));
        workInfoData.getItemList().add(createFilterItem(1070, null));
    }

    private void buildLinkmanInfo() {
        if (linkmanInfoData == null) {
            linkmanInfoData = new ApplyCardInfoData(getResources().getString(R.string.apply_card_information_contacts),
                    3);
        }
        linkmanInfoData.getItemList().clear();
        // Contact rows are built with createItem, so they carry no index.
        linkmanInfoData.getItemList().add(createItem(2004,
                getResources().getString(R.string.apply_card_information_linkman_name),
                null, preferences.getOpenCardValue("oc_step2_familyName", ""), null));
        linkmanInfoData.getItemList().add(createItem(2004,
                getResources().getString(R.string.apply_card_information_linkman_relation),
                null, preferences.getOpenCardValue("oc_step2show_familyTies", ""), false));
        linkmanInfoData.getItemList().add(createItem(2004,
                getResources().getString(R.string.apply_card_information_phone),
                null, Utility.maskString(
                preferences.getOpenCardValue("oc_step2_familyPhoneNum", ""), 3, 3), false));
        linkmanInfoData.getItemList().add(createItem(2004,
                getResources().getString(R.string.apply_card_information_emergency_name),
                null, preferences.getOpenCardValue("oc_step2_emergencyContactName", ""), null));
        linkmanInfoData.getItemList().add(createItem(2004,
                getResources().getString(R.string.apply_card_information_phone),
                null, Utility.maskString(
                preferences.getOpenCardValue("oc_step2_emergencyPhone", ""), 3, 3), false));
    }

    /**
     * The map's keys and values are expected to be Strings; the casts below throw
     * ClassCastException otherwise. Rows follow the map's own iteration order.
     */
    final void buildReplenishInfo() {
        if (replenishData == null) {
            replenishData = new ApplyCardInfoData(getResources().getString(R.string.apply_card_information_replenish),
                    4);
        }
        replenishData.getItemList().clear();
        Map datas = preferences.getSupplementData();
        if (datas.isEmpty()) {
            // With no stored data, the list stays cleared and the whole section is hidden.
            replenishInfoView.setVisibility(View.GONE);
        } else {
            replenishInfoView.setVisibility(View.VISIBLE);
            for (Map.Entry data : (Set<Map.Entry>) datas.entrySet()) {
                String key = (String) data.getKey();
                // Stored keys carry a "supplement_" prefix before the property id
                String propertyName = findPropertyName(key
                        .substring(key.indexOf("supplement_") + "supplement_".length()));
                // Skips entries whose property has no shown label in supplementData, and entries
                // with an empty value.
                if (TextUtils.isEmpty(propertyName) || TextUtils.isEmpty((CharSequence) data.getValue())) {
                    continue;
                }
                String value = (String) data.getValue();
                // Values that fully match RegexPatterns.pattern are masked with the same 3, 3
                // arguments used for phone numbers above.
                Matcher matcher = RegexPatterns.pattern.matcher(value);
                if (matcher.matches()) {
                    value = Utility.maskString(value, 3, 3);
                }
                ApplyCardInfoItemData item = createItem(2005, propertyName, null, value, null);
                replenishData.getItemList().add(item);
            }
        }
    }

    /**
     * Searches every definition's properties in order and returns the first name whose property id
     * matches and whose ismodifshow is "yes". It returns "" when the list is empty or nothing
     * matches, which makes the caller skip the entry.
     */
    private String findPropertyName(String property) {
        if (!Utility.isListNotEmpty(OpenCardExclusiveListActivity.supplementData)) {
            return "";
        }
        for (ApplyOcStepTwoData data : OpenCardExclusiveListActivity.supplementData) {
            if (Utility.isListNotEmpty(data.getPropertys())) {
                for (ApplyOcStepTwoData.Property p : data.getPropertys()) {
                    if (property.equals(p.getProperty()) && "yes".equals(p.getIsmodifshow())) {
                        return p.getPropertyName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * The type must be a key of filterDataMap, or data is null and getTitle throws. The item keeps
     * the stored id list as its value and the readable names as its display text.
     */
    private ApplyCardInfoItemData createFilterItem(int type, Boolean showEdit) {
        if (filterDataMap == null) {
            filterDataMap = OcIntelligentFilterActivity.initFilterDataMap();
        }
        IntelligentFilterData data = filterDataMap.get(type);
        String title = data.getTitle();
        String propertyName = data.getPropertyName();
        String value = preferences.getOpenCardValue(propertyName, "");
        String showValue = formatFilterValue(value, data);
        return createItemWithValue(type, title, propertyName, value, showValue, showEdit);
    }

    // Turns a comma-separated list of item ids into their comma-separated names
    private String formatFilterValue(String value, IntelligentFilterData data) {
        String formatValue = "";
        if (!"".equals(value) && data != null && Utility.isListNotEmpty(data.getItemDataList())) {
            StringBuilder builder = new StringBuilder();
            String[] itemIds = value.split(",");
            if (itemIds.length > 0) {
                for (int i = 0; i < data.getItemDataList().size(); i++) {
                    for (int j = 0; j < itemIds.length; j++) {
                        if (String.valueOf(data.getItemDataList().get(i).getItemId())
                                .equals(itemIds[j])) {
                            builder.append(data.getItemDataList().get(i).getItemName()
                                    + ",");
                        }
                    }
                }
            }
            // Removes the trailing comma left by the last appended name.
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
            formatValue = builder.toString();
        }
        return formatValue;
    }

    /**
     * rawValue is the stored value and showValue is the display text. createItem sets the display
     * text, and setValue then stores the raw one.
     */
    private ApplyCardInfoItemData createItemWithValue(int pageId, String title, String propertyName,
                                           String rawValue, String showValue, Boolean showEdit) {
        ApplyCardInfoItemData item = createItem(pageId, title, propertyName, showValue, showEdit);
        item.setValue(rawValue);
        return item;
    }

    /**
     * Most callers pass a null propertyName; only filter rows set one.
     */
    private ApplyCardInfoItemData createItem(int pageId, String title, String propertyName,
                                             String value, Boolean showEdit) {
        ApplyCardInfoItemData item = new ApplyCardInfoItemData();
        item.setPageId(pageId);
        item.setTitle(title);
        item.setPropertyName(propertyName);
        item.setShowValue(value);
        // A null showEdit leaves the item's own default for showing the edit mark.
        if (showEdit != null) {
            item.setShowEdit(showEdit);
        }
        if (editable) {
            item.setEditable(editable);
        }
        return item;
    }

    /**
     * Same as createItem, but also sets the row's position index.
     */
    private ApplyCardInfoItemData createIndexedItem(int pageId, String title, String propertyName,
                                                      String value, Boolean showEdit, int index) {
        ApplyCardInfoItemData item = createItem(pageId, title, propertyName, value, showEdit);
        item.setIndex(index);
        return item;
    }

    // Shows at most three bank names; "0" means none, "-1" means another bank
    private ApplyCardInfoItemData createBankItem(int pageId, String title, String propertyName,
                                                      String value, Boolean showEdit, int index) {
        // Example: stored "3,-1,5,7" gives the name for 3, "其它", the name for 5, and then "..." at
        // the fourth id. "4,0,5" stops at "0" and gives the name for 4 followed by "暂无".
        ApplyCardInfoItemData item = createIndexedItem(pageId, title, propertyName, value, showEdit, index);
        StringBuilder builder = new StringBuilder();
        String bankid = AppConfig.getInstance(this).getOpenCardValue("oc_step1_exibankid", "");
        String showValue = "";
        if (!TextUtils.isEmpty(bankid)) {
            String[] bankIds = bankid.split(",");
            if (bankIds.length > 0) {
                for (int i = 0; i < bankIds.length; i++) {
                    if (i > 2) {
                        builder.append("...,");
                        break;
                    }
                    if ("0".equals(bankIds[i])) {
                        builder.append("暂无,");
                        break;
                    } else if ("-1".equals(bankIds[i])) {
                        builder.append("其它,");
                    } else {
                        builder.append(RalbemexMap.getBankNameById(bankIds[i]) + ",");
                    }
                }
                if (!TextUtils.isEmpty(builder)) {
                    builder = builder.deleteCharAt(builder.length() - 1);
                    showValue = builder.toString();
                }
            }
        }
        // Only the display text is set; the item's value stays the "" passed in.
        item.setShowValue(showValue);
        return item;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Interrupts the thread only while it is alive; a finished or never-started request is
        // left alone.
        if (requestThread != null && requestThread.isAlive()) {
            requestThread.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.clear_data:
                String msg = "资料仅保存在手机,清空后将无法找回,确定清空?";
                showClearDialog(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping outside the dialog dismisses it. It is shown only if it is not already showing and
     * the activity is not finishing.
     */
    public void showClearDialog(String msg) {
        PopDialogBuilder builder = new PopDialogBuilder(
                ApplyCardInformationActivity.this);
        builder.setMessage(msg);
        String confirm = "确定";
        String cancel = "取消";
        builder.setCancelButton(confirm, new ApplyCardConfirmListener(
                ApplyCardInformationActivity.this));
        builder.setConfirmButton(cancel, new ApplyCardDismissListener(
                ApplyCardInformationActivity.this));
        PopDialog dialog = builder.create();
        builder.setButtonColor(getResources().getColor(R.color.orange));
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()
                && !ApplyCardInformationActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    // Percentage of the stored application fields that are filled in
    public static int calculateCompleteness(Context context) {
        List<String> list = new ArrayList<String>();
        list.add("oc_step2_name");
        list.add("oc_step2_englishName");
        list.add("oc_step2_email");
        list.add("oc_step2_cardID");
        list.add("oc_step2_tempUserPhoneNum");

        list.add("oc_step1_degree");
        list.add("oc_step1_maritalStatus");

        list.add("oc_step1_natureOfUnit");
        list.add("oc_step1_natureOfBusiness");
        list.add("oc_step1_post");
        list.add("oc_step1_timeInJob");

        list.add("oc_step1_residenceStatus");
        list.add("oc_step1_postAddress");

        list.add("oc_step2_user_idIssueAddress");
        list.add("oc_step2_user_id_start");
        list.add("oc_step2_user_id_end");
        list.add("oc_step2_user_houseAddress");
        list.add("oc_step2_homeDetailAddress");

        list.add("oc_step1_exibankid");

        list.add("oc_step2_company");
        list.add("oc_step2_company_address");
        list.add("oc_step2_companyDetailAddress");
        list.add("oc_step2_companyTelNum");
        list.add("oc_step2_annualSalary");
        list.add("oc_step2_departmentName");

        list.add("oc_step2_familyName");
        list.add("oc_step2show_familyTies");
        list.add("oc_step2_familyPhoneNum");
        list.add("oc_step2_emergencyContactName");
        list.add("oc_step2_emergencyPhone");
        // There are 30 keys. filledCount is a float, so the division is not truncated to 0. The
        // cast truncates the result, so 29 of 30 gives 96, and 100 needs every key set.
        int keyCount = list.size();
        float filledCount = 0;
        for (int i = 0; i < keyCount; i++) {
            // The singleton is fetched with the caller's Context, so other screens can call this
            // static method.
            String value = AppConfig.getInstance(context).getOpenCardValue(list.get(i), "");
            // Only non-empty values count. House address and detail address count as separate
            // keys, so filling just one of them adds 1 of 30.
            if (!TextUtils.isEmpty(value)) {
                filledCount++;
            }
        }
        return (int) (filledCount / keyCount * 100);
    }

}
