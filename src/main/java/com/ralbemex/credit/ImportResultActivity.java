/*
 * Shows whether a credit-card import succeeded, based on the extras passed in, and routes the user
 * onward. onCreate reads the extras, resolves the bank's full name and builds the screen in
 * initViews. It then posts an ImportEventData on the default EventBus, so subscribers learn the
 * request type and outcome. On success the description fills the central rows and the main button
 * opens MainActivity. On failure the description becomes the message and the button only closes
 * the screen. A pager of title and content pages built from the questions extra is set up in both
 * cases. The bank service button looks the bank up in the bank.json asset.
 */
package com.ralbemex.credit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.data.BankCallData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ImportEventData;
import com.ralbemex.data.KeyValueData;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays false when no extras arrive. onCreate then skips initViews and the event, leaving the
     * layout without listeners or data.
     */
    private boolean importSuccess = false;

    private String desc;
    private String bankId;
    private String bankName;
    /**
     * Both are overwritten from the bundle. Bundle.getInt returns 0 for a missing key, so mailType
     * becomes 0 rather than -1 whenever extras exist.
     */
    private int requestType = 0;
    private int mailType = -1;
    /**
     * May be null when the extra is missing; ErrorPagerAdapter then substitutes an empty list.
     */
    private ArrayList<KeyValueData> questions;

    private ImageView resultImage;
    private TextView resultText;

    private TextView bankTitleView;
    private TextView resultCountView;

    private LinearLayout centerLayout1;
    private LinearLayout centerLayout2;

    private View importBtn;
    private TextView btnText;

    private View failedView;

    private TextView bankServerBtn;
    String webUrl;

    private ViewPager viewPager;
    ErrorPagerAdapter pagerAdapter;
    LinearLayout dotsLayout;

    /**
     * Created only by showErrorDialog; the two dialog button cases in onClick rely on it having
     * been shown first.
     */
    private Dialog errorDialog;

    private Handler handler = new ImportResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_result);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            importSuccess = bundle.getBoolean("successFlag");
            desc = bundle.getString("desc");
            bankId = bundle.getString("bankId");
            requestType = bundle.getInt("requestType");
            mailType = bundle.getInt("mailType");
            questions = bundle.getParcelableArrayList("questions");
            // Derived from bankId here and used by initViews for the header title and the service
            // button label.
            bankName = RalbemexMap.getFullBankNameById(bankId);
            initViews();
            // The event is posted after the views are set up, and only when extras were present.
            EventBus.getDefault().post(new ImportEventData(requestType,importSuccess));
        }
    }

    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(bankName + "信用卡导入");
        resultImage = (ImageView) findViewById(R.id.import_result_image);
        resultText = (TextView) findViewById(R.id.import_result_textview);
        bankTitleView = (TextView) findViewById(R.id.bankTitle);
        resultCountView = (TextView) findViewById(R.id.result_count);
        centerLayout1 = (LinearLayout) findViewById(R.id.linear_center1);
        centerLayout2 = (LinearLayout) findViewById(R.id.linear_center2);
        btnText = (TextView) findViewById(R.id.btn_text);
        importBtn = findViewById(R.id.import_result_btn);
        failedView = findViewById(R.id.failed_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) findViewById(R.id.pointslife_banner_dots);
        bankServerBtn = (TextView) findViewById(R.id.bank_server_btn);
        bankServerBtn.setText(bankName + "服务通道");
        // The adapter is built before updateDots, which reads its item list and its page count.
        pagerAdapter = new ErrorPagerAdapter(this, questions);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        updateDots(pagerAdapter.getItems());
        findViewById(R.id.bank_server_btn).setOnClickListener(this);
        findViewById(R.id.online_server_btn).setOnClickListener(this);
        importBtn.setOnClickListener(this);
        if (importSuccess) {
            failedView.setVisibility(View.GONE);
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.import_success));
            resultText.setText("数据导入已完成");
            // Request type 201 shows the bank name as the title and the whole description as the
            // count text.
            if (requestType == 201) {
                bankTitleView.setText(bankName);
                resultCountView.setText(desc);
            } else {
                // split takes a regex, so the pipe is escaped. "A|B" puts A in the title and B in
                // the count. A description without a pipe, or a null one giving an empty array,
                // hides the title row and shows the description alone.
                String[] descs = desc == null ? new String[0] : desc.split("\\|");
                if (descs.length >1) {
                    bankTitleView.setText(descs[0]);
                    resultCountView.setText(descs[1]);
                } else {
                    centerLayout1.setVisibility(View.GONE);
                    resultCountView.setText(desc);
                }
            }
            // This check runs after the branches above and overrides them: an empty, null or
            // literal "null" description hides both central rows.
            if(desc==null||"".equals(desc)||"null".equals(desc)){
                centerLayout1.setVisibility(View.GONE);
                centerLayout2.setVisibility(View.GONE);
            }
            btnText.setText("查看详情");
        } else {
            failedView.setVisibility(View.VISIBLE);
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.import_failed));
            // On failure the description becomes the main result message instead of filling the
            // central rows.
            resultText.setText(desc);
            btnText.setText("重新导入");
            centerLayout1.setVisibility(View.GONE);
            centerLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // One intent is created per click and is filled only by the cases that start an activity.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.header_back:
                if (importSuccess) {
                    // Back sends different broadcast actions for success and failure before
                    // finishing. Receivers are matched only by action name.
                    sendBroadcast(new Intent("ADDCREDITCARD_SHOULDFINISH"));
                    sendBroadcast(new Intent("com.ralbemex.action.BCAST_REFRESHCARDLIST"));
                } else {
                    sendBroadcast(new Intent("REFRESH_AUTHCODE"));
                }
                finish();
                break;
            case R.id.import_result_btn:
                // Success opens MainActivity and broadcasts a tab change and a card list refresh.
                // In either outcome the screen then finishes.
                if (importSuccess) {
                    intent.setClass(ImportResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    sendBroadcast(new Intent("CHANGE_TAB_CARDMANAGER"));
                    sendBroadcast(new Intent("com.ralbemex.action.BCAST_REFRESHCARDLIST"));
                }
                finish();
                break;
            case R.id.bank_server_btn:
                // Nothing happens when no bank entry matches or the asset cannot be parsed.
                BankCallData bankCallData = loadBankData(bankId);
                if (bankCallData != null) {
                    intent.setClass(ImportResultActivity.this, BankServerDetailActivity.class);
                    intent.putExtra("data", bankCallData.getInfos());
                    intent.putExtra("title", bankCallData.getName());
                    intent.putExtra("KEY_BANKID", bankCallData.getBid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.online_server_btn:
                Utility.openOnlineService(ImportResultActivity.this, "");
                break;
            // These two ids belong to the dialog view built in showErrorDialog, which registers
            // this activity as their listener.
            case R.id.shoperror_notify_cancle:
                errorDialog.dismiss();
                break;
            case R.id.shoperror_sure:
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, WebActivity.class);
                intent.putExtra("WEBPAGE_TITLE", "如何开启POP3服务");
                intent.putExtra("WEBPAGE_URL", webUrl);
                startActivity(intent);
                errorDialog.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the entry of the bank.json asset whose bid equals bankId, or null when the id is
     * empty or nothing matches.
     */
    private BankCallData loadBankData(String bankId) {
        BankCallData bankCallData = null;
        if (!TextUtils.isEmpty(bankId)) {
            StringBuffer sb = new StringBuffer();
            InputStream is = null;
            // A read error is ignored and leaves only the text read so far. That text then goes to
            // the JSON parser as is.
            try {
                is = getAssets().open("bank.json", AssetManager.ACCESS_BUFFER);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                String line;
                // Lines are joined without separators; JSON needs none between tokens, so the
                // joined text still parses.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

            } catch (IOException e) {

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
            }

            try {
                JSONArray jsonArray = new JSONArray(sb.toString());
                // The loop does not stop at a match, so if several entries share the bid, the last
                // complete one is returned.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject bankObj = jsonArray.getJSONObject(i);
                    String tempBankId = bankObj.getString("bid");
                    if (bankId.equals(tempBankId)) {
                        BankCallData data = new BankCallData();
                        data.setBid(bankObj.getString("bid"));
                        data.setName(bankObj.getString("name"));
                        JSONArray bankInfos = bankObj.getJSONArray("info");
                        ArrayList<BankCallData.BankInfo> bankInfoList = new ArrayList<>();
                        for (int j = 0; j < bankInfos.length(); j++) {
                            JSONObject infos = (JSONObject) bankInfos.get(j);
                            BankCallData.BankInfo bankInfo = new BankCallData.BankInfo();
                            // A missing field throws JSONException, which ends the whole scan and
                            // returns the last complete match found before it, if any.
                            int type = infos.getInt("type");
                            bankInfo.setPhonenum(infos.getString("phonenum"));
                            bankInfo.setType(type);
                            bankInfo.setTitle(infos.getString("title"));
                            // Only type 1 entries read content and msg; other types leave those
                            // fields unset.
                            if (type == 1) {
                                bankInfo.setContent(infos.getString("content"));
                                bankInfo.setMsg(infos.getString("msg"));
                            }
                            bankInfoList.add(bankInfo);
                        }
                        data.setInfos(bankInfoList);
                        // only a fully parsed entry replaces the previous result
                        bankCallData = data;
                    }
                }
            } catch (JSONException e) {

            }
        }
        return bankCallData;
    }

    /**
     * Builds one indicator dot per pager item, with the first one shown as selected, and hides the
     * row when there is at most one page.
     */
    private void updateDots(List<KeyValueData> items) {
        if (items != null) {
            final float density = getResources().getDisplayMetrics().density;
            // The 5 dp gap is converted to pixels. With a density of 2.0 it becomes 10 px, applied
            // as left padding on every dot but the first.
            int dotGapPx = (int) (5 * density);
            dotsLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                ImageView point = new ImageView(this);
                if (i == 0) {
                    point.setImageResource(R.drawable.guide_pot_sel_gray);
                    point.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    point.setImageResource(R.drawable.guide_pot_nor_gray);
                    point.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    point.setPadding(dotGapPx, 0, 0, 0);
                }
                dotsLayout.addView(point);
            }
            if (dotsLayout.getChildCount() <= 1) {
                dotsLayout.setVisibility(View.GONE);
            } else {
                dotsLayout.setVisibility(View.VISIBLE);
            }
            // The page listener is only attached when there is more than one page to move between.
            if (pagerAdapter.getCount() > 1) {
                viewPager.setOnPageChangeListener(new ImportResultPageListener(this));
            }
        }
    }


    /**
     * Shows one page per KeyValueData item, with the key as its title and the value as its
     * content.
     */
    class ErrorPagerAdapter extends PagerAdapter {
        /**
         * Overwritten on each instantiateItem call, so these hold the views of the most recently
         * created page only.
         */
        TextView titleView;
        TextView contentView;
        Context context;
        List<KeyValueData> items;

        public ErrorPagerAdapter(Context context, List<KeyValueData> items) {
            super();
            this.context = context;
            this.items = items;
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison identifies the page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for a non-empty list makes notifyDataSetChanged destroy and
            // recreate every page, so changed items are always redrawn.
            return getCount() > 0 ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added explicitly; destroyItem undoes this
            // by removing the same view.
            View convertView = LayoutInflater.from(context).inflate(R.layout.import_error_pager_item, container, false);
            titleView = (TextView) convertView.findViewById(R.id.title);
            contentView = (TextView) convertView.findViewById(R.id.content);
            KeyValueData keyValueData = items.get(position);
            titleView.setText(keyValueData.getKey());
            contentView.setText(keyValueData.getValue());
            container.addView(convertView);
            return convertView;
        }

        public List<KeyValueData> getItems() {
            return items;
        }

    }

    /**
     * Shows a failure dialog with the given text and two buttons wired to this activity's onClick.
     */
    public void showErrorDialog(String type) {
        errorDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_notify, null);
        ((TextView) view.findViewById(R.id.error_title)).setText("导入数据失败");
        ((TextView) view.findViewById(R.id.shop_error_type)).setText(type);
        TextView surePop3 = (TextView) view.findViewById(R.id.shoperror_sure);
        surePop3.setText("去开启POP3服务");
        surePop3.setOnClickListener(this);
        view.findViewById(R.id.shoperror_notify_cancle).setOnClickListener(this);
        // The custom view is set after show(), replacing the dialog's own content once its window
        // exists.
        errorDialog.show();
        errorDialog.setContentView(view);
    }

}
