/*
 * Shows the progress of importing credit card bill data, either by mail (request type 101) or by
 * ID card (201). onCreate copies the launch extras, sends one status request for the task through
 * FaqParser with the shared handler, and starts a ProgressThread that turns the main ring and
 * posts step messages to that handler. markStepOneDone, markStepTwoDone, handleSuccess and
 * handleFailure update the step views, and the last two stop the thread and post the final result
 * after 700 ms. progressValue, the step check icons and the handler are shared between the
 * activity and its thread.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crypto.codec.util.DataEncoder;
import com.ralbemex.data.KeyValueData;
import com.ralbemex.net.FaqParser;
import com.ralbemex.ui.CustomProgressBar;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.ViewAnimHelper;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImportingCreditCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds every launch extra until the first status request clears it and refills it with the
     * request fields, so anything needed from the extras must be read before that call.
     */
    private HashMap<String, String> params;

    private CustomProgressBar progressBar1;
    CustomProgressBar progressBar2;
    CustomProgressBar progressBar3;
    private CustomProgressBar progressBar4;
    private CustomProgressBar progressBar5;
    private CustomProgressBar mainProgress;
    private TextView tipText;

    /**
     * Check icons per step; whether they are GONE records which steps are done and is read by
     * configure, run and the mark methods.
     */
    ImageView okImage1;
    ImageView okImage2;
    private ImageView okImage3;
    private TextView progressText1;
    TextView progressText2;
    private TextView progressText3;

    /**
     * Ring progress in percent steps, written by ProgressThread.run and reset to 0 whenever a
     * thread starts running.
     */
    int progressValue = 0;
    int stepIndex = 0;
    int requestType;
    int mailType = -1;
    /**
     * Starts at 1, gains one per status request and is reset to 0 once a final success or failure
     * is handled.
     */
    int requestCount = 1;
    private int taskId;

    private String accountInfo;
    String bankId;
    private FaqParser queryTask;
    ArrayList<KeyValueData> keyValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importing_creditcard);

        params = new HashMap<String, String>();
        // Read as an int extra; -1 when absent, and that value is then sent as the taskid field.
        taskId = getIntent().getIntExtra("taskId", -1);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extras must carry requestType as a numeric string, because Integer.parseInt
            // throws when it is missing or not a number.
            requestType = Integer.parseInt(b.getString("requestType"));
            for (String k : b.keySet()) {
                params.put(k, b.getString(k));
            }
            // bankId and accountInfo are taken out here because the request methods below clear
            // params.
            bankId = params.get("bankId");

            // 101: mail import, 201: ID card import
            if (requestType == 101) {
                accountInfo = DataEncoder.encode(params.get("mailAddress").toString());
                mailType = Integer.parseInt(params.get("mailType").toString());
                requestMailImport();
            } else if (requestType == 201) {
                accountInfo = DataEncoder.encode(params.get("idCardNo").toString());
                requestIdCardImport();
            }
            // Views must be bound before the ProgressThread is built, since configure reads the
            // check icons for mail imports.
            initViews();
            mailStatusPoll = new ImportingStepRunnable(this);
            idCardStatusPoll = new ImportingNextStepRunnable(this);
            progressThread = new ProgressThread(requestType);
            progressThread.start();
            setTipText("正在验证" + accountInfo);
        }
    }

    /**
     * Replaces params with taskid, appId and accessToken from AppConfig and starts a FaqParser
     * query against the bank bill state URL, handing it the shared handler; queryTask keeps the
     * latest query.
     */
    public void requestMailImport() {
        requestCount++;
        String url = AppConfig.getInstance(this).getBankBillStateUrl();
        params.clear();
        params.put("taskid", taskId + "");
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        queryTask = new FaqParser(this, handler, url, params);
        queryTask.start();
    }

    /**
     * Sends the same fields to the same URL as requestMailImport.
     */
    public void requestIdCardImport() {
        requestCount++;
        String url = AppConfig.getInstance(this).getBankBillStateUrl();
        params.clear();
        params.put("taskid", taskId + "");
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        queryTask = new FaqParser(this, handler, url, params);
        queryTask.start();
    }

    /**
     * Binds the header, step bars, main ring, tip text, check icons and step labels; the fields
     * used by ProgressThread and the mark methods are null until this runs.
     */
    public void initViews() {

        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("数据");
        progressBar1 = (CustomProgressBar) findViewById(R.id.progress1);
        progressBar2 = (CustomProgressBar) findViewById(R.id.progress2);
        progressBar3 = (CustomProgressBar) findViewById(R.id.progress3);
        progressBar4 = (CustomProgressBar) findViewById(R.id.progress4);
        progressBar5 = (CustomProgressBar) findViewById(R.id.progress5);
        mainProgress = (CustomProgressBar) findViewById(R.id.progress);

        tipText = (TextView) findViewById(R.id.importing_tip);

        okImage1 = (ImageView) findViewById(R.id.progress_ok_image1);
        okImage2 = (ImageView) findViewById(R.id.progress_ok_image2);
        okImage3 = (ImageView) findViewById(R.id.progress_ok_image3);

        progressText1 = (TextView) findViewById(R.id.progressText1);
        progressText2 = (TextView) findViewById(R.id.progressTextView2);
        progressText3 = (TextView) findViewById(R.id.progressText3);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Stops the thread and drops every pending runnable and message (a null token matches all)
        // before the views go away, so none of them runs on a destroyed activity.
        cancelProgress(progressThread);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                // Stops the thread and pending callbacks before finishing, as onDestroy does.
                cancelProgress(progressThread);
                finish();
                break;

            default:
                break;
        }
    }

    Runnable mailStatusPoll;
    Runnable startCallback;

    public void showFullProgress() {
        mainProgress.setProgress(100);
        restartProgressThread();
    }

    /**
     * Stops a running thread and builds a new, unstarted one whose configure picks the speed for
     * the step the check icons now show; ImportingStartRunnable is posted 700 ms later and kept in
     * startCallback so cancelProgress can remove it.
     */
    public void restartProgressThread() {
        if (progressThread != null && progressThread.isAlive()) {
            progressThread.setStopped(true);
            progressThread.interrupt();
        }
        progressThread = new ProgressThread(requestType);
        startCallback = new ImportingStartRunnable(this);
        handler.postDelayed(startCallback, 700);
    }

    Runnable idCardStatusPoll;

    /**
     * The GONE check makes the visual changes happen once, while the thread is unpaused on every
     * call, which releases an ID card import held at 30 percent.
     */
    public void markStepOneDone() {
        if (okImage1.getVisibility() == View.GONE) {
            setTipText("验证成功");
            progressBar1.markCompleted();
            okImage1.setVisibility(View.VISIBLE);
            ViewAnimHelper.startScaleIn(okImage1);
            progressText1.setTextColor(getResources().getColor(R.color.ebank_import_grid_text_color));
        }
        if (progressThread != null) {
            progressThread.setPaused(false);
        }
    }

    public void markStepTwoDone() {
        // Step one is marked first, so a reply that goes straight to step two still shows both
        // checks.
        markStepOneDone();

        if (okImage2.getVisibility() == View.GONE) {
            setTipText("成功导入数据");
            progressBar3.markCompleted();
            progressBar2.setProgress(100);
            okImage2.setVisibility(View.VISIBLE);
            ViewAnimHelper.startScaleIn(okImage2);
            progressText2.setTextColor(getResources().getColor(
                    R.color.ebank_import_grid_text_color));
        }
    }

    ProgressThread progressThread;

    /**
     * Moves the main ring one percent per loop, in ten slices, from 0 up to maxProgress, with
     * sleepUnit milliseconds per percent; the UI side pauses, stops or speeds it up through its
     * setters.
     */
    class ProgressThread extends Thread {
        /**
         * Volatile so a stop set from another thread is seen by the loop at its next check.
         */
        private volatile boolean stopped = false;
        private boolean fastMode = false;
        float startDegree;
        float degreeIncrement;
        float currentDegree;
        private int sleepUnit;
        private int maxProgress;
        private int requestType;
        private boolean paused = false;
        private String pauseLock = "";

        public ProgressThread(int requestType) {
            this.requestType = requestType;
            configure();
        }

        /**
         * maxProgress is 99 except in the mail data import step. Worked: ID card gives 20000 / 99
         * = 202 ms per percent, about 20 s in all; mail login 10000 / 99 = 101 ms; the two later
         * mail steps 50000 / 99 = 505 ms, divided before maxProgress is raised to 100.
         */
        public void configure() {
            maxProgress = 99;
            // 根据步骤计算进度
            if (requestType == 201) {
                // 身份证导入，最大全部20秒
                sleepUnit = 20000 / maxProgress;
            } else if (requestType == 101) {
                if (okImage1.getVisibility() == View.GONE) {
                    // 邮箱登录阶段最大10秒
                    sleepUnit = 10000 / maxProgress;
                } else if (okImage2.getVisibility() == View.GONE) {
                    // 导入数据阶段10~60秒
                    sleepUnit = 50000 / maxProgress;
                    maxProgress = 100;
                } else if (okImage3.getVisibility() == View.GONE) {
                    // 生成分析阶段60~110秒
                    sleepUnit = 50000 / maxProgress;
                }
            }
            // About 0.36 degrees per slice times ten slices gives the 3.6 degrees of one percent,
            // so 100 percent is a full 360-degree turn.
            degreeIncrement = 0.35999998f;
            currentDegree = 0;

        }

        @Override
        public void run() {
            // Each run starts the ring from zero, whatever an earlier thread reached.
            progressValue = 0;
            currentDegree = 0;
            while (!stopped && progressValue < maxProgress) {
                // 如果标记为paused，暂停线程
                synchronized (pauseLock) {
                    // The flag is checked once per percent, so a pause takes effect before the
                    // next step; an interrupt while waiting is only logged and the loop carries
                    // on.
                    if (paused) {
                        try {
                            pauseLock.wait(); // will cause this Thread to block
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                progressValue++;
                try {
                    // Integer division drops remainders, so 202 ms becomes ten 20 ms sleeps.
                    // Example: at progressValue 5 the ring starts at 14.4 degrees and ends near
                    // 18.0 after ten slices.
                    int sliceCount = 10;
                    int sliceSleepMs = sleepUnit / sliceCount;
                    startDegree = 3.6f * (progressValue - 1);
                    currentDegree = startDegree;
                    for (int i = 1; i <= sliceCount; i++) {
                        currentDegree += degreeIncrement;
                        mainProgress.setcurrentDegree(currentDegree);
                        Thread.sleep(sliceSleepMs);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleeps ends the thread, which is how cancelProgress
                    // and restartProgressThread stop it promptly.
                    stopped = true;
                    e.printStackTrace();
                    break;
                }

                if (requestType == 201) {
                    switch (progressValue) {
                        // An ID card import posts message 6 at 70 percent and message 7 at 71.
                        case 70:
                            handler.sendEmptyMessage(6);
                            break;
                        case 71:
                            handler.sendEmptyMessage(7);
                            break;

                        default:
                            break;
                    }
                    // At 30 percent an ID card import pauses if step one is not yet marked,
                    // holding the ring until markStepOneDone unpauses it.
                    if (progressValue == 30) {
                        synchronized (pauseLock) {
                            if (okImage1.getVisibility() == View.GONE) {
                                // 身份证导入，在30%时暂停进度，防止验证太快登录未结束，仍然在前阶段计数
                                this.setPaused(true);
                            }
                        }
                    }
                } else if (maxProgress == 100) {
                    // Only a maxProgress of 100 lets the loop reach 100; message 20 is sent there
                    // unless fast mode is on.
                    if (progressValue == 100) {
                        if (!this.fastMode) {
                            handler.sendEmptyMessage(20);
                        }
                    }
                }


                // In fast mode reaching 100 posts 406 instead, for either request type.
                if (fastMode && progressValue == 100) {
                    handler.sendEmptyMessage(406);
                }

            }
        }

        /**
         * The flag changes under the lock, and waiters are woken after it clears. The waiting code
         * does not recheck the flag, so it goes on anyway.
         */
        public void setPaused(boolean paused) {
            synchronized (pauseLock) {
                this.paused = paused;
                if (!paused) {
                    // Unblock and run.
                    pauseLock.notifyAll();
                }
            }
        }

        public void setStopped(boolean
                                       stopped) {
            this.stopped = stopped;
        }

        /**
         * Raises the target to 100 and cuts sleepUnit to 100 ms, ten 10 ms slices; the loop keeps
         * its current value, so from 40 percent the remaining 60 steps take about 6 s.
         */
        public void setFast(boolean fast) {
            this.fastMode = fast;
            if (fast) {
                maxProgress = 100;
                sleepUnit = 10000 / maxProgress;
            }
        }
    }

    /**
     * Accepts null or an already finished thread. The pending runnables are removed from the
     * handler as well.
     */
    public void cancelProgress(ProgressThread pt) {
        if (pt != null) {
            pt.setStopped(true);
            pt.interrupt();
        }
        if (startCallback != null) {
            handler.removeCallbacks(startCallback);
        }
        if (mailStatusPoll != null) {
            handler.removeCallbacks(mailStatusPoll);
        }

        if (idCardStatusPoll != null) {
            handler.removeCallbacks(idCardStatusPoll);
        }
    }

    /**
     * Created with the activity instance, before onCreate runs, so the requests and the thread
     * started there can already post to it.
     */
    public Handler handler = new ImportingHandler(this);


    /**
     * Stops the thread, marks steps one and two, then completes step three and the main ring;
     * msg.obj is passed on as text, so a null object becomes the string "null".
     */
    public void handleSuccess(Message msg) {
        cancelProgress(progressThread);

        markStepTwoDone();
        setTipText("导入账单成功");
        mainProgress.setProgress(100);
        progressBar5.markCompleted();
        progressBar4.setProgress(100);
        okImage3.setVisibility(View.VISIBLE);
        ViewAnimHelper.startScaleIn(okImage3);

        progressText3.setTextColor(getResources().getColor(R.color.ebank_import_grid_text_color));

        // 分析结果返回，停止进度条线程，并显示结果
        String dbId = String.valueOf(msg.obj);
        requestCount = 0;
        showResult(true, dbId);
    }

    /**
     * Stops the thread and shows the reply text both in the tip and in the delayed result.
     */
    public void handleFailure(Message msg) {
        cancelProgress(progressThread);

        String errorMessage = String.valueOf(msg.obj);
        setTipText(errorMessage);
        showResult(false, errorMessage);
        requestCount = 0;
    }

    public void showResult(boolean success, String result) {
        // The runnable is not kept in a field, so only the handler clear in onDestroy removes it
        // before it runs.
        handler.postDelayed(new ImportFinishRunnable(this, success, result), 700);
    }

    public void setTipText(String text) {
        tipText.setText(text);
    }
}
