/*
 * Drives the import progress screen from messages. It advances step marks and tip text, sends
 * success and failure codes to the activity, stores the question list, and keeps the status poll
 * running. Polling depends on the activity's requestType and requestCount: codes 0, 1 and 2
 * re-post the matching poll runnable, unless code 0 arrives after the count limit, which ends in
 * failure.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huishuakapa6.credit.R;
import com.ralbemex.util.ViewAnimHelper;

import java.util.ArrayList;

class ImportingHandler extends Handler{
	
	final ImportingCreditCardActivity activity;
	
	ImportingHandler(ImportingCreditCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what>=0) {
			switch (msg.what) {
			case 1:
				// For mail imports (type 101), the first time step one completes (okImage1 still
				// hidden), the progress bar is also filled. Step one is then marked again
				// unconditionally.
				if (activity.requestType == 101 
							&& activity.okImage1.getVisibility() == View.GONE) {
					activity.markStepOneDone();
					activity.showFullProgress();
				}
				activity.markStepOneDone();
				break;
			case 2:
				if (activity.requestType == 101 
						&& activity.okImage1.getVisibility() == View.GONE) {
					activity.markStepOneDone();
					activity.showFullProgress();
				}
				activity.markStepOneDone();
				activity.setTipText("正在导入数据...");
				break;
			case 3:
				activity.handleFailure(msg);
				return;
			case 4:
				activity.handleSuccess(msg);
				break;
			case 5:
				activity.handleFailure(msg);
				return;
			case 20:// 导入数据完毕
				activity.setTipText("成功导入数据");
				// Completes the data-import stage: the third bar is marked done, the second is set
				// to 100, and the second check mark is shown and animated, before the tip moves on
				// to sorting bills.
				activity.progressBar3.markCompleted();
				activity.progressBar2.setProgress(100);
				
				activity.okImage2.setVisibility(View.VISIBLE);
				ViewAnimHelper.startScaleIn(activity.okImage2);
				activity.progressText2.setTextColor(activity.getResources().getColor(R.color.ebank_import_grid_text_color));

				activity.showFullProgress();
				activity.setTipText("正在整理账单...");
				break;
			case 6:
				activity.markStepTwoDone();
				break;
			case 7:
				activity.setTipText("正在解析账单...");
				break;
			case 405:
				// Stops the progress thread if one exists; a null thread is skipped.
				if(null!=activity.progressThread) {
					activity.progressThread.setStopped(true);
				}
				break;
			case 406:
				activity.handleSuccess(msg);
				break;
			case 1048622:// 保存问题列表
				// Saves the question list that ImportFinishRunnable later passes to the result
				// screen under "questions".
				activity.keyValueList = (ArrayList) msg.obj;
				break;
			case 1048576:
				activity.handleFailure(msg);
				return;
			case 1048581:
				activity.handleSuccess(msg);
				break;
			default:
				break;
			}
		}
		// Type 201 re-posts idCardStatusPoll every 3 s and type 101 re-posts mailStatusPoll every
		// 10 s. The timeout failure fires only for code 0 once requestCount reaches 40 or 12.
		if (msg.what == 0 || msg.what == 1 || msg.what == 2) {
			// Code 0 has no case in the switch, so its only effect is here. requestCount is only
			// read in this handler, never changed.
			if (activity.requestType == 201) {// 登录超时处理
				if (activity.requestCount >= 40 && msg.what == 0) {
					msg.obj = "登录超时，请稍后重试！";
					activity.handleFailure(msg);
				} else {
					activity.handler.postDelayed(activity.idCardStatusPoll, 3000);
				}
			} else if (activity.requestType == 101) {// 登录超时处理
				if (activity.requestCount >= 12 && msg.what == 0) {
					msg.obj = "登录超时，请稍后重试！";
					activity.handleFailure(msg);
				} else {
					activity.handler.postDelayed(activity.mailStatusPoll, 10000);
				}
			}
		}
	};
}
