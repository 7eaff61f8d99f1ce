/*
 * Collects one relative (name, relationship, phone) and one emergency contact (name, phone) as a
 * step of a card application, prefilled from and saved back to AppConfig. onCreate reads the
 * intent extras, binds the views, fills saved values, builds the relationship picker and, in
 * modify mode, moves focus to the field the "index" extra selects. The next button runs
 * validateFields for empty fields, then a chain of cross-field rules in onClick, then
 * saveFormData. In modify mode it then posts partId on EventBus and finishes. Otherwise it marks
 * the step done and opens ApplyDataSupplementActivity, passing along themeId, needSuppleData and
 * relativeList.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.RegexPatterns;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ApplyDataContactsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "modify" extra; when true, a successful save posts partId and closes the
     * screen instead of moving forward.
     */
    private boolean modifyMode = false;
    private Integer partId;
    /**
     * Values 1 to 5 pick the field focusModifiedField focuses; 0 or anything else focuses nothing.
     */
    private int stepIndex;
    private View progressImage;
    private Button nextButton;
    private EditText nameInput;
    private TextView relationText;
    private ArrayList<String> relationOptions;
    private ListDialog relationPicker;
    private EditText phoneInput;
    private EditText emergencyNameInput;
    private EditText emergencyPhoneInput;
    private ApplyOcStepTwoData supplementData;
    private int themeId;
    private int relativeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_data_four);
        registerActivity(this);
        // Analytics errors are swallowed so they cannot stop the screen from opening.
        try {
            AVAnalytics.onEvent(this, "填写办卡资料", "联系人信息");
        } catch (Exception e) {
        }
        Intent intent = getIntent();
        modifyMode = intent.getBooleanExtra("modify", false);
        // Defaults to 1 when the extra is absent; it is only used as the EventBus event in modify
        // mode.
        partId = intent.getIntExtra("pardId", 1);
        stepIndex = intent.getIntExtra("index", 0);
        // initViews must run after modifyMode is read because it uses it, and before
        // fillSavedData, which writes into the views it looks up.
        initViews();
        fillSavedData();
        // The picker must exist before focusModifiedField, whose case 2 opens it.
        initListDialog();
        focusModifiedField();

//        若带了themeId，需传给下个页面
        // The theme id is forwarded to the next page only when it is greater than 0 (see
        // goToSupplement).
        themeId = getIntent().getIntExtra("themeId", 0);
        // Unlike themeId, relativeList is always forwarded, as 0 when the extra is absent.
        relativeList =getIntent().getIntExtra("relativeList", 0);
        Log.i("mThemeId","联系人"+themeId);
        supplementData = (ApplyOcStepTwoData)intent.getSerializableExtra("needSuppleData");
    }

    private void initListDialog() {
        // Option order matters: RelationSelectListener maps a picked index to this list, and
        // saveFormData maps the chosen label back to a code by comparing it with these same
        // strings, so index 0 (spouse) is saved as code 1.
        relationOptions = new ArrayList<>();
        relationOptions.add(getResources().getString(R.string.spouse));
        relationOptions.add(getResources().getString(R.string.parent));
        relationOptions.add(getResources().getString(R.string.child));
        relationOptions.add(getResources().getString(R.string.brother));
        relationPicker = new ListDialog(this, "选择亲属关系", new RelationSelectListener());
        relationPicker.setItems(relationOptions);
    }

    /**
     * The emergency fields use the same open-card keys that saveFormData writes, so reopening the
     * screen shows the last saved values.
     */
    private void fillSavedData() {
        nameInput.setText(AppConfig.getInstance(this).getFamilyName());
        relationText.setText(AppConfig.getInstance(this).getFamilyTies());
        phoneInput.setText(AppConfig.getInstance(this).getFamilyPhoneNum());
        emergencyNameInput.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_emergencyContactName", ""));
        emergencyPhoneInput.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_emergencyPhone", ""));
    }

    private void focusModifiedField() {
        if(modifyMode && stepIndex > 0) {
            switch (stepIndex) {
                case 1:
                    nameInput.requestFocus();
                    break;
                case 2:
                    // The relationship is chosen from a list rather than typed, so this case opens
                    // the picker instead of focusing a field.
                    if(relationPicker != null) {
                        relationPicker.showListDialog();
                        relationPicker.setCancelColor(getResources().getColor(R.color.apply_card_btn));
                    }
                    break;
                case 3:
                    phoneInput.requestFocus();
                    break;
                case 4:
                    emergencyNameInput.requestFocus();
                    break;
                case 5:
                    emergencyPhoneInput.requestFocus();
                    break;
            }
        }
    }

    private void initViews() {
        nameInput = (EditText)findViewById(R.id.input_name);
        relationText = (TextView)findViewById(R.id.input_relation);
        phoneInput = (EditText)findViewById(R.id.input_tel);

        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText("联系人");
        TextView rightbtn = (TextView)findViewById(R.id.header_right);
        rightbtn.setText(getResources().getString(R.string.apply_card_step_two_exit));
        rightbtn.setVisibility(View.VISIBLE);
        rightbtn.setOnClickListener(this);

        progressImage = findViewById(R.id.progress_image);
        progressImage.setVisibility(View.VISIBLE);
        nextButton = (Button)findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);

        findViewById(R.id.header_back).setOnClickListener(this);

        relationText.setOnClickListener(this);

        emergencyNameInput = (EditText)findViewById(R.id.input_emergency_name);
        emergencyPhoneInput = (EditText)findViewById(R.id.input_emergency_tel);

        // Modify mode hides the progress image and relabels the next button as save.
        if(modifyMode) {
            progressImage.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(R.string.save));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.input_relation:
                if(relationPicker != null) {
                    relationPicker.showListDialog();
                    relationPicker.setCancelColor(getResources().getColor(R.color.apply_card_btn));
                }
                break;
            case R.id.bt_next:
                // validateFields has already rejected empty fields, so the later length checks
                // that equal 1 catch names of exactly one character. Each rule below stops at its
                // first failure with a toast and focuses the field at fault.
                if(validateFields()) {
                    if(nameInput.getText().length()==1){
                        showToast("亲属名字至少为两个字");
                        focusAndShowKeyboard(nameInput);
                    }  else if(nameInput.getText().toString().equals(AppConfig.getInstance(this).getUserName())){
                        showToast("亲属姓名不能填自己的名字");
                        focusAndShowKeyboard(nameInput);
                    }  else if (nameInput.getText().toString().equals(AppConfig.getInstance(this).getOpenCardValue("supplement_emergencyContactName", ""))){
                        showToast("亲属姓名不可与紧急联系人姓名一致");
                        focusAndShowKeyboard(nameInput);
                    }  else if (!RegexPatterns.PHONE_PATTERN.matcher(phoneInput.getText().toString()).matches()) {
                        showToast("电话号码格式不正确");
                        focusAndShowKeyboard(phoneInput);
                    }  else if (phoneInput.getText().toString().equals(AppConfig.getInstance(this).getOpenCardValue("supplement_emergencyPhone", ""))) {
                        showToast("亲属手机号码不可与紧急联系人号码一致");
                        focusAndShowKeyboard(phoneInput);
                    }  else if (emergencyNameInput.getText().length()==1) {
                        showToast("紧急联系人的名字至少为两个字");
                        focusAndShowKeyboard(emergencyNameInput);
                    } else if (emergencyNameInput.getText().toString().equals(nameInput.getText().toString())  || emergencyNameInput.getText().toString().equals(AppConfig.getInstance(this).getUserName())) {
                        showToast("紧急联系人姓名不能和自己或亲属姓名一致");
                        focusAndShowKeyboard(emergencyNameInput);
                    } else if (emergencyPhoneInput.getText().toString().equals(phoneInput.getText().toString()) || emergencyPhoneInput.getText().toString().equals(AppConfig.getInstance(this).getOpenCardValue("oc_step2_tempUserPhoneNum", ""))  || emergencyPhoneInput.getText().toString().equals(AppConfig.getInstance(this).getOpenCardValue("oc_step2_userPhoneNum", ""))) {
                        showToast("紧急联系人号码不能和自己或亲属号码一致");
                        focusAndShowKeyboard(emergencyPhoneInput);
                    }else if (!RegexPatterns.PHONE_PATTERN.matcher(emergencyPhoneInput.getText().toString()).matches()) {
                        showToast("电话号码格式不正确");
                        focusAndShowKeyboard(emergencyPhoneInput);
                    } else {
                        // Values are saved before finishing or navigating, so whichever screen
                        // shows next reads the new data from AppConfig.
                        saveFormData();
                        if(modifyMode) {
                            // The edited part's id goes out as an Integer event, so EventBus
                            // subscribers to Integer learn which part changed.
                            EventBus.getDefault().post(new Integer(partId));
                            finish();
                        }else {
                            // Marks this step as finished in AppConfig and stores the page number
                            // 2004 before opening the next screen.
                            AppConfig.getInstance(this).setStep2FourOver(true);
                            AppConfig.getInstance(this).setOpenCardPageNumber(2004);
                            goToSupplement();
                        }
                    }
                }
                break;
            case R.id.header_back:
                // Going back clears the step-finished flag in both modes. In modify mode it also
                // posts partId, just as a save does.
                AppConfig.getInstance(this).setStep2FourOver(false);
                if(modifyMode) {
                    EventBus.getDefault().post(new Integer(partId));
                }
                finish();
                break;
            case R.id.header_right:
                exitApply();
                break;
        }
    }

    /**
     * Shared by the onClick rules: focuses the field, switches the window to pan mode so the field
     * stays visible above the keyboard, then asks for the keyboard.
     */
    private void focusAndShowKeyboard(EditText et) {
        et.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // showSoftInput opens the keyboard for the field, and keeps it open if it is already
        // shown.
        inputManager.showSoftInput(et, 0);
    }

    private void goToSupplement() {
        Intent intent = new Intent();
        AppConfig.getInstance(this).getOpenCardBankId();
        if(themeId>0){
            intent.putExtra("themeId", themeId);
        }

        intent.setClass(this, ApplyDataSupplementActivity.class);
        // Tells the supplement screen that it was reached by moving forward from this step.
        intent.putExtra("fromPage", ApplyDataSupplementActivity.PAGE_NEXT_STEP);
        intent.putExtra("needSuppleData",supplementData);
        intent.putExtra("relativeList", relativeList);


        startActivity(intent);
    }

    /**
     * Checks the fields top to bottom and returns false at the first one that is exactly empty.
     * Text fields get focus and the keyboard, while the relationship field only shows a toast
     * because it is filled from the picker. A value made only of spaces counts as filled.
     */
    private boolean validateFields() {
        if(nameInput.getText().toString().equals("")) {
            nameInput.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(nameInput, 0);
            return false;
        }
        if(relationText.getText().toString().equals("")) {
            showToast("请选择亲属关系");
            return false;
        }
        if(phoneInput.getText().toString().equals("")) {
            phoneInput.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(phoneInput, 0);
            return false;
        }
        if(emergencyNameInput.getText().toString().equals("")) {
            emergencyNameInput.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) emergencyNameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(emergencyNameInput, 0);
            return false;
        }
        if(emergencyPhoneInput.getText().toString().equals("")) {
            emergencyPhoneInput.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) emergencyPhoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(emergencyPhoneInput, 0);
            return false;
        }
        return true;
    }

    private void saveFormData() {
        AppConfig.getInstance(this).setFamilyName(nameInput.getText().toString());
        String relationLabel = relationText.getText().toString();
        // The code stays 0 when the label matches none of the four option strings, for example a
        // label from an empty or outdated saved value.
        int relationType = 0;
        if(relationLabel.equals(getResources().getString(R.string.spouse))) {
            relationType = 1;
        }else if(relationLabel.equals(getResources().getString(R.string.parent))) {
            relationType = 2;
        }else if(relationLabel.equals(getResources().getString(R.string.child))) {
            relationType = 3;
        }else if(relationLabel.equals(getResources().getString(R.string.brother))) {
            relationType = 4;
        }
        Log.i("relationType", relationType+"");
        // Both forms are stored: the label through setFamilyTies so fillSavedData can show it
        // again, and the numeric code under oc_step2_familyTies.
        AppConfig.getInstance(this).setFamilyTies(relationLabel);
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_familyTies", relationType + "");

        AppConfig.getInstance(this).setFamilyPhoneNum(phoneInput.getText().toString());
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_emergencyContactName", emergencyNameInput.getText().toString());
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_emergencyPhone", emergencyPhoneInput.getText().toString());
    }

    /**
     * Writes the chosen option's label into the relationship field. The index is used directly as
     * a position in relationOptions, so it must be within that list's range.
     */
    class RelationSelectListener implements ListDialog.OnItemSelectedListener {

        @Override
        public void onItemSelected(int index) {
            if(relationOptions != null) {
                relationText.setText(relationOptions.get(index));
            }
        }
    }

}
