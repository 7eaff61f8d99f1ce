/*
 * Lets the user edit sixteen values of a city rate entry, twelve rates and four min/max bases,
 * starting from the WuXainCityRate passed in the intent. onCreate fills each field with the
 * matching value formatted by Utility.formatNumberTwoDecimals. The save button copies the trimmed
 * texts into fields, and saveCustomCity turns blanks into "0.0". It then checks that every rate is
 * below 100 and each max base exceeds its min, reports the new entry through the static callback,
 * stores the joined raw values in AppConfig and finishes. Back reports the original entry instead,
 * and setCallback must run first because the callback is used without a null check.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.WuXainCityRate;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class CustomCityActivity extends BaseActivity implements View.OnClickListener {
    private ListView wuxianListView;
    /**
     * Sixteen inputs, one per RateEntity field. The min and max inputs hold the bases; the rest
     * hold rates.
     */
    private EditText pensionPersonInput, pensionCompanyInput, medicalPersonInput, medicalCompanyInput
            , unemploymentPersonInput, unemploymentCompanyInput, injuryPersonInput, injuryCompanyInput, birthPersonInput, birthCompanyInput, fundPersonInput
            , fundCompanyInput, fundMinInput, fundMaxInput, socialMinInput, shebaoMaxInput;
    /**
     * Trimmed texts captured on save. Blanks stay empty here and only the copies in the RateEntity
     * become "0.0", so the stored joined string keeps empty segments, e.g. "8::2" for a blank
     * second field.
     */
    private String pensionPersonValue, pensionCompanyValue, medicalPersonValue, medicalCompanyValue
            , unemploymentPersonValue, unemploymentCompanyValue, injuryPersonValue, injuryCompanyValue, birthPersonValue, birthCompanyValue, fundPersonValue
            , fundCompanyValue, fundMinValue, fundMaxValue, socialMinValue, socialMaxValue;
    private boolean hasChanged;
    /**
     * Static, so it outlives this activity and is shared by every instance. setCallback must
     * assign it first, because back and save call it without a null check.
     */
    private static FragmentWuXian.CityRateCallback rateCallback;
    private WuXainCityRate cityRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_city);
        initViews();
        initDefaults();
        Intent intent = getIntent();
        // The extra must be present and carry a non-null rate, since every line below reads from
        // it.
        cityRate = intent.getParcelableExtra("currentCtyDate");
        pensionPersonInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getYanglaoPerson()));
        pensionCompanyInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getYanglaoCompany()));
        medicalPersonInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getMedicalPerson()));
        medicalCompanyInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getMedicalCompany()));
        unemploymentPersonInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getUnemploymentPerson()));
        unemploymentCompanyInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getUnemploymentCompany()));
        injuryPersonInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getGongShangPerson()));
        injuryCompanyInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getGongShangCompany()));
        birthPersonInput.setText("" + Utility.formatNumberTwoDecimals(cityRate.getRate().getBirthPerson()));
        birthCompanyInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getBirthCompany()));
        fundPersonInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getJiJinPerson()));
        fundCompanyInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getJiJinCompany()));
        fundMinInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getGongJiJinMin()));
        fundMaxInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getGongJiJinMax()));
        socialMinInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getShebaoMin()));
        shebaoMaxInput.setText(Utility.formatNumberTwoDecimals(cityRate.getRate().getShebaoMax()));
    }

    private void initDefaults() {
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.header_title);
        TextView rightView = (TextView) findViewById(R.id.header_right);
        pensionPersonInput = (EditText) findViewById(R.id.yl_per);
        pensionCompanyInput = (EditText) findViewById(R.id.yl_com);
        medicalPersonInput = (EditText) findViewById(R.id.yLiao_per);
        medicalCompanyInput = (EditText) findViewById(R.id.yLiao_com);
        unemploymentPersonInput = (EditText) findViewById(R.id.sy_per);
        unemploymentCompanyInput = (EditText) findViewById(R.id.sy_com);
        injuryPersonInput = (EditText) findViewById(R.id.gs_per);
        injuryCompanyInput = (EditText) findViewById(R.id.gs_com);
        birthPersonInput = (EditText) findViewById(R.id.sYu_per);
        birthCompanyInput = (EditText) findViewById(R.id.sYu_com);
        fundPersonInput = (EditText) findViewById(R.id.gJiJin_per);
        fundCompanyInput = (EditText) findViewById(R.id.gJiJin_com);
        fundMinInput = (EditText) findViewById(R.id.gongJiJin_min);
        fundMaxInput = (EditText) findViewById(R.id.gongJinJin_max);
        socialMinInput = (EditText) findViewById(R.id.sheBao_min);
        shebaoMaxInput = (EditText) findViewById(R.id.sheBao_max);

        pensionPersonInput.addTextChangedListener(new ZeroInputWatcher());
        pensionCompanyInput.addTextChangedListener(new ZeroInputWatcher());
        medicalPersonInput.addTextChangedListener(new ZeroInputWatcher());
        medicalCompanyInput.addTextChangedListener(new ZeroInputWatcher());
        unemploymentPersonInput.addTextChangedListener(new ZeroInputWatcher());
        unemploymentCompanyInput.addTextChangedListener(new ZeroInputWatcher());
        injuryPersonInput.addTextChangedListener(new ZeroInputWatcher());
        injuryCompanyInput.addTextChangedListener(new ZeroInputWatcher());
        birthPersonInput.addTextChangedListener(new ZeroInputWatcher());
        birthCompanyInput.addTextChangedListener(new ZeroInputWatcher());
        fundPersonInput.addTextChangedListener(new ZeroInputWatcher());
        fundCompanyInput.addTextChangedListener(new ZeroInputWatcher());
        fundMinInput.addTextChangedListener(new ZeroInputWatcher());
        fundMaxInput.addTextChangedListener(new ZeroInputWatcher());
        socialMinInput.addTextChangedListener(new ZeroInputWatcher());
        shebaoMaxInput.addTextChangedListener(new ZeroInputWatcher());

        findViewById(R.id.header_back).setOnClickListener(this);
        wuxianListView = (ListView) findViewById(R.id.list_view_wuxian);
        // The header's right text becomes the save button, handled in onClick under
        // R.id.header_right.
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("保存");
        rightView.setOnClickListener(this);
        titleView.setText("自定义");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the unchanged starting entry, then returns the result of the default handling,
        // so back keeps its normal behaviour.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            rateCallback.onRateSelected(cityRate);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                // Sends the same report as the back key, then closes the screen without saving.
                rateCallback.onRateSelected(cityRate);
                finish();
                break;
            case R.id.header_right:
                // All sixteen texts are copied before validation, since saveCustomCity reads these
                // fields rather than the views.
                pensionPersonValue = pensionPersonInput.getText().toString().trim();
                pensionCompanyValue = pensionCompanyInput.getText().toString().trim();
                medicalPersonValue = medicalPersonInput.getText().toString().trim();
                medicalCompanyValue = medicalCompanyInput.getText().toString().trim();
                unemploymentPersonValue = unemploymentPersonInput.getText().toString().trim();
                unemploymentCompanyValue = unemploymentCompanyInput.getText().toString().trim();
                injuryPersonValue = injuryPersonInput.getText().toString().trim();
                injuryCompanyValue = injuryCompanyInput.getText().toString().trim();
                birthPersonValue = birthPersonInput.getText().toString().trim();
                birthCompanyValue = birthCompanyInput.getText().toString().trim();
                fundPersonValue = fundPersonInput.getText().toString().trim();
                fundCompanyValue = fundCompanyInput.getText().toString().trim();
                fundMinValue = fundMinInput.getText().toString().trim();
                fundMaxValue = fundMaxInput.getText().toString().trim();
                socialMinValue = socialMinInput.getText().toString().trim();
                socialMaxValue = shebaoMaxInput.getText().toString().trim();
                saveCustomCity();
                break;
            default:
                break;
        }
    }

    /**
     * True only when the value is strictly below 100, so 100 itself fails. Text that does not
     * parse as a float, such as ".", also fails.
     */
    private boolean isRateBelowLimit(String rate) {
        boolean belowLimit;
        // Negative text such as "-5" passes, as does "99.99".
        if (parseOrNaN(rate) < 100f) {
            belowLimit = true;
        } else {
            belowLimit = false;
        }
        return belowLimit;
    }

    /**
     * Returns NaN instead of throwing, so every comparison with bad text is false. Callers must
     * pass non-null strings, because parseFloat throws NullPointerException on null.
     */
    private static float parseOrNaN(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    // Clears the field when it holds just "00"
    class ZeroInputWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputValue = editable.toString();
            // Only the exact text "00" is cleared, e.g. typing a second 0 after "0"; "0", "000"
            // and "0.0" stay. Clearing calls this method again with empty text, which matches
            // nothing, so it does not loop.
            if(editable.toString().length() == 2 && inputValue.equals("00")){
                editable.clear();
            }

        }
    }

    /**
     * A new entity is built from the captured strings and cityRate is left unchanged, so back
     * after a failed save still reports the original values.
     */
    private void saveCustomCity() {
        boolean rateCorrected, baseCorrected;
        hasChanged = false;
        WuXainCityRate wuXainCityRate = new WuXainCityRate();

        WuXainCityRate.RateEntity rateEntity = new WuXainCityRate.RateEntity();
        rateEntity.setYanglaoPerson(emptyToZero(pensionPersonValue));
        rateEntity.setYanglaoCompany(emptyToZero(pensionCompanyValue));
        rateEntity.setMedicalPerson(emptyToZero(medicalPersonValue));
        rateEntity.setMedicalCompany(emptyToZero(medicalCompanyValue));
        rateEntity.setUnemploymentPerson(emptyToZero(unemploymentPersonValue));
        rateEntity.setUnemploymentCompany(emptyToZero(unemploymentCompanyValue));
        rateEntity.setGongShangPerson(emptyToZero(injuryPersonValue));
        rateEntity.setGongShangCompany(emptyToZero(injuryCompanyValue));
        rateEntity.setBirthPerson(emptyToZero(birthPersonValue));
        rateEntity.setBirthCompany(emptyToZero(birthCompanyValue));
        rateEntity.setJiJinPerson(emptyToZero(fundPersonValue));
        rateEntity.setJiJinCompany(emptyToZero(fundCompanyValue));
        rateEntity.setGongJiJinMin(emptyToZero(fundMinValue));
        rateEntity.setGongJiJinMax(emptyToZero(fundMaxValue));
        rateEntity.setShebaoMin(emptyToZero(socialMinValue));
        rateEntity.setShebaoMax(emptyToZero(socialMaxValue));

        // All twelve rates must pass, and && stops at the first one that fails.
        if (isRateBelowLimit(rateEntity.getYanglaoPerson()) && isRateBelowLimit(rateEntity.getYanglaoCompany()) && isRateBelowLimit(rateEntity.getMedicalPerson()) && isRateBelowLimit(rateEntity.getMedicalCompany())
                && isRateBelowLimit(rateEntity.getUnemploymentPerson()) && isRateBelowLimit(rateEntity.getUnemploymentCompany()) && isRateBelowLimit(rateEntity.getGongShangPerson()) && isRateBelowLimit(rateEntity.getGongShangCompany())
                && isRateBelowLimit(rateEntity.getBirthPerson()) && isRateBelowLimit(rateEntity.getBirthCompany()) && isRateBelowLimit(rateEntity.getJiJinPerson()) && isRateBelowLimit(rateEntity.getJiJinCompany())) {
            rateCorrected = true;
        } else {
            rateCorrected = false;
        }

        // The single & evaluates both comparisons. Each max must be strictly greater than its min:
        // min 3000 with max 3000 fails, a blank min ("0.0") with max 5000 passes, and any
        // unparsable value fails.
        if (parseOrNaN(rateEntity.getGongJiJinMax()) > parseOrNaN(rateEntity.getGongJiJinMin())
                & parseOrNaN(rateEntity.getShebaoMax()) > parseOrNaN(rateEntity.getShebaoMin())) {
            baseCorrected = true;
        } else {
            baseCorrected = false;
        }

        // Only one message is shown. A rate failure wins over a base failure, and either keeps the
        // screen open with the entered text.
        if (!rateCorrected) {
            Toast.makeText(this, "比例不能大于100%", Toast.LENGTH_SHORT).show();
        } else if (!baseCorrected) {
            Toast.makeText(this, "最大基数需要大于最小基数", Toast.LENGTH_SHORT).show();
        } else {
            // The new entry gets a fixed custom city name and the checked entity.
            wuXainCityRate.setCityName("自定义");
            wuXainCityRate.setRate(rateEntity);
            // Persisted as the sixteen raw values in field order, separated by ':', with blanks
            // left empty instead of "0.0".
            StringBuilder valuesBuilder = new StringBuilder();
            valuesBuilder.append(pensionPersonValue).append(":");
            valuesBuilder.append(pensionCompanyValue).append(":");
            valuesBuilder.append(medicalPersonValue).append(":");
            valuesBuilder.append(medicalCompanyValue).append(":");
            valuesBuilder.append(unemploymentPersonValue).append(":");
            valuesBuilder.append(unemploymentCompanyValue).append(":");
            valuesBuilder.append(injuryPersonValue).append(":");
            valuesBuilder.append(injuryCompanyValue).append(":");
            valuesBuilder.append(birthPersonValue).append(":");
            valuesBuilder.append(birthCompanyValue).append(":");
            valuesBuilder.append(fundPersonValue).append(":");
            valuesBuilder.append(fundCompanyValue).append(":");
            valuesBuilder.append(fundMinValue).append(":");
            valuesBuilder.append(fundMaxValue).append(":");
            valuesBuilder.append(socialMinValue).append(":");
            valuesBuilder.append(socialMaxValue);
            // The callback receives the new entry before the string is saved and the screen
            // closes.
            rateCallback.onRateSelected(wuXainCityRate);
            AppConfig.getInstance(getApplicationContext()).setWuxianCustomRate(valuesBuilder.toString());
            Toast.makeText(getApplicationContext(), "自定义数据成功", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Only the exact empty string is replaced. Input was trimmed first, so spaces-only text also
     * becomes "0.0", while "." is kept and later fails validation.
     */
    private String emptyToZero(String value) {
        if ("".equals(value)) {
            value = "0.0";
        }
        return value;
    }

    /**
     * Replaces the static callback for all later instances; call it before starting this activity.
     */
    public static void setCallback(FragmentWuXian.CityRateCallback callback) {
        rateCallback = callback;
    }
}
