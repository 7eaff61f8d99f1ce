/*
 * Settings screen that wires each row to onClick and, when it opens, reflects two stored values:
 * the image-loading switch from AppConfig and a new-version marker from the AppStartInfo
 * preferences. The update row compares the stored upgrade version with the installed version code,
 * then either shows a cached upgrade dialog or a toast. Other rows open the about, feedback,
 * upload and live-chat screens, share the app, clear image caches or log out. One row offers a
 * service-call dialog that is also built once and reused.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.feedback.FeedbackAgent;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.UpgradeDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    View checkUpdateView;
    View aboutUsView;
    View shareAppView;
    View versionTipView;
    View qqServiceView;
    Button logoutButton;
    TextView versionNameView;
    ImageView netSwitchView;
    /**
     * Mirrors the persisted image-loading setting; toggleNetSwitch keeps the two in step.
     */
    boolean netSwitchOn;
    View feedbackView;
    private FeedbackAgent feedbackAgent;
    SharedPreferences prefs;
    /**
     * Built on first use and reused, so its text and link stay those of the first call.
     */
    UpgradeDialog upgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("设置");
        checkUpdateView = findViewById(R.id.checkupdate);
        aboutUsView = findViewById(R.id.aboutus);
        feedbackView = findViewById(R.id.feebback);
        shareAppView = findViewById(R.id.shareapp);
        versionTipView = findViewById(R.id.versiontip);
        logoutButton = (Button) findViewById(R.id.logout);
        versionNameView = (TextView) findViewById(R.id.versionname);
        versionNameView.setText(Utility.getVersionName(this));
        netSwitchView = (ImageView) findViewById(R.id.netswitch);
        qqServiceView = findViewById(R.id.qq_service);

        qqServiceView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        shareAppView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        netSwitchView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        findViewById(R.id.clear_mem).setOnClickListener(this);
        findViewById(R.id.upload_favorable_usercenter)
                .setOnClickListener(this);
        findViewById(R.id.service_phone).setOnClickListener(this);
        netSwitchOn = AppConfig.getInstance(this).isImageLoadEnabled();
        if (netSwitchOn) {
            netSwitchView.setImageResource(R.drawable.switch_on);
        } else {
            netSwitchView.setImageResource(R.drawable.switch_off);
        }
        // prefs is kept for checkForUpgrade. A missing APP_UPGRADE_VERSION reads as -1, which is
        // below any valid version code, so no tip shows.
        prefs = getSharedPreferences("AppStartInfo", MODE_PRIVATE);
        int upgradeVer = prefs.getInt("APP_UPGRADE_VERSION", -1);
        if (upgradeVer > Utility.getVersionCode(getApplicationContext())) {
            versionTipView.setVisibility(View.VISIBLE);
        }
        feedbackAgent = new FeedbackAgent(this);
    }

    /**
     * Offers the upgrade only when the stored version is newer and a download URL is stored. A
     * newer version with an empty URL does nothing, and an equal or older one shows the up-to-date
     * toast.
     */
    private void checkForUpgrade(SharedPreferences prefs) {
        int upgradeVer = prefs.getInt("APP_UPGRADE_VERSION", -1);
        if (upgradeVer > Utility.getVersionCode(getApplicationContext())) {
            String urlStr = prefs.getString("APP_UPGRADE_URL", "");
            String content = prefs.getString("APP_UPGRADE_CONTENT", "");
            if (!TextUtils.isEmpty(urlStr)) {
                showUpgradeDialog(content, urlStr);
            }
        } else {
            showToast("当前版本已是最新版");
        }
    }

    /**
     * Content lines are separated by semicolons and shown one per line, so "fix;speed" becomes
     * "fix" and "speed" on two lines. Trailing empty parts are dropped by String.split.
     */
    private void showUpgradeDialog(String content, String urlStr) {
        if (upgradeDialog == null) {
            UpgradeDialog.Builder builder = new UpgradeDialog.Builder(this);
            builder.setTitle("版本更新");
            if (!TextUtils.isEmpty(content)) {
                String[] contentArray = content.split(";");
                StringBuilder strBuilder = new StringBuilder();
                for (int i = 0; i < contentArray.length; i++) {
                    strBuilder.append(contentArray[i]);
                    if (i != contentArray.length - 1) {
                        strBuilder.append("\n");
                    }
                }
                builder.setMessage(strBuilder.toString());
            }
            builder.setPositiveButton(new SettingConfirmClickListener(this,urlStr));
            builder.setNegativeButton(new SettingDismissListener(this));
            upgradeDialog = builder.create();
            // The built dialog must contain this content view; its text is left-aligned for
            // multi-line notes.
            TextView contentView = (TextView) upgradeDialog.findViewById(R.id.content);
            contentView.setGravity(Gravity.LEFT);
            upgradeDialog.setCanceledOnTouchOutside(true);
        }
        upgradeDialog.show();
    }

    @Override
    public void onClick(View view) {
        // This intent targets AboutActivity and is used only by the about-us case.
        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.checkupdate:
                checkForUpgrade(prefs);
                break;
            case R.id.aboutus:
                startActivity(intent);
                break;
            case R.id.feebback:
                Intent feedbackIntent = new Intent();
                feedbackIntent.setClass(this, FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.shareapp:
                String text = "惠刷卡、惠生活";
                String url = "http://www.creditapp.example";
                Utility.shareToSocialPlatforms(this, text, url);
                break;
            case R.id.upload_favorable_usercenter:
                Intent uploadFavorableIntent = new Intent();
                uploadFavorableIntent.setClass(SettingActivity.this,
                        UpFavorableActivity.class);
                startActivity(uploadFavorableIntent);
                break;
            case R.id.logout:
                // Clears the stored login through AppConfig and leaves the screen.
                AppConfig.getInstance(this).clearAtlLogin();
                finish();
                break;
            case R.id.netswitch:
                toggleNetSwitch();
                break;
            case R.id.clear_mem:
                // Clears both the memory and disk caches of the shared image loader before
                // reporting success.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                showToast("清除成功");
                break;
            case R.id.qq_service:
                Utility.openLiveChat(this, "");
                break;
            case R.id.service_phone:
                showServiceCallDialog(this);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the flag, persists it, then updates the icon so the screen and the setting agree.
     */
    private void toggleNetSwitch() {
        netSwitchOn = netSwitchOn ? false : true;
        AppConfig.getInstance(this).setImageLoadEnabled(netSwitchOn);

        if (netSwitchOn) {
            netSwitchView.setImageResource(R.drawable.switch_on);
        } else {
            netSwitchView.setImageResource(R.drawable.switch_off);
        }
    }

    private PopDialog callDialog;

    /**
     * The dialog is created once with the given context and then reused. show is skipped while it
     * is already visible, so repeated taps do not stack it.
     */
    public void showServiceCallDialog(final Context context) {
        if (callDialog == null) {
            PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(context);
            builder.setMessage("是否拨打客服电话："
                    + context.getResources().getString(R.string.usercenter_service_phone));
            builder.setConfirmButton("拨打", new SettingServicePhoneListener(this, context));
            builder.setCancelButton("取消", new SettingCancelListener(this));
            callDialog = builder.create();
        }
        if (!callDialog.isShowing()) {
            callDialog.show();
        }
    }
}
