/*
 * Builds and validates a form of supplementary card-application fields. The fields and their
 * widget kinds come from an ApplyOcStepTwoData, which is either passed in the intent or picked
 * from a list serialized in AppConfig. onCreate wires the header, sets the button text by the
 * source page and calls buildFields, which inflates one row per property and records its key in
 * requiredKeys; if no key is required, onCreate forwards to the next screen at once. Date wheels,
 * list dialogs and the area, dot and province screens write their results into the rows, and
 * picked ids are staged in pendingValues. On the next button, onClick walks requiredKeys through
 * the per-kind checks and stages each accepted value; only after every check passes does
 * commitPendingValues write the staged values to AppConfig before the page moves on or closes.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.DateWheelDialog;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.RegexPatterns;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 资料补充页面
 */
public class ApplyDataSupplementActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Source-page codes compared with the "fromPage" extra. Each is the previous one plus one, so
     * they run from 100 to 103. onCreate treats PAGE_NEXT_STEP and PAGE_VERIFY alike and switches
     * to a save layout for PAGE_EDIT. PAGE_PRIVILEGE is never tested in this class.
     */
    public static int PAGE_NEXT_STEP = 100;
    public static int PAGE_VERIFY = PAGE_NEXT_STEP + 1;
    public static int PAGE_EDIT = PAGE_VERIFY + 1;
    public static int PAGE_PRIVILEGE = PAGE_EDIT + 1;

    /**
     * onCreate sets its text to next step or save, and its click runs the whole validation in
     * onClick.
     */
    private Button nextButton;
    /**
     * Hidden on the edit page; when shown, a click opens ApplyCardInformationActivity.
     */
    private TextView modifyInfoView;

    /**
     * Both containers are created only in buildFields' idStartExpirationTime branch, and each
     * wraps one date row. For bank id "16" they are shown; otherwise they stay hidden until
     * onCreate's "16" branch shows them.
     */
    LinearLayout idStartContainer; // 起效时间容器
    LinearLayout idEndContainer; // 结束时间容器

    /**
     * Wrappers built hidden in buildFields for the 1010 rows whose keys are areaAddress and
     * dotAddress. They stay null when no such property is present.
     */
    LinearLayout areaAddressContainer; // 区域布局
    LinearLayout dotAddressContainer; // 网点布局


    /**
     * Each list holds the small_content row containers of one widget kind: 1001 text, 1008 phone,
     * 1003 date and 1009 amount. Checks and picker callbacks find a field by scanning these
     * containers for a child whose tag equals the property key.
     */
    private List<LinearLayout> textLayouts = new LinkedList<>();
    private List<LinearLayout> numberLayouts = new LinkedList<>();
    private List<LinearLayout> dateLayouts = new LinkedList<>();
    private List<LinearLayout> amountLayouts = new LinkedList<>();
    /**
     * Containers of 1005 choice rows. On the next button, onClick requires every row here to be
     * non-empty.
     */
    List<LinearLayout> choiceLayouts = new LinkedList<>(); // 选择项布局
    /**
     * Containers of 1007 address rows. onResume fills them, and onClick validates only the rows
     * whose tag is in requiredKeys.
     */
    private List<LinearLayout> districtLayouts = new LinkedList<>();
    /**
     * Containers of 1010 area and dot rows. onActivityResult and checkAndSubmit find the area and
     * dot text views here by tag.
     */
    private List<LinearLayout> addressLayouts = new LinkedList<>(); // 区域/网点选择布局

    /**
     * Reassigned for each 1001 row, so after buildFields it refers only to the last text row
     * built. The other widget kinds use a local small_content instead.
     */
    private LinearLayout smallContent; // 填写框容器
    private LinearLayout contentLayout;  // 内容容器

    private LinearLayout bankInfoLayout; //银行信息布局
    private ImageView cardImage; //卡icon
    private TextView cardName; //卡名

    /**
     * Taken from the "fromPage" extra, with PAGE_NEXT_STEP as the default. It decides the button
     * text, the hidden views, the save-or-forward behaviour and whether saved fields are shown
     * again.
     */
    private int fromPage; // 来源于哪一页面
    /**
     * The loading dialog for area and dot requests. submitRequest dismisses any dialog already
     * held before it shows a new one.
     */
    ProgressDialog progressDialog;

    /**
     * Property keys, in list order, for the fields checked on the next button. buildFields adds
     * them and removes the hidden date and area/dot keys, and onCreate may append the two date
     * keys. If the list ends up empty, onCreate skips this screen.
     */
    List<String> requiredKeys;// 需要填写的字段key
    /**
     * Maps a property p to "supplement_p", the AppConfig key for the display text. For example,
     * homeTel maps to supplement_homeTel.
     */
    private Map<String, String> supplementKeys; // 补充信息key
    /**
     * Maps a property p to "oc_step3_p", the AppConfig key for the raw value. For example, an
     * amount is stored here without its unit.
     */
    private Map<String, String> stepThreeKeys;// 第三步的key
    /**
     * Staging area for values. Every check and picker result goes here first, and only
     * commitPendingValues copies the entries into AppConfig, so a failed check writes nothing. A
     * repeated key keeps its first position but takes the latest value. The map is not cleared
     * between presses of the next button.
     */
    private LinkedHashMap<String, String> pendingValues; // 待保存的数据, key-value
    private ImageView progressImage;
    /**
     * Maps a property key to its Property. The checks read getPropertyName from it for toast text;
     * buildFields adds each key here and to requiredKeys together.
     */
    private LinkedHashMap<String, ApplyOcStepTwoData.Property> propertyMap; // key为property
    /**
     * Items for both list dialogs. showPaymentPicker calls setItems only when this list has
     * entries.
     */
    ArrayList<String> payOptions; // 选项列表
    Map<String, String> bankChoices;
    /**
     * The arrow icon of the last 1005 row built. onCreate hides it in the bank "16" branch.
     */
    private View chooseIcon;
    private TextView headerTitle;
    /**
     * Forwarded as the "themeId" extra to the exclusive card list only when it is greater than
     * zero.
     */
    private int themeId;
    private int relativeList = 0;//1时下一步进入信息确认页面

    /**
     * Posted on EventBus when the edit page saves.
     */
    private int partId;
    private String pendingStartKey;
    /**
     * The source of the property list. When it is null, buildFields adds no rows, requiredKeys
     * stays empty and onCreate forwards at once.
     */
    private ApplyOcStepTwoData supplementData; //补充数据


    /**
     * Refers to the last 1005 row built. onCreate's bank "16" branch fixes its text to short-term
     * validity and makes it unclickable.
     */
    TextView chooseTextView; //选择项文本
    TextView selectedValueView; // the choice row last clicked; its picker writes the chosen name here

    /**
     * Starts AreaOrDotAddressActivity for a result and passes it the option list. Request code
     * 0x7D1 gets the area title and any other code gets the dot title; onActivityResult routes the
     * reply by that same code.
     */
    void openAddressPicker(int requestCode, ArrayList<ApplyCardAreaIdData.DataEntity> data){
        Intent intent = new Intent(ApplyDataSupplementActivity.this, AreaOrDotAddressActivity.class);
        intent.putParcelableArrayListExtra("data", data);
        if(requestCode == 0x7D1){
            intent.putExtra("title", "区域");
        }else{
            intent.putExtra("title", "网点");
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as Android delivers when the picker closes without setting one,
        // ends handling here and leaves the rows unchanged. resultCode is not checked.
        if(data == null)return;
        switch (requestCode){
            case 0x7D1:
                // Both toasts show the raw name and nameId returned by the picker.
                showToast("name"+data.getStringExtra("name"));
                showToast("nameId"+data.getStringExtra("nameId"));

                // Scans every 1010 row. The view tagged areaAddress gets the name, and the id is
                // staged under oc_step3_areaAddress, where checkAndSubmit looks first when the dot
                // list is requested.
                for(LinearLayout content:addressLayouts){
                    int count = content.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = content.getChildAt(i);
                        if (child instanceof View) {
                            View subView = child;
                            Object key = subView.getTag();
                            // 设置区域
                            if("areaAddress".equals(key)){
                                ((TextView) subView).setText(data.getStringExtra("name"));
                                putPendingValue("oc_step3_areaAddress", data.getStringExtra("nameId"));

                            }
                        }
                    }
                }
                break;
            // Works like the area case, but for the view tagged dotAddress and the key
            // oc_step3_dotAddress.
            case 0x7D2:
                showToast("name"+data.getStringExtra("name"));
                showToast("nameId"+data.getStringExtra("nameId"));

                for(LinearLayout content:addressLayouts){
                    int count = content.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = content.getChildAt(i);
                        if (child instanceof View) {
                            View subView = child;
                            Object key = subView.getTag();
                            // 设置办理网点
                            if("dotAddress".equals(key)){
                                ((TextView) subView).setText(data.getStringExtra("name"));
                                putPendingValue("oc_step3_dotAddress", data.getStringExtra("nameId"));
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    Handler handler = new ApplyDataSupplementHandler(this);

    /**
     * Starts ProvinceShowActivity without expecting a result. The "address" extra names the
     * AppConfig key supplement_id_address, which onResume reads back to fill the address rows. The
     * raw cast requires mDataList to really be an ArrayList; otherwise a ClassCastException is
     * thrown.
     */
    void openProvinceList(List<ApplyCardAreaIdData.DataEntity> mDataList){

        Intent intent = new Intent(ApplyDataSupplementActivity.this, ProvinceShowActivity.class);
        intent.putExtra("address", "supplement_id_address");
        intent.putParcelableArrayListExtra("helpLists", (ArrayList) mDataList);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and on every return to the screen. Each required 1007 row is
        // overwritten with the stored value, or with "" when none is stored, replacing any text
        // buildFields prefilled.
        String address = AppConfig.getInstance(this).getOpenCardValue("supplement_id_address", "");
        int childCount;
        for(LinearLayout content:districtLayouts){
            childCount = content.getChildCount();
            Log.i("1007childCount", "=="+childCount);
            for (int i = 0; i < childCount; i++) {
                View child = content.getChildAt(i);
                // Tags on these rows are property keys set by buildFields, so the String cast
                // holds for them. Rows whose key is not in requiredKeys keep their text.
                String tag = (String) child.getTag();
                Log.i("1007childCount", "tag1=="+tag);

                if(tag != null && requiredKeys.contains(tag)){
                    ((TextView) child).setText(address);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_data_supple);
        initActivity(this);
        // An analytics failure is swallowed, so it cannot stop the screen from opening.
        try {
            AVAnalytics.onEvent(this, "填写办卡资料","补充信息");
        } catch (Exception e) {}

        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        progressImage = (ImageView) findViewById(R.id.progress_image);

        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("补充信息");
        TextView headerRight = (TextView) findViewById(R.id.header_right);
        headerRight.setText(getResources().getString(R.string.apply_card_step_two_exit));
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(this);
        modifyInfoView = (TextView) findViewById(R.id.modify_info);
        modifyInfoView.setOnClickListener(this);

        bankInfoLayout = (LinearLayout) findViewById(R.id.ll_bank_info);
        cardImage = (ImageView) findViewById(R.id.card_image);
        cardName = (TextView) findViewById(R.id.card_name);
        bankInfoLayout.setVisibility(View.GONE);
        // Must run before buildFields and onResume, because both use these collections.
        initLists();

        Intent intent = getIntent();
        themeId = getIntent().getIntExtra("themeId",0);
        relativeList = getIntent().getIntExtra("relativeList", 0);
        Log.i("mThemeId", "补充" + themeId);

        // Read under the extra key "pardId"; without it, partId is 4.
        partId = getIntent().getIntExtra("pardId", 4);

        // An ApplyOcStepTwoData from the intent takes priority. Otherwise the list saved in
        // AppConfig is deserialized and pickSupplementData chooses one entry, which may be null.
        supplementData = (ApplyOcStepTwoData) intent.getSerializableExtra("needSuppleData");
        if(supplementData == null){
            ArrayList saveList = Utility.deserializeList(this, AppConfig.getInstance(this).getSupplementSerializeData());
            supplementData = pickSupplementData(AppConfig.getInstance(this).getOpenCardBankId(), saveList);
        }

        // NEXT_STEP and VERIFY set up the same views. EDIT turns the button into save and hides
        // the progress image, the modify link and the exit link. Any other value leaves the layout
        // as inflated, apart from bankInfoLayout, which is already hidden.
        fromPage = intent.getIntExtra("fromPage", PAGE_NEXT_STEP);
        if(fromPage == PAGE_NEXT_STEP){
            progressImage.setVisibility(View.VISIBLE);
            bankInfoLayout.setVisibility(View.GONE);
            nextButton.setText("下一步");
            modifyInfoView.setVisibility(View.VISIBLE);
        }else if(fromPage == PAGE_VERIFY){
            progressImage.setVisibility(View.VISIBLE);
            bankInfoLayout.setVisibility(View.GONE);
            nextButton.setText("下一步");
            modifyInfoView.setVisibility(View.VISIBLE);
        }else if(fromPage == PAGE_EDIT){
            progressImage.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(R.string.save));
            modifyInfoView.setVisibility(View.GONE);
            headerRight.setVisibility(View.GONE);
        }
        // Must run after fromPage is set, because buildFields shows fields that were already saved
        // only on the edit page.
        buildFields();

        // Runs after buildFields because it needs chooseTextView and the two date containers that
        // buildFields creates. For bank id "16", the expiry choice is fixed to short-term, both
        // date rows are shown and their keys are appended to requiredKeys.
        if(AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", "-1").equals("16")
                && chooseTextView != null && idStartContainer != null && idEndContainer != null) {
            chooseTextView.setText("短期有效");
            chooseTextView.setClickable(false);
            chooseIcon.setVisibility(View.INVISIBLE);
            idStartContainer.setVisibility(View.VISIBLE);
            idEndContainer.setVisibility(View.VISIBLE);
            requiredKeys.add("idStartExpirationTime");
            requiredKeys.add("idEndExpirationTime");
        }

        // With nothing to fill in, the screen forwards and finishes at once. It goes to the
        // verification page as a new application when fromPage is PAGE_VERIFY, and to the
        // exclusive card list otherwise. This path tests fromPage, while the next button tests
        // relativeList.
        if(requiredKeys.size() == 0){
            Intent nextIntent = new Intent();

            if(fromPage == PAGE_VERIFY){
                nextIntent.setClass(ApplyDataSupplementActivity.this, ApplyDataVerificationCommitActivity.class);
                nextIntent.putExtra(ApplyDataVerificationCommitActivity.EXTRA_PAGE_KEY, ApplyDataVerificationCommitActivity.PAGE_TYPE_NEW_APPLY);
            }else{
                nextIntent.setClass(ApplyDataSupplementActivity.this, OpenCardExclusiveListActivity.class);
                if(themeId > 0)
                    nextIntent.putExtra("themeId",themeId);
            }
            startActivity(nextIntent);
            finish();
        }
    }

    /**
     * Returns the last entry whose bank id is "0" and whose num is not "0". It returns null when
     * Utility.isListNotEmpty rejects the list or no entry matches; buildFields then adds no rows.
     */
    public ApplyOcStepTwoData pickSupplementData(String bankId, ArrayList<ApplyOcStepTwoData> stepOneData) {
        ApplyOcStepTwoData supplementData = null;
        if (Utility.isListNotEmpty(stepOneData)) {
            List<Integer> bankNumber = new ArrayList<>();
            for (ApplyOcStepTwoData supplement : stepOneData) {
                // Every entry's bank id must parse as an int; otherwise a NumberFormatException
                // leaves this method.
                bankNumber.add(Integer.parseInt(supplement.getBankId()));
            }

            if (!"0".contains("0")) {
                supplementData = new ApplyOcStepTwoData();
            } else {
                // 取最后一个银行id为"0"且num不为"0"的数据
                for (ApplyOcStepTwoData supplement : stepOneData) {
                    if ("0".equals(supplement.getBankId()) && !supplement.getNum().equals("0")) {
                        supplementData = supplement;
                    }
                }
            }

        }
        return supplementData;
    }

    /**
     * 初始化各种数组
     */
    private void initLists() {
        // Recreated on each call, so a second call would drop all keys and staged values.
        requiredKeys = new LinkedList<>();

        supplementKeys = new LinkedHashMap<>();
        stepThreeKeys = new LinkedHashMap<>();
        propertyMap = new LinkedHashMap<>();
        pendingValues = new LinkedHashMap<>();

    }

    /**
     * Appends one row per property in supplementData to the content layout. The widget type string
     * picks the layout and the view, and each input view is tagged with its property key. Each
     * row's container goes into the list for its kind so it can be found later, and saved display
     * values are loaded from AppConfig under supplement_<key>.
     */
    private void buildFields() {

        contentLayout = (LinearLayout) findViewById(R.id.content);
        if (supplementData != null) {
            List<ApplyOcStepTwoData.Property> propertys = supplementData.getPropertys();
            // 补充key-与第三步的对应的key
            supplementKeys.clear();
            // Both key maps are filled for every property before the filtering loop, so the checks
            // can look up either key for any property.
            stepThreeKeys.clear();
            for (ApplyOcStepTwoData.Property property : propertys) {
                supplementKeys.put(property.getProperty(), "supplement_" + property.getProperty());
                stepThreeKeys.put(property.getProperty(), "oc_step3_" + property.getProperty());
            }

            for (ApplyOcStepTwoData.Property property : propertys) {
                String type = property.getWidgetType();
                // 已保存过值、非编辑页面且ismodifshow不为no时不显示该字段
                if (!(AppConfig.getInstance(this).getOpenCardValue(supplementKeys.get(property.getProperty()), "-2").equals("-2")  || fromPage == ApplyDataSupplementActivity.PAGE_EDIT ||  property.getIsmodifshow().equals("no"))) {
                    continue;
                }
                // cmonthlypayment is required only when the step-one residence status is "1",
                // except on the edit page, where it is always added. For example, status "2" on
                // the next-step page skips the row entirely.
                if (property.getProperty().equals("cmonthlypayment")) {
                    if (!(AppConfig.getInstance(this).getOpenCardValue("oc_step1_residenceStatus", "-1").equals("1"))) {
                        if (fromPage != ApplyDataSupplementActivity.PAGE_EDIT) {
                            continue;
                        }else{
                            requiredKeys.add(property.getProperty());
                            propertyMap.put(property.getProperty(), property);

                        }
                    } else {
                        requiredKeys.add(property.getProperty());
                        propertyMap.put(property.getProperty(), property);

                    }
                } else {
                    requiredKeys.add(property.getProperty());
                    propertyMap.put(property.getProperty(), property);

                }

                // Every kept property is already in requiredKeys before this switch, including
                // types 1002 and 1006, which build no view. With no tagged view to find, the
                // checks in onClick pass those keys without staging anything. A null widget type
                // would throw here.
                switch (type) {
                    case "1001":
                        View table = null;
                        table = inflateItem(R.layout.supple_view_type_one);
                        TextView inputTitleF = (TextView) table.findViewById(R.id.input_title);
                        smallContent = (LinearLayout) table.findViewById(R.id.small_content);
                        EditText editText = new EditText(this);
                        editText.setBackgroundResource(0);
                        editText.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                        editText.setHint(getResources().getString(R.string.apply_card_step_two_input_hint));
                        // Prefilled from the saved display value, or left empty when none is
                        // stored.
                        editText.setText(AppConfig.getInstance(this).getOpenCardValue("supplement_" + property.getProperty(),""));
                        editText.setSingleLine();
                        editText.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        editText.setHintTextColor(getResources().getColor(R.color.input_color));
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        editText.setPadding(Utility.dipToPx(this,10),0,Utility.dipToPx(this,43),Utility.dipToPx(this, 12));
                        // Emergency contact names are capped at 6 characters and other text at 8.
                        // checkFamilyNameField then requires more than 1 or 2 characters
                        // respectively.
                        if(property.getProperty().equals("emergencyContactName")){
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                        }else{
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        }
                        editText.setEllipsize(TextUtils.TruncateAt.END);
                        editText.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        editText.setTag(property.getProperty());
                        inputTitleF.setText(property.getPropertyName());
                        smallContent.addView(editText);
                        // The container goes into textLayouts rather than the EditText itself;
                        // checkFamilyNameField finds the field by matching this tag among the
                        // container's children.
                        textLayouts.add(smallContent);
                        contentLayout.addView(table);
                        break;
                    case "1002":
                        break;
                    case "1003"://日期选择
                        table = inflateItem(R.layout.supple_view_type_five);
                        inputTitleF = (TextView) table.findViewById(R.id.input_title);
                        inputTitleF.setText(property.getPropertyName());
                        LinearLayout small_content = (LinearLayout) table.findViewById(R.id.small_content);
                        // The object is an EditText from createRightEditText, but it is cast only
                        // to TextView. It is made non-focusable, so a tap opens the date wheel
                        // through onClick instead of the keyboard.
                        TextView right_editText = (TextView) createRightEditText();
                        right_editText.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                        right_editText.setPadding(Utility.dipToPx(this,10),0,Utility.dipToPx(this,12), Utility.dipToPx(this,12));
                        right_editText.setFocusable(false);
                        right_editText.setHint(getResources().getString(R.string.apply_card_step_two_input_hint));
                        right_editText.setTag(property.getProperty());
                        right_editText.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        right_editText.setHintTextColor(getResources().getColor(R.color.input_color));
                        right_editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        // onClick matches this view's tag to open the right date wheel.
                        right_editText.setOnClickListener(this);
                        right_editText.setEllipsize(TextUtils.TruncateAt.END);
                        right_editText.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        small_content.addView(right_editText);
                        dateLayouts.add(small_content);
                        // The start and end rows are wrapped in containers so that onCreate can
                        // show them. Both containers are created here, so this branch must run
                        // before the idEndExpirationTime row is built. When the bank id is not
                        // "16", the rows are hidden and their keys leave requiredKeys, so the date
                        // checks in onClick skip them.
                        if (property.getProperty().equals("idStartExpirationTime")) {
                            idStartContainer = new LinearLayout(this);
                            idEndContainer = new LinearLayout(this);
                            if(AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", "-1").equals("16")){
                                idStartContainer.setTag(property.getProperty() + "parent");
                                idStartContainer.addView(table);
                                idStartContainer.setVisibility(View.VISIBLE);
                                contentLayout.addView(idStartContainer);
                            }else{
                                pendingStartKey = property.getProperty();
                                idStartContainer.setTag(property.getProperty() + "parent");
                                idStartContainer.addView(table);
                                idStartContainer.setVisibility(View.GONE);
                                contentLayout.addView(idStartContainer);
                                requiredKeys.remove(property.getProperty());
                            }
                        } else if (property.getProperty().equals("idEndExpirationTime")) {
                            // This branch uses the idEndContainer created in the start branch
                            // above, so idEndExpirationTime must come after idStartExpirationTime
                            // in the property list.
                            if(AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", "-1").equals("16")){
                                idEndContainer.setId(R.id.parent_areaAddress);
                                idEndContainer.addView(table);
                                idEndContainer.setVisibility(View.VISIBLE);
                                contentLayout.addView(idEndContainer);
                            }else{
                                idEndContainer.setId(R.id.parent_areaAddress);
                                idEndContainer.addView(table);
                                idEndContainer.setVisibility(View.GONE);
                                contentLayout.addView(idEndContainer);
                                requiredKeys.remove(property.getProperty());
                            }
                        }
                        break;
                    case "1004"://固定电话
                        // The area code and the number are two EditTexts that checkHomeTel later
                        // finds by the ids quhao and tel, not by tag. findViewById returns the
                        // first match, so only one such row can be checked.
                        table = inflateItem(R.layout.supple_view_type_four);
                        TextView inputTitleFour = (TextView) table.findViewById(R.id.tv_title);
                        inputTitleFour.setText(property.getPropertyName());
                        LinearLayout content_quhao = (LinearLayout) table.findViewById(R.id.content_quhao);
                        LinearLayout content_tel = (LinearLayout) table.findViewById(R.id.content_tel);
                        EditText editText_quhao = new EditText(this);
                        editText_quhao.setHint("区号");
                        editText_quhao.setBackgroundResource(0);
                        editText_quhao.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                        editText_quhao.setSingleLine();
                        editText_quhao.setPadding(Utility.dipToPx(this,10), 0, Utility.dipToPx(this,5), Utility.dipToPx(this, 12));
                        editText_quhao.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        editText_quhao.setHintTextColor(getResources().getColor(R.color.input_color));
                        editText_quhao.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.supplement_input_size));
                        editText_quhao.setInputType(InputType.TYPE_CLASS_NUMBER);
                        editText_quhao.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        editText_quhao.setId(R.id.quhao);
                        // The area code comes from its own step-two key, not from the saved
                        // supplement value.
                        editText_quhao.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_houseAddress_quhao", ""));
                        editText_quhao.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));

                        EditText editTel = (EditText) createRightEditText();
                        editTel.setId(R.id.tel);
                        editTel.setHint(getResources().getString(R.string.apply_card_step_two_input_hint));
                        editTel.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        editTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.supplement_input_size));
                        editTel.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        editTel.setPadding(Utility.dipToPx(this, 10), 0, Utility.dipToPx(this, 43), Utility.dipToPx(this, 12));
                        editTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        editTel.setInputType(InputType.TYPE_CLASS_PHONE);
                        // The saved homeTel has the form area-number, as checkHomeTel writes it,
                        // so the part after the first '-' is shown; for example, "12-345" shows
                        // "345". A non-empty saved value without '-' has no index 1.
                        String content = AppConfig.getInstance(this).getOpenCardValue("supplement_" + property.getProperty(), "");
                        if (!content.equals("")) {
                            String[] telParts = content.split("-");
                            editTel.setText(telParts[1]);
                        }

                        content_quhao.addView(editText_quhao);
                        content_tel.addView(editTel);
                        contentLayout.addView(table);
                        break;
                    case "1005"://选择器
                        // chooseTextView and chooseIcon are fields, so when there are several 1005
                        // properties they end up referring to the last row built.
                        table = inflateItem(R.layout.supple_view_type_five);
                        small_content = (LinearLayout) table.findViewById(R.id.small_content);
                        chooseIcon = table.findViewById(R.id.img);
                        inputTitleF = (TextView) table.findViewById(R.id.input_title);
                        chooseTextView  = new TextView(this);
                        chooseTextView.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                        chooseTextView.setHint(getResources().getString(R.string.apply_card_step_two_choose_hint));
                        chooseTextView.setEllipsize(TextUtils.TruncateAt.END);
                        chooseTextView.setSingleLine();
                        chooseTextView.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        chooseTextView.setHintTextColor(getResources().getColor(R.color.input_color));
                        chooseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        chooseTextView.setPadding(Utility.dipToPx(this,10),0,Utility.dipToPx(this,12),Utility.dipToPx(this, 12));
                        LinearLayout.LayoutParams chooseText = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        chooseTextView.setLayoutParams(chooseText);
                        chooseTextView.setTag(property.getProperty());
                        inputTitleF.setText(property.getPropertyName());

                        AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid","-1");
                        small_content.addView(chooseTextView);
                        // onClick checks every row in choiceLayouts on every key, whatever key is
                        // being visited.
                        choiceLayouts.add(small_content);

                        // The listener receives this row's Property.
                        chooseTextView.setOnClickListener(new SupplementPropertyClickListener(ApplyDataSupplementActivity.this, property));
                        contentLayout.addView(table);
                        break;
                    case "1006":
                        break;
                    case "1007"://地址选择器
                        // The address row starts with its saved text. onResume replaces that text,
                        // and taps go to SupplementSubmitClickListener.
                        table = inflateItem(R.layout.supple_view_type_five);
                        small_content = (LinearLayout) table.findViewById(R.id.small_content);
                        inputTitleF = (TextView) table.findViewById(R.id.input_title);
                        TextView addressTextView = new TextView(this);
                        addressTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
                        addressTextView.setHint(getResources().getString(R.string.apply_card_step_two_choose_hint));
                        addressTextView.setTextColor(Color.BLACK);

                        addressTextView.setTextSize(Utility.dipToPx(this,6.0f));
                        addressTextView.setEllipsize(TextUtils.TruncateAt.END);
                        addressTextView.setSingleLine();
                        addressTextView.setHint("请选择");
                        addressTextView.setHintTextColor(getResources().getColor(R.color.input_color));
                        addressTextView.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        // This pixel size replaces the size set a few lines above, and the hint
                        // and text colour set later win over the earlier ones in the same way.
                        addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        addressTextView.setText(AppConfig.getInstance(this).getOpenCardValue("supplement_" + property.getProperty(), ""));
                        addressTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        addressTextView.setPadding(Utility.dipToPx(this, 10), 0, Utility.dipToPx(this, 12), Utility.dipToPx(this, 12));
                        addressTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        addressTextView.setOnClickListener(new SupplementSubmitClickListener(ApplyDataSupplementActivity.this));
                        addressTextView.setTag(property.getProperty());
                        inputTitleF.setText(property.getPropertyName());
                        small_content.addView(addressTextView);
                        districtLayouts.add(small_content);
                        contentLayout.addView(table);
                        break;
                    case "1008"://手机号码
                        // The number is capped at 11 characters. checkPhoneField validates it
                        // against familyPhonePattern.
                        table = inflateItem(R.layout.supple_view_type_one);
                        inputTitleF = (TextView) table.findViewById(R.id.input_title);
                        small_content = (LinearLayout) table.findViewById(R.id.small_content);
                        EditText right_editText_phone = (EditText) createRightEditText();
                        right_editText_phone.setHint(getResources().getString(R.string.apply_card_step_two_input_hint));
                        right_editText_phone.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        right_editText_phone.setPadding(0, 0, Utility.dipToPx(this, 43), Utility.dipToPx(this, 12));
                        right_editText_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        right_editText_phone.setTag(property.getProperty());
                        right_editText_phone.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        right_editText_phone.setHintTextColor(getResources().getColor(R.color.input_color));
                        right_editText_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        right_editText_phone.setInputType(InputType.TYPE_CLASS_PHONE);
                        right_editText_phone.setText(AppConfig.getInstance(this).getOpenCardValue("supplement_" + property.getProperty(), ""));

                        inputTitleF.setText(property.getPropertyName());
                        small_content.addView(right_editText_phone);
                        numberLayouts.add(small_content);
                        contentLayout.addView(table);

                        break;
                    case "1009"://金额
                        // DigitsKeyListener(false, true) accepts digits and a decimal point
                        // without a sign.
                        table = inflateItem(R.layout.supple_view_type_one);
                        inputTitleF = (TextView) table.findViewById(R.id.input_title);
                        small_content = (LinearLayout) table.findViewById(R.id.small_content);
                        EditText editText_amount = (EditText) createRightEditText();
                        editText_amount.setHint(getResources().getString(R.string.apply_card_step_two_input_hint));
                        editText_amount.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                        editText_amount.setPadding(0, 0, Utility.dipToPx(this, 43), Utility.dipToPx(this, 12));
                        editText_amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        editText_amount.setKeyListener(new DigitsKeyListener(false,true));
                        editText_amount.setTag(property.getProperty());
                        editText_amount.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        editText_amount.setHintTextColor(getResources().getColor(R.color.input_color));
                        editText_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        String amount = AppConfig.getInstance(this).getOpenCardValue("supplement_" + property.getProperty(), "");
                        // The saved text carries a unit, so 万元 is stripped before 元. Stripping 元
                        // first would turn "5万元" into "5万" instead of "5".
                        amount = amount.replaceAll("万元","").replaceAll("元","");
                        editText_amount.setText(amount);

                        inputTitleF.setText(property.getPropertyName());
                        small_content.addView(editText_amount);
                        amountLayouts.add(small_content);
                        contentLayout.addView(table);
                        break;
                    case "1010":
                        //显示区域/网点
                        table = inflateItem(R.layout.supple_view_type_ten);
                        small_content = (LinearLayout) table.findViewById(R.id.small_content_ten);
                        inputTitleF = (TextView) table.findViewById(R.id.input_title);
                        TextView chooseTextViewAdress  = new TextView(this);
                        chooseTextViewAdress.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                        chooseTextViewAdress.setHint(getResources().getString(R.string.apply_card_step_two_choose_hint));
                        chooseTextViewAdress.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        chooseTextViewAdress.setEllipsize(TextUtils.TruncateAt.END);
                        chooseTextViewAdress.setSingleLine();

                        chooseTextViewAdress.setTextColor(getResources().getColor(R.color.supplement_input_color));
                        chooseTextViewAdress.setHintTextColor(getResources().getColor(R.color.input_color));
                        chooseTextViewAdress.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
                        chooseTextViewAdress.setPadding(Utility.dipToPx(this,10),0,Utility.dipToPx(this,12), Utility.dipToPx(this,12));
                        LinearLayout.LayoutParams smallContetAdress = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        chooseTextViewAdress.setLayoutParams(smallContetAdress);
                        chooseTextViewAdress.setTag(property.getProperty());
                        inputTitleF.setText(property.getPropertyName());
                        small_content.addView(chooseTextViewAdress);
                        // The listener sits on the container rather than the text view, so a tap
                        // anywhere on the row opens the picker.
                        small_content.setOnClickListener(new SupplementAddressClickListener(ApplyDataSupplementActivity.this, property));
                        addressLayouts.add(small_content);
                        if (property.getProperty().equals("areaAddress")) {
                            areaAddressContainer = new LinearLayout(this);
                            areaAddressContainer.setId(R.id.parent_areaAddress);
                            areaAddressContainer.addView(table);
                            areaAddressContainer.setVisibility(View.GONE);
                            contentLayout.addView(areaAddressContainer);
                            requiredKeys.remove("areaAddress");
                        } else if (property.getProperty().equals("dotAddress")) {
                            dotAddressContainer = new LinearLayout(this);
                            dotAddressContainer.setId(R.id.parent_dotAddress);
                            dotAddressContainer.addView(table);
                            dotAddressContainer.setVisibility(View.GONE);
                            contentLayout.addView(dotAddressContainer);
                            requiredKeys.remove("dotAddress");
                        } else {
                            contentLayout.addView(table);
                        }
                        break;
                }
            }
        }
    }



    /**
     * For the dot picker (0x7D2), the area text must be filled first, and its picked ID (staged,
     * else stored) is sent as the icityid header. Other codes send only the common params.
     */
    void checkAndSubmit(int requestCode) {
        // The dialog shown here is replaced by submitRequest, or dismissed below when the area is
        // missing.
        progressDialog = Utility.createLoadingDialog(this);
        progressDialog.show();

        AppConfig.getInstance(this).getApplyCreditAreaUrl();

        String icityid = "";
        HashMap<String, String> headerParams = new HashMap<>();
        //选择网点时需要先选择区域
        if(requestCode == 0x7D2){
            for(LinearLayout content:addressLayouts){
                int count = content.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = content.getChildAt(i);
                    if (child instanceof View) {
                        View subView = child;
                        Object key = subView.getTag();
                        if("areaAddress".equals(key)){
                            String areaAdress = ((TextView) subView).getText().toString();
                            if("".equals(areaAdress)){
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                showToast("请选择区域");
                                return;
                            }
                            String stagedAreaId = pendingValues.get("oc_step3_areaAddress");
                            icityid = stagedAreaId != null ? stagedAreaId : AppConfig.getInstance(this).getOpenCardValue("oc_step3_areaAddress", "");
                        }
                    }
                }
            }
            // If no row is tagged areaAddress, icityid stays "" and is still sent.
            headerParams.put("icityid", icityid);
        }
        submitRequest(requestCode, headerParams);
    }

    /**
     * 请求接口
     * @param requestCode
     * @param headerParams
     */
    void submitRequest(int requestCode, HashMap<String, String> headerParams){
        // Any dialog already showing, such as the one from checkAndSubmit, is dismissed before a
        // new one is shown.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = Utility.createLoadingDialog(this);
        progressDialog.show();
        final String url = AppConfig.getInstance(this).getApplyCreditAreaUrl();

        // The caller's headers are merged over the common params, so a key present in both takes
        // the caller's value. The reply goes to SupplementDataCallback together with the request
        // code.
        HashMap<String,String> headers= CommonParams.buildCommonParams(this);
        headers.putAll(headerParams);
        new ApiRequest.Builder()
                .setHeaders(headers)
                .setUrl(url)
                .enqueue(new SupplementDataCallback(this, requestCode));
    }

    /**
     * The base EditText for right-aligned rows, with an 11-character limit and the choose hint as
     * defaults. Callers replace the hint, padding, filters or input type as needed, and some cast
     * the result only to TextView.
     */
    private View createRightEditText() {
        EditText editText = new EditText(this);
        editText.setBackgroundResource(0);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        editText.setSingleLine();
        editText.setTextColor(getResources().getColor(R.color.supplement_input_color));
        editText.setHintTextColor(getResources().getColor(R.color.input_color));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
        editText.setPadding(Utility.dipToPx(this, 10), 0, Utility.dipToPx(this, 43), Utility.dipToPx(this, 12));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editText.setHint(getResources().getString(R.string.apply_card_step_two_choose_hint));
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return editText;
    }

    private View inflateItem(int layoutId) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the root's layout params from the XML, so full-width,
        // wrap-height params are set here before the row is added.
        View table = LayoutInflater.from(this).inflate(layoutId,null);
        table.setLayoutParams(linearParams);
        return table;
    }

    @Override
    public void onClick(View v) {
        // Two dispatches run in one pass. Any view with a tag is first matched by tag to open a
        // date wheel, and then every view is matched by id. Tags are cast to String, so a tag of
        // another type would throw a ClassCastException.
        if(v.getTag() != null){
            String tag = (String)v.getTag();
            switch (tag){
                case "idStartExpirationTime":
                    DateWheelDialog dateWheelDialog = new DateWheelDialog(this);
                    // The callback keeps the tag, so the chosen date is written back into the row
                    // with that tag.
                    dateWheelDialog.setOnDateSelectedListener(new ExpirationDateCallback((String) v.getTag()));
                    // The start picker sets only the latest year; the end picker also sets the
                    // earliest year.
                    dateWheelDialog.setEndYear(2016);
                    dateWheelDialog.show();
                    break;
                case "idEndExpirationTime":
                    DateWheelDialog endDateWheelDialog = new DateWheelDialog(this);
                    endDateWheelDialog.setOnDateSelectedListener(new ExpirationDateCallback((String) v.getTag()));
                    endDateWheelDialog.setEndYear(2055);
                    endDateWheelDialog.setStartYear(2016);
                    endDateWheelDialog.show();
                    break;
                default:
                    break;
            }
        }

        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.bt_next:

                // Validation runs key by key in requiredKeys order, and the first failure shows a
                // toast and returns. Accepted values are only staged, so returning early writes
                // nothing to AppConfig.
                boolean endAfterStart = true;
                // 起效日期
                String startTime="";

                for(String key: requiredKeys){
                    // Each check returns true on an error after it has shown its own toast. The
                    // phone, amount and home phone checks below follow the same convention.
                    if(checkFamilyNameField(key)){
                        return;
                    };
                    View subView;
                    for(LinearLayout content:dateLayouts){
                        int count = content.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = content.getChildAt(i);
                            if (child instanceof View) {
                                subView = child;
                                if(subView.getTag() != null && ((String) subView.getTag()).equals(key)){
                                    String content1 = ((TextView) subView).getText().toString();
                                    if(content1.equals("") ){
                                        showToast(propertyMap.get(key).getPropertyName() + "没有选择");
                                        return;
                                    }
                                    if(key.equals("idStartExpirationTime")){//保存起始日期
                                        startTime = content1;
                                    }else if(key.equals("idEndExpirationTime")){
                                        // 检查起始时间-结束时间不冲突
                                        String startTimeBao = formatDateWithSeparator(startTime, "-");
                                        String endTimeBao = formatDateWithSeparator(content1, "-");
                                        endAfterStart = isEndDateLater(startTime, content1);
                                        int startTimeVaule = dashDateToDays(startTimeBao);
                                        int endTimeVaule = dashDateToDays(endTimeBao);

                                        Date now = new Date();
                                        // Today's date is zero-padded, which Integer.parseInt
                                        // reads the same as unpadded, so "03" and "3" count alike.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String nowTime = sdf.format(now);
                                        int nowValue = dashDateToDays(nowTime);
                                        //当起始时间大于当前时间时不能进行下一步
                                        if(startTimeVaule > nowValue){
                                            showToast("起效时间不能晚于当前时间");
                                            return;
                                        }
                                        if(endTimeVaule < nowValue){
                                            showToast("截止时间已过期");
                                            return;
                                        }

                                        if(!endAfterStart){
                                            showToast("截止时间不可以比起效时间早");
                                            return;
                                        }else{
                                            // The display strings are stored as picked. The
                                            // step-three value joins both dates with their
                                            // separators removed; for example, "10年2月3日" and
                                            // "12年1月5日" give "1023,1215".
                                            putPendingValue("supplement_idStartExpirationTime", startTime);
                                            putPendingValue("supplement_idEndExpirationTime", content1);
                                            String startTimes = formatDateWithSeparator(startTime, "");
                                            String endTimes = formatDateWithSeparator(content1, "");

                                            putPendingValue("oc_step3_idExpirationTime", startTimes+","+endTimes);
                                            // This break leaves only the innermost child loop.
                                            break;
                                        }

                                    }
                                }
                            }
                        }
                    }
                    //选择项非空检查并保存
                    for(LinearLayout content:choiceLayouts){
                        int count = content.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = content.getChildAt(i);
                            if (child instanceof View) {
                                subView = child;
                                String content1 = ((TextView) subView).getText().toString();
                                if(content1.equals("")){
                                    showToast(propertyMap.get((String) subView.getTag()).getPropertyName() + "不可为空");
                                    return;
                                }

                                if(((String) subView.getTag()).equals("idExpirationTime")){
                                    //短期有效或者长期有效
                                    if(content1.contains("长期")){
                                        putPendingValue("supplement_idStartExpirationTime", "");
                                        putPendingValue("supplement_idEndExpirationTime", "");
                                        putPendingValue("oc_step3_idExpirationTime", "-1");
                                    }
                                    putPendingValue("supplement_" + (String) subView.getTag(), content1);
                                }else{
                                    putPendingValue("supplement_" + (String) subView.getTag(), content1);
                                }
                            }
                        }
                    }

                    // For each required address row, the text is stored under supplement_<tag>.
                    // The stored step-two issue-address id is saved both as supplement_<tag>_ID
                    // and as oc_step3_<tag>.
                    for(LinearLayout content:districtLayouts){
                        int count = content.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = content.getChildAt(i);
                            if (child instanceof View) {
                                String tag = (String)child.getTag();
                                if(tag != null && requiredKeys.contains(tag)){
                                    String content1 = ((TextView) child).getText().toString();
                                    if(content1.equals("")){
                                        showToast(propertyMap.get(tag).getPropertyName() + "不可为空");
                                        return;
                                    }
                                    putPendingValue("supplement_" + tag, content1);
                                    String value_id = AppConfig.getInstance(this).getOpenCardValue("oc_step2_idIssueAddress", "");
                                    putPendingValue("supplement_" + tag + "_ID",value_id);

                                    putPendingValue("oc_step3_" + tag, value_id);
                                }
                            }
                        }
                    }
                    // These checks look only at the current key and return false when it has no
                    // row of their kind.
                    if(checkPhoneField(key)){
                        //手机号码检查
                        return;
                    };
                    if(checkAmountField(key)){
                        //金额检查
                        return;
                    };
                    if(checkHomeTel(key)){
                        //固定电话
                        return;
                    };
                    //区域/网点必选检查
                    if(requiredKeys.contains("areaAddress") || requiredKeys.contains("dotAddress")){
                        // buildFields removes both keys from requiredKeys, so this block runs only
                        // when requiredKeys holds one of them. Any empty area or dot row then
                        // stops validation with the same toast.
                        boolean isHasValue = true;
                        // The labelled break leaves both loops at the first empty row.
                        nextLoop:
                        for(LinearLayout content:addressLayouts){

                            int count = content.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = content.getChildAt(i);
                                if (child instanceof View) {
                                    View subView1 = child;
                                    String key1 = (String) subView1.getTag();

                                    if("areaAddress".equals(key1) || "dotAddress".equals(key1)){
                                        String areaAdress = ((TextView) subView1).getText().toString();
                                        if(areaAdress.equals("")){
                                            showToast("请选择网点");
                                            isHasValue = false;
                                            break nextLoop;
                                        }
                                    }

                                }
                            }
                        }

                        if(!isHasValue){
                            return;
                        }

                    }


                };

                // Reached only when every key has passed. The staged values are written now,
                // before navigation.
                commitPendingValues();
                // The edit page reports partId through EventBus and closes. Other pages move on:
                // to the verification page when relativeList is 1, otherwise to the exclusive card
                // list, carrying themeId only when it is positive.
                if(fromPage == PAGE_EDIT){
                    // Subscribers on the default EventBus receive partId boxed as an Integer.
                    EventBus.getDefault().post(new Integer(partId));
                    finish();
                }else{
                    Intent intent;
                    if(relativeList==1){
                        intent = new Intent(ApplyDataSupplementActivity.this,ApplyDataVerificationCommitActivity.class);
                    }else{
                        intent = new Intent(ApplyDataSupplementActivity.this, OpenCardExclusiveListActivity.class);
                        if(themeId > 0){
                            intent.putExtra("themeId",themeId);
                        }
                    }
                    Log.i("mThemeId", "补充页面  到专属卡" + themeId);
                    startActivity(intent);
                    showFinishOnConfirm();
                }

                break;
            case R.id.modify_info:
                // Opens the information page without finishing this one.
                Intent intent = new Intent(ApplyDataSupplementActivity.this, ApplyCardInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.header_right:
                showFinishOnConfirm();
                break;
            default:
                break;

        }
    }

    /**
     * "1998年5月12日"--》"1998-5-12"
     * @param date
     * @return
     */
    private String formatDateWithSeparator(String date, String separator){

        // Splits on 年, 月 and 日 in turn and joins the pieces with separator, without padding. For
        // example, "10年2月3日" gives "10-2-3" with "-" and "1023" with "". An empty string returns
        // "", and a non-empty text without 年 or 月 throws ArrayIndexOutOfBoundsException.
        StringBuffer stringBuffer = new StringBuffer();
        if(!date.equals("")){
            String[] temp = date.split("年");
            stringBuffer.append(temp[0]).append(separator);
            String[] monthsAndDays = temp[1].split("月");
            stringBuffer.append(monthsAndDays[0]).append(separator);
            String[] days = monthsAndDays[1].split("日");
            stringBuffer.append(days[0]);
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * "yyyy-MM-dd"格式日期转到天数
     * @param date
     * @return
     */
    public int dashDateToDays(String date){
        // Counts 30-day months and 360-day years, so the result orders dates but is not an exact
        // day count. For example, "10-2-3" gives 3600 + 60 + 3 = 3663. A string that does not
        // split into exactly three parts returns 0, and a non-numeric part throws
        // NumberFormatException.
        String[] dates = date.split("-");
        if(dates.length == 3){
            return 12*30*Integer.parseInt(dates[0]) + 30*Integer.parseInt(dates[1]) + Integer.parseInt(dates[2]);
        }
        return 0;
    }

    /**
     * 选择开卡方式
     */
    final void showPaymentPicker() {
        // OpenCardTypeSelectListener receives the choice. Items are set only when payOptions has
        // entries, and the cancel colour is applied after the dialog is shown.
        ListDialog mListDialog = new ListDialog(this, "请选择开卡方式", new OpenCardTypeSelectListener(this));
        if (payOptions != null && payOptions.size() > 0) {
            mListDialog.setItems(payOptions);
        }
        mListDialog.showListDialog();
        mListDialog.setCancelColor(getResources().getColor(R.color.apply_card_btn));
    }

    /**
     * 检查金额字段
     * @param field
     * @return 是否有错误
     */
    private boolean checkAmountField(String field){
        // Returns true for an empty amount, after checkNotEmpty has shown the toast and focused
        // the field. It returns false when the key has no amount row.
        boolean err = true;
        for(LinearLayout content:amountLayouts){
            int count = content.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = content.getChildAt(i);
                if (child instanceof View) {
                    View subView = child;
                    if(subView.getTag() != null && ((String) subView.getTag()).equals(field)){
                        String content1 = ((TextView) subView).getText().toString();
                        String amount = content1.replaceAll("万元", "").replaceAll("元","");
                        err = checkNotEmpty(propertyMap.get(field).getPropertyName(), (TextView)subView);
                        if(err){//为空
                            return true;
                        }
                        // The display value gets a unit, 万元 for creditAmount and 元 otherwise,
                        // while the step-three key keeps the bare number. For example, a
                        // creditAmount of "5" is staged as "5万元" and "5".
                        if (field.equals("creditAmount")) {
                            putPendingValue(supplementKeys.get(field), amount + "万元");
                        } else {
                            putPendingValue(supplementKeys.get(field), amount + "元");
                        }
                        putPendingValue(stepThreeKeys.get(field), amount);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 固定电话字段合法性检查
     * @param key
     * @return true：不合法 false：合法
     */
    private boolean checkHomeTel(String key) {
        String areaNumberString;
        String telNumberString;
        //固定电话
        if (key.equals("homeTel")) {
            // The checks run in order: area code empty, area code format, number empty, number
            // format, and finally equality with the stored company number. Both patterns come from
            // ApplyDataWorkActivity.
            EditText quhao = ((EditText) findViewById(R.id.quhao));
            /*check not empty*/
            if (checkNotEmpty("区号", quhao)) {
                return true;
            }
            /*check phone pattern*/
            areaNumberString = quhao.getText().toString();
            if (!ApplyDataWorkActivity.areaCodePattern.matcher(areaNumberString).matches()) {
                showToast("区号格式不正确");
                focusAndShowKeyboard(quhao);
                return true;
            }
            EditText tel = ((EditText) findViewById(R.id.tel));
            if (checkNotEmpty("住宅号码", tel)) {
                return true;
            }
            /*check phone pattern*/
            telNumberString = tel.getText().toString();

            if (!ApplyDataWorkActivity.phonePattern.matcher(telNumberString).matches()) {
                showToast("住宅号码格式不正确");
                focusAndShowKeyboard(tel);
                return true;
            }
            // Joined as area-number, the same form buildFields splits on '-' when it reloads the
            // row. For example, "12" and "345" give "12-345".
            String telNumber = quhao.getText().toString() + "-" + tel.getText().toString();
            if (telNumber.equals(AppConfig.getInstance(this).getOpenCardValue("oc_step2_companyTelNum", ""))) {
                showToast("住宅号码不能与公司号码一致");
                focusAndShowKeyboard(tel);
                return true;
            } else {
                putPendingValue(supplementKeys.get(key), quhao.getText().toString() + "-" + tel.getText().toString());
                putPendingValue(stepThreeKeys.get(key), quhao.getText().toString() + "-" + tel.getText().toString());
            }
        }

        return false;
    }

    /**
     * 选择有效期
     */
    final void showValidityPicker() {
        // Uses the same payOptions list as the payment picker, and IdExpirationSelectListener
        // receives the choice.
        ListDialog mListDialog = new ListDialog(this, "请选择有效期", new IdExpirationSelectListener(this));
        mListDialog.setItems(payOptions);
        mListDialog.showListDialog();
        mListDialog.setCancelColor(getResources().getColor(R.color.apply_card_btn));
    }
    /**
     * 判断endDate是否晚于startDate
     * @param startTime
     * @param endTime
     * @return endDate晚于startDate吗
     */
    private boolean isEndDateLater(String startTime, String endTime){
        int startDay = chineseDateToDays(startTime);
        int endDay = chineseDateToDays(endTime);
        // The comparison is strict, so an end date equal to the start date is rejected.
        return endDay > startDay;
    }

    /**
     * "2001年4月2日"转到天数
     * @param date
     * @return
     */
    private int chineseDateToDays(String date){
        // Counts 365 days per year and 30 per month. For example, "10年2月3日" gives 3650 + 60 + 3 =
        // 3713. An empty string or a text without 年 or 月 throws ArrayIndexOutOfBoundsException.
        String[] years = date.split("年");
        String tempMonth = years[1];
        String[] months = tempMonth.split("月");
        String tempDays = months[1];
        String[] days = tempDays.split("日");
        return 365*Integer.parseInt(years[0]) + 30*Integer.parseInt(months[0]) + Integer.parseInt(days[0]);
    }

    /**
     * 检查手机号格式是否正确
     * @param field
     * @return
     */
    private boolean checkPhoneField(String field){
        // The checks run in order: empty, a familyPhonePattern match, and then equality with the
        // stored relative's phone. On success, both keys get the same number. It returns false
        // when the key has no phone row.
        boolean err = true;
        for(LinearLayout content:numberLayouts){
            int count = content.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = content.getChildAt(i);
                if (child instanceof View) {
                    View subView = child;
                    if(subView.getTag() != null && ((String) subView.getTag()).equals(field)){
                        String phoneNumber = ((TextView) subView).getText().toString();
                        err = checkNotEmpty(propertyMap.get(field).getPropertyName(), (TextView)subView);
                        if(err){//为空
                            return true;
                        }
                        if(!RegexPatterns.familyPhonePattern.matcher(phoneNumber).matches()){
                            showToast(propertyMap.get(field).getPropertyName() + "格式不正确");
                            focusAndShowKeyboard((EditText) subView);
                            return true;
                        }
                        String familyNumber = AppConfig.getInstance(this).getOpenCardValue("oc_step2_familyPhoneNum", "");//亲属电话
                        if(phoneNumber.equals(familyNumber)){
                            showToast(propertyMap.get(field).getPropertyName() + "不可和亲属号码一致");
                            return true;

                        }
                        putPendingValue(supplementKeys.get(field), phoneNumber);
                        putPendingValue(stepThreeKeys.get(field), phoneNumber);
                    }
                }
            }
        }

        return false;
    }

    /**
     * 检查姓名类字段
     * @param field
     * @return 是否有错误
     */
    private boolean checkFamilyNameField(String field){
        // checkNameLength returns true when the name is valid, the opposite of this method's
        // convention, hence the negated tests. emergencyContactName needs at least 2 characters
        // and any other text field at least 3.
        boolean err = true;
        int max;
        for(LinearLayout content:textLayouts){
            int count = content.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = content.getChildAt(i);
                if (child instanceof View) {
                    View subView = child;
                    if (subView.getTag() != null && ((String) subView.getTag()).equals(field)) {
                        String nameText = ((TextView) subView).getText().toString();
                        err = checkNotEmpty(propertyMap.get(field).getPropertyName(), (TextView) subView);
                        if (err) {//为空
                            return true;
                        }
                        if (field.equals("emergencyContactName")) {
                            max = 1;
                            err = checkNameLength((TextView) subView, max, propertyMap.get(field).getPropertyName());
                            if (!err) {//不合法
                                return true;
                            }
                        } else {
                            max = 2;
                            err = checkNameLength((TextView) subView, max, propertyMap.get(field).getPropertyName());
                            if (!err) {//不合法
                                return true;
                            }
                        }
                        // The name is rejected when it equals the stored relative's name, and it
                        // is staged only after this check.
                        String familyName = AppConfig.getInstance(this).getOpenCardValue("oc_step2_familyName", "");//亲属姓名
                        if (nameText.equals(familyName)) {
                            showToast(propertyMap.get(field).getPropertyName() + "不可和亲属姓名一致");
                            return true;
                        }
                        putPendingValue(supplementKeys.get(field), nameText);
                        putPendingValue(stepThreeKeys.get(field), nameText);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查名字长度
     * @param name
     * @param max 长度须大于max
     * @param property
     * @return false: 错误或view为空时, true: 无错误时
     */
    private boolean checkNameLength(TextView name, int max, String property){
        // Returns false for a null view. Otherwise a text of length max or less fails; for
        // example, max 2 rejects "ab" and accepts "abc", and focus moves to the view with the
        // keyboard shown.
        boolean valid = false;
        if(name != null){
            valid = true;
            String text = name.getText().toString();
            if(text.length() <= max){
                showToast(property + "个数不能小于" + max);
                valid = false;
                name.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }
        return valid;
    }

    /**
     * 将待保存的数据暂存到pendingValues中，校验通过后再统一保存
     * @param key
     * @param value
     */
    final void putPendingValue(String key, String value) {
        // A later call with the same key replaces the value but keeps the key's original position.
        pendingValues.put(key, value);
    }

    // 遍历pendingValues中的数据, 保存到AppConfig中
    private void commitPendingValues(){
        // Writes the entries in insertion order. They stay in pendingValues after committing.
        if(pendingValues == null || pendingValues.size() <= 0){
            return;
        }
        for(Map.Entry<String, String> entry: pendingValues.entrySet()){
            AppConfig.getInstance(this).putOpenCardValue(entry.getKey(), entry.getValue());
        }
    }

    private void focusAndShowKeyboard(EditText v){
        // Used after format errors, when the view already has text. showSoftInput with flags 0
        // asks the input method to show for the focused view.
        v.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(v, 0);
    }

    /**
     * 检查输入是否为空
     * @param property
     * @param view
     * @return 是否为空
     */
    private boolean checkNotEmpty(String property, TextView view){
        // A null view counts as not empty and returns false. Only the exact empty string fails, so
        // a value of spaces passes.
        boolean err = false;
        if(view != null){
            String text = view.getText().toString();
            if(text.equals("")){
                showToast(property + "不可为空");
                err = true;
                view.requestFocus();
                //强制显示键盘
                InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
            }
        }
        return err;
    }


    /**
     * Writes the picked date, formatted as Y年M月D日, into the date row tagged with the stored key.
     * That is the form formatDateWithSeparator and chineseDateToDays parse later.
     */
    class ExpirationDateCallback implements DateWheelDialog.OnDateSelectedListener {

        /**
         * The property key of the row whose tap opened the dialog.
         */
        private String tag;

        public ExpirationDateCallback(String tag) {
            this.tag = tag;
        }

        @Override
        public void onDateSelected(String year, String month, String day) {
            View subView;
            for (LinearLayout content : dateLayouts) {
                int count = content.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = content.getChildAt(i);
                    if (child instanceof View) {
                        subView = child;
                        if(subView.getTag() != null && ((String) subView.getTag()).equals(tag)){
                            ((TextView) subView).setText(year + "年" + month + "月" + day + "日");
                        }
                    }
                }
            }
        }
    }
}
