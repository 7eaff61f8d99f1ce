/*
 * Collects the ID-card issuing authority, the ID validity start and end dates, the home region and
 * the detailed home address for a card application, and keeps them in AppConfig between visits.
 * onCreate reads the intent extras, binds the views and refills the fields from AppConfig. Region
 * fields go through requestAddresses, whose network callback leads on to openProvinceShow;
 * onResume then reads back from AppConfig the key that openProvinceShow passed on. Date fields are
 * filled by the DateWheelDialog listeners as year年month月day日 text. The next button runs the
 * required-field, address-length, Chinese-character and date checks in that order, then saves and
 * either returns to the caller in modify mode or opens the work-info step.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.DateWheelDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class ApplyDataDetailActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Replaced by a new loading dialog on each requestAddresses call.
     */
    ProgressDialog progressDialog;
    private TextView houseAddressView, idIssueAddressView, idStartView, idEndView;
    private EditText houseDetailView;
    private Button nextButton;
    private ApplyOcStepTwoData supplementData;
    private ImageView progressImage;
    /**
     * Set from the "modify" extra. When true it hides the progress image, relabels the next button
     * as save, and makes both next and back post partId on the EventBus instead of moving forward.
     */
    private boolean modifyMode = false;
    Handler handler = new ApplyDataDetailHandler(this);
    /**
     * Read from the "pardId" extra with a default of 1, and posted on the EventBus when this
     * screen closes in modify mode.
     */
    private Integer partId;
    /**
     * stepIndex only changes anything when it is 2, in modify mode. themeId and relativeList are
     * passed on unchanged to ApplyDataWorkActivity.
     */
    private int stepIndex, themeId, relativeList;
    /**
     * Set in requestAddresses and read later in openProvinceShow, so it holds the kind of the most
     * recent request.
     */
    private boolean isIdAddressRequest;

    /**
     * The "address" extra is the AppConfig key that onResume later reads back. isIdAddressRequest,
     * set in requestAddresses, picks the ID-issue key or the house-address key.
     */
    void openProvinceShow(List<ApplyCardAreaIdData.DataEntity> provinceList) {
        Intent intent = new Intent(ApplyDataDetailActivity.this, ProvinceShowActivity.class);
        if (!isIdAddressRequest) {
            intent.putExtra("address", "oc_step2_user_houseAddress");
        } else {
            intent.putExtra("address", "supplement_id_address");
        }
        // The raw cast needs the list to really be an ArrayList of Parcelable entries; any other
        // List implementation fails here with ClassCastException.
        intent.putParcelableArrayListExtra("helpLists", (ArrayList) provinceList);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_data_two);
        registerActivity(this);
        try {
            AVAnalytics.onEvent(this, "填写办卡资料", "详细信息");
        } catch (Exception e) {
            // analytics errors are ignored
        }
        modifyMode = getIntent().getBooleanExtra("modify", false);
        // The key is spelled "pardId", and callers must use that same spelling or partId stays 1.
        partId = getIntent().getIntExtra("pardId", 1);
        stepIndex = getIntent().getIntExtra("index", 0);
        Intent intent = getIntent();
        themeId = getIntent().getIntExtra("themeId", 0);
        relativeList = getIntent().getIntExtra("relativeList", 0);
        Log.i("mThemeId", "详细" + themeId);
        // May be null when the extra is absent; it is forwarded to the next step as is.
        supplementData = (ApplyOcStepTwoData) intent.getSerializableExtra("needSuppleData");
        // The views must be bound before restoreSavedInfo writes text into them.
        bindViews();
        restoreSavedInfo();
        focusPendingInput();
    }

    private void restoreSavedInfo() {
        idIssueAddressView.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_idIssueAddress", ""));
        idStartView.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_id_start", ""));
        idEndView.setText(AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_id_end", ""));
        houseAddressView.setText(AppConfig.getInstance(this).getHouseAddress());
        houseDetailView.setText(AppConfig.getInstance(this).getHomeDetailAddress());
        //获取今年
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        currentYear = t.year;
    }

    /**
     * Only modify mode with stepIndex 2 moves focus, to the detail-address field; other values
     * leave focus where it is.
     */
    private void focusPendingInput() {
        if (modifyMode) {
            if (stepIndex > 0) {
                switch (stepIndex) {
                    case 2:
                        houseDetailView.requestFocus();
                        break;
                }
            }
        }
    }

    private void bindViews() {
        TextView tvTitle = (TextView) findViewById(R.id.header_title);
        findViewById(R.id.header_back).setOnClickListener(this);
        tvTitle.setText("详细信息");
        TextView exitTV = (TextView) findViewById(R.id.header_right);
        exitTV.setText(getResources().getString(R.string.apply_card_step_two_exit));
        progressImage = (ImageView) findViewById(R.id.progress_image);
        progressImage.setVisibility(View.VISIBLE);
        exitTV.setVisibility(View.VISIBLE);
        exitTV.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        houseAddressView = (TextView) findViewById(R.id.input_house_address);
        houseAddressView.setOnClickListener(this);
        houseDetailView = (EditText) findViewById(R.id.input_house_detail_address);
        idIssueAddressView = (TextView) findViewById(R.id.input_id_address);
        idIssueAddressView.setOnClickListener(this);
        idStartView = (TextView) findViewById(R.id.input_id_start);
        idStartView.setOnClickListener(this);
        idEndView = (TextView) findViewById(R.id.input_id_end);
        idEndView.setOnClickListener(this);
        if (modifyMode) {
            progressImage.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(R.string.save));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from the picker. Only values that split into 2
        // or 3 dash-separated parts replace the text: "A-B-C" is shown, while an empty value has 1
        // part and leaves the restored text in place.
        String address = AppConfig.getInstance(this).getOpenCardValue("oc_step2_user_houseAddress", "");
        if (address.split("-").length == 3 || address.split("-").length == 2)
            houseAddressView.setText(address);
        String idAddress = AppConfig.getInstance(this).getOpenCardValue("supplement_id_address", "");
        if (idAddress.split("-").length == 3 || idAddress.split("-").length == 2)
            idIssueAddressView.setText(idAddress);

    }

    private void saveInputs() {
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_user_idIssueAddress", idIssueAddressView.getText().toString());
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_user_id_start", idStartView.getText().toString());
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_user_id_end", idEndView.getText().toString());
        // With an empty separator the date is reduced to its digits, so "2010年5月3日" becomes
        // "201053". The stored pair then looks like "201053,203053".
        String startDigits = formatChineseDate(idStartView.getText().toString(), "");
        String endDigits = formatChineseDate(idEndView.getText().toString(), "");
        AppConfig.getInstance(this).putOpenCardValue("oc_step2_idExpirationTime", startDigits + "," + endDigits);//保存身份起始、过期时间
        AppConfig.getInstance(this).setHouseAddress(houseAddressView.getText().toString());
        AppConfig.getInstance(this).setHomeDetailAddress(houseDetailView.getText().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next://先进行必填项校验再进行日期校验
                if (validateRequiredFields()) {
                    // The detail address must first reach 12 length units, then contain at least 3
                    // Chinese characters; each failure stops here and reopens the keyboard.
                    if (!isDetailAddressValid(houseDetailView.getText().toString())) {
                        showToast(getResources().getString(R.string.apply_card_step_two_detail_address_warning));
                        Utility.showSoftKeyboard(this, houseDetailView);
                        return;
                    }
                    if (Utility.countChineseChars(houseDetailView.getText().toString()) < 3) {
                        showToast(getResources().getString(R.string.apply_card_step_two_detail_address_warning_chinese));
                        Utility.showSoftKeyboard(this, houseDetailView);
                        return;
                    }
                    // Nothing is saved until every check has passed.
                    if (validateDates()) {
                        saveInputs();
                        if (modifyMode) {
                            // Modify mode returns to the caller with partId. The normal flow marks
                            // this step done, records page 2002 and moves on to the work-info
                            // screen.
                            EventBus.getDefault().post(new Integer(partId));
                            finish();
                        } else {
                            AppConfig.getInstance(this).setStep2TwoOver(true);
                            AppConfig.getInstance(this).setOpenCardPageNumber(2002);
                            openWorkActivity();
                        }
                    }
                }
                break;
            case R.id.input_id_address:
                requestAddresses(-1, true);
                break;
            case R.id.input_id_start:
                // The start date can't be later than the current year, while the end date runs
                // from currentYear up to currentYear + 40.
                DateWheelDialog dialogStart = new DateWheelDialog(this);
                dialogStart.setOnDateSelectedListener(new StartDateListener(""));
                dialogStart.setEndYear(currentYear);
                dialogStart.show();
                break;
            case R.id.input_id_end:
                DateWheelDialog dialogEnd = new DateWheelDialog(this);
                dialogEnd.setOnDateSelectedListener(new EndDateListener(""));
                dialogEnd.setEndYear(currentYear + 40);
                dialogEnd.setStartYear(currentYear);
                dialogEnd.show();
                break;
            case R.id.input_house_address:
                requestAddresses(-1, false);
                break;
            case R.id.header_back:
                // Back clears the step-two-done flag in both modes, so this step has to be
                // completed again.
                AppConfig.getInstance(this).setStep2TwoOver(false);
                if (modifyMode) {
                    EventBus.getDefault().post(new Integer(partId));
                }
                finish();
                break;
            case R.id.header_right:
                exitApplyFlow();
                break;
        }
    }

    /**
     * isIdAddressRequest must be set before the request is sent, because openProvinceShow reads it
     * later to pick the result key. ID-address requests omit the bank id and ltype parameters.
     * replyWhat is handed through to the callback unchanged.
     */
    private void requestAddresses(int replyWhat, boolean isId) {
        // Both callers pass -1 as replyWhat.
        isIdAddressRequest = isId;
        progressDialog = Utility.createLoadingDialog(this);
        progressDialog.show();
        String url = AppConfig.getInstance(this).getApplyCreditAreaUrl();
        // The bank id falls back to "0" when none is stored, and it is sent only for house-address
        // requests.
        String bankId = AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", "0");
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        if (!isIdAddressRequest) {
            params.put("ibankid", bankId);
            params.put("ltype", Utility.getHouseAddressFlag(this, "oc_step2_user_houseAddress"));
        }
        // The request runs asynchronously. The loading dialog shown above stays up until the
        // callback deals with it.
        new ApiRequest.Builder().setHeaders(params).setUrl(url).enqueue(new ApplyDataDetailCallback(this, replyWhat));
    }

    /**
     * Holds 2015 only until restoreSavedInfo sets the real year in onCreate.
     */
    private int currentYear = 2015;

    class StartDateListener implements DateWheelDialog.OnDateSelectedListener {
        /**
         * The argument is ignored; the listener only writes into idStartView.
         */
        public StartDateListener(String str) {

        }

        @Override
        public void onDateSelected(String year, String month, String day) {
            // This year年month月day日 shape is what formatChineseDate and chineseDateToDays split on,
            // so all three must change together.
            idStartView.setText(year + "年" + month + "月" + day + "日");
        }

    }

    class EndDateListener implements DateWheelDialog.OnDateSelectedListener {
        public EndDateListener(String str) {

        }

        @Override
        public void onDateSelected(String year, String month, String day) {
            idEndView.setText(year + "年" + month + "月" + day + "日");
        }

    }

    /**
     * 验证起止时间
     */
    private boolean validateDates() {
        // Rules in order: start not after today, end not before today, end strictly after start.
        // Only the first failing rule is shown. The today checks use calendar day counts; the
        // end-after-start check uses an approximate count that ignores month lengths.
        boolean canContinue = false;
        String start = idStartView.getText().toString();
        String end = idEndView.getText().toString();

        boolean endAfterStart = isEndAfterStart(start, end);
        Date nowDate = new Date();
        SimpleDateFormat sdfNowDate = new SimpleDateFormat("yyyy-MM-dd");
        // "2010年3月1日" becomes "2010-3-1", which dateToDays turns into a day count.
        int startDays = dateToDays(formatChineseDate(start, "-"));
        int endDays = dateToDays(formatChineseDate(end, "-"));
        // Today is formatted in the device's default time zone but then counted as a UTC date, so
        // all three numbers use the same day scale.
        int nowDays = dateToDays(sdfNowDate.format(nowDate));
        if (startDays > nowDays) {
            showToast("起效时间不能晚于当前时间");
        } else if (endDays < nowDays) {
            showToast("截止时间已过期");
        } else if (!endAfterStart) {
            showToast("截止时间不可以比起效时间早");
        } else {
            canContinue = true;
        }
        return canContinue;
    }

    /**
     * 把x年x月x日格式的日期转化为以sep分隔的格式
     */
    private String formatChineseDate(String chineseDate, String sep) {
        StringBuffer sb = new StringBuffer();
        // A non-empty input must contain 年, 月 and 日 in that order, or the array indexing below
        // throws ArrayIndexOutOfBoundsException. Empty input returns "".
        if (!chineseDate.equals("")) {
            String[] temp = chineseDate.split("年");
            sb.append(temp[0]).append(sep);
            temp = temp[1].split("月");
            sb.append(temp[0]).append(sep);
            temp = temp[1].split("日");
            sb.append(temp[0]);
        }
        return sb.toString();
    }

    public int dateToDays(String dateStr) {
        // Returns the calendar day count since 1970-01-01 (UTC) for "year-month-day". Anything
        // without exactly three parts gives 0; non-numeric parts throw NumberFormatException.
        String[] dates = dateStr.split("-");
        if (dates.length == 3) {
            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // clear() resets the time fields to zero, so the time is midnight UTC and the division
            // below is exact: "2020-1-1" gives 18262.
            cal.clear();
            cal.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
            return (int) (cal.getTimeInMillis() / DateUtils.DAY_IN_MILLIS);
        }
        return 0;
    }

    /**
     * 判断起止时间，不可以比起效时间早
     *
     * @return true 合法，false 不合法
     */
    private boolean isEndAfterStart(String startDate, String endDate) {
        int startDays = chineseDateToDays(startDate);
        int endDays = chineseDateToDays(endDate);
        return endDays > startDays;
    }

    /**
     * 把x年x月x日格式的日期转化为结果为天数的数字
     */
    private int chineseDateToDays(String chineseDate) {
        // It throws on empty or malformed text, so it is only safe after validateRequiredFields
        // has passed.
        String[] temp = chineseDate.split("年");
        int year = Integer.parseInt(temp[0]);
        temp = temp[1].split("月");
        int month = Integer.parseInt(temp[0]);
        temp = temp[1].split("日");
        int day = Integer.parseInt(temp[0]);
        // For example, 2010年3月1日 gives 2010*365 + 3*30 + 1 = 733741, and 2030年3月1日 gives 741041,
        // so this end is after that start.
        return year * 365 + month * 30 + day;
    }

    /**
     * 验证地址详细，要求至少12位，一个汉字要算2位
     */
    public boolean isDetailAddressValid(String address) {
        // This works out to length plus the number of Chinese characters. "中山路100号" has 7
        // characters, 4 of them Chinese, giving 11, which is below 12 and rejected.
        int count = address.length() - Utility.countChineseChars(address) + Utility.countChineseChars(address) * 2;
        if (count >= 12) {
            return true;
        }
        return false;
    }

    private void openWorkActivity() {
        Intent intent = new Intent(this, ApplyDataWorkActivity.class);
        intent.putExtra("needSuppleData", supplementData);
        intent.putExtra("relativeList", relativeList);
        if (themeId > 0)
            intent.putExtra("themeId", themeId);
        startActivity(intent);
    }

    private boolean validateRequiredFields() {
        // Fields are checked in screen order, and only the first empty one is reported.
        if (idIssueAddressView.getText().toString().equals("")) {
            showToast("请选择身份证签发机关");
            idIssueAddressView.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) idIssueAddressView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's current state rather than always showing it.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (idStartView.getText().toString().equals("")) {
            showToast("请选择身份证起效时间");
        } else if (idEndView.getText().toString().equals("")) {
            showToast("请选择身份证截止时间");
        } else if (houseAddressView.getText().toString().equals("")) {
            showToast("请选择现居住地址");
        } else if (houseDetailView.getText().toString().equals("")) {
            showToast("请输入详细地址");
            Utility.showSoftKeyboard(this, houseDetailView);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        Log.i("ApplyDataBaseActivity", "onRegeocodeSearched地址是=" + regeocodeResult.toString());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.i("ApplyDataBaseActivity", "onGeocodeSearched地址是=" + geocodeResult.toString());
    }

    /**
     * The pattern accepts a six-digit prefix whose second digit is 0 to 7, an eight-digit 19xx
     * date with per-month day limits and 29 February only in years divisible by four, three digits
     * and an optional final digit or X/x. The two arrays below hold 11 check codes and 17 weights.
     */
    public static Pattern idCardPattern = Pattern.compile("^[1-9][0-7]\\d{4}((19\\d{2}(0[13-9]|1[012])(0[1-9]|[12]\\d|30))|(19\\d{2}(0[13578]|1[02])31)|(19\\d{2}02(0[1-9]|1\\d|2[0-8]))|(19([13579][26]|[2468][048]|0[48])0229))\\d{3}(\\d|X|x)?$");
    public static String[] idCheckCodes = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
    public static int[] idCheckWeights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

}
