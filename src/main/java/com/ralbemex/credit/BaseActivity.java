package com.ralbemex.credit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbemex.ui.PopDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: toasts, one shared loading dialog, the list of open screens, and the
 * stack of card application pages that are closed together when the user leaves or finishes the
 * application.
 */
public class BaseActivity extends FragmentActivity {

    /** Every screen created and not yet destroyed. */
    private static final List<Activity> openActivities = new ArrayList<Activity>();

    /**
     * Pages of the current card application (or offline-bank flow). Static, so every page can
     * close all of them.
     */
    private static final List<Activity> applyStack = new ArrayList<Activity>();

    private ProgressDialog loadingDialog;
    private PopDialog exitDialog;
    private boolean closeAnimationSet;
    private int closeEnterAnim;
    private int closeExitAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openActivities.add(this);
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showMessage(int resId) {
        showToast(getString(resId));
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    /** Ends a pending load and tells the user what went wrong. */
    public void showError(String msg) {
        hideLoading();
        showToast(msg);
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        showLoadingDialog("正在加载...");
    }

    /** Shows the screen's loading dialog with the given text; back closes it. */
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void finishPage() {
        finish();
    }

    /**
     * Plays the first pair of animations now (call it from onCreate for the opening transition)
     * and the second pair when the screen finishes.
     */
    public void setAnimations(int openEnterAnim, int openExitAnim, int closeEnterAnim,
            int closeExitAnim) {
        overridePendingTransition(openEnterAnim, openExitAnim);
        this.closeEnterAnim = closeEnterAnim;
        this.closeExitAnim = closeExitAnim;
        closeAnimationSet = true;
    }

    @Override
    public void finish() {
        super.finish();
        if (closeAnimationSet) {
            overridePendingTransition(closeEnterAnim, closeExitAnim);
        }
    }

    /** Closes every open screen. */
    public void exitApp() {
        for (Activity activity : openActivities) {
            activity.finish();
        }
    }

    /** Closes every open screen except the main screen. */
    public static void clearTaskExceptMain() {
        for (Activity activity : openActivities) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    // ------------------------------------------------------------ application page stack

    public void registerActivity(Activity activity) {
        if (!applyStack.contains(activity)) {
            applyStack.add(activity);
        }
    }

    public void initActivity(Activity activity) {
        registerActivity(activity);
    }

    public void addApplyStepActivity(Activity activity) {
        registerActivity(activity);
    }

    public void addToActivityStack(Activity activity) {
        registerActivity(activity);
    }

    /** Finishes every registered application page, this one included. */
    public void exitApplyFlow() {
        for (Activity activity : applyStack) {
            activity.finish();
        }
        applyStack.clear();
        finish();
    }

    public void exitApply() {
        exitApplyFlow();
    }

    public void closeActivityStack() {
        exitApplyFlow();
    }

    /** Asks whether to leave the application; confirming closes all its pages. */
    public void showExitDialog() {
        if (exitDialog == null) {
            PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(this);
            builder.setTitle("提示");
            builder.setMessage("确定要退出本次申请吗？");
            builder.setConfirmButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitApplyFlow();
                }
            });
            builder.setCancelButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            exitDialog = builder.create();
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    public void showFinishOnConfirm() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        openActivities.remove(this);
        applyStack.remove(this);
        dismissLoadingDialog();
        super.onDestroy();
    }
}
