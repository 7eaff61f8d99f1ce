/*
 * Acts as the state machine for FragmentCard's bill update and card list, reacting to message
 * codes from the response callbacks and from the poll replies of CardTaskRunnable. Codes 0, 1, 2,
 * 400, 1048603 and 1048610 repost the poll after 5 s, while 3, 4 and 5 end the run and 405 ends it
 * through CardUpdateDoneRunnable. Update cases work on cards.get(selectedIndex) and share
 * updating, pollCount, inVerifyStep and taskId with the fragment, so selectedIndex must point at
 * the card being updated. Codes 60 and 300 drive two countdown texts, and 1048613 and 1048614
 * deliver the card list and supported banks.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.CardData;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.util.AppConfig;

import java.util.HashMap;
import java.util.List;

class CardUpdateHandler extends Handler {
    final FragmentCard cardFragment;

    CardUpdateHandler(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the fragment is detached, such as the delayed -1 reset, are
        // dropped, since most cases touch its views or activity.
        if (!cardFragment.isAdded()) {
            return;
        }
        // Runs for every code, timer ticks 60 and 300 included, so any message calls
        // dismissProgress first.
        cardFragment.dismissProgress();
        switch (msg.what) {
            // 重置
            case -1:
                // Arrives 2 s after case 3 or 5 and returns the selected card from its failed
                // state to -1. It assumes selectedIndex still indexes cards.
                cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(-1);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                break;
            // 进度
            case 0:
                cardFragment.updating = true;
                cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(0);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                // Each poll adds 5 s to the count. At pollCount 24, 24 × 5000 = 120000 is not
                // over the limit, so the poll is rescheduled. At 25, 125000 exceeds it and the
                // update fails with state 3.
                if (cardFragment.pollCount * 5000L > 120 * 1000L) {
                    // 如果已经超过120s了，就不找了
                    sendEmptyMessage(3);
                } else {
                    cardFragment.pollCount++;
                    cardFragment.handler.postDelayed(cardFragment.taskRunnable, 5000L);
                }
                break;
            // States 1 and 2 reset pollCount, so the 120 s budget of state 0 restarts whenever the
            // task enters either state, and then poll again after 5 s.
            case 1:
                cardFragment.pollCount = 0;
                cardFragment.updating = true;
                cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(1);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                cardFragment.handler.postDelayed(cardFragment.taskRunnable, 5000L);
                break;
            case 2:
                cardFragment.pollCount = 0;
                cardFragment.updating = true;
                cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(2);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                cardFragment.handler.postDelayed(cardFragment.taskRunnable, 5000L);
                break;
            // 更新失败
            case 3:
                // Failure clears every update flag, pwdSaved included. With no text, as
                // CardTaskResponseCallback.onError sends, a fixed fallback toast is shown.
                cardFragment.inVerifyStep = false;
                cardFragment.pollCount = 0;
                cardFragment.updating = false;
                cardFragment.pwdSaved = false;
                if (msg.obj != null) {
                    cardFragment.showToast((String) msg.obj);
                } else {
                    cardFragment.showToast("\u89e3\u6790\u5f02\u5e38\u8bf7\u91cd\u8bd5");
                }
                // State 3 stays visible for 2000 ms, until the delayed -1 message resets it.
                cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(3);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                sendEmptyMessageDelayed(-1, 2000);// 重置选中的更新对象
                break;
            case 4:
                // Success leaves the card at state 4 with no delayed reset, and refreshCardList
                // then reloads the list.
                cardFragment.inVerifyStep = false;
                cardFragment.pollCount = 0;
                cardFragment.updating = false;
                cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(4);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                cardFragment.showToast("\u8d26\u5355\u66f4\u65b0\u6210\u529f");
                cardFragment.refreshCardList();
                break;
            // 密码错误
            case 5:
                // A wrong password marks the card with setIsSavePwd("1") and reopens the auth
                // dialog before the toast. As in case 3, the card returns to -1 after 2 s.
                cardFragment.inVerifyStep = false;
                cardFragment.pollCount = 0;
                cardFragment.updating = false;
                cardFragment.pwdSaved = false;
                cardFragment.cards.get(cardFragment.selectedIndex).setIsSavePwd("1");
                cardFragment.showAuthDialog();
                if (msg.obj != null) {
                    cardFragment.showToast((String) msg.obj);
                } else {
                    cardFragment.showToast("\u5bc6\u7801\u9519\u8bef\u8bf7\u91cd\u8bd5");
                }
                cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(5);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                sendEmptyMessageDelayed(-1, 2000);// 重置选中的更新对象
                break;

            // 计时器
            case 60:
                // arg1 holds the seconds left. 45 shows "45S", while 0 or less hides the countdown
                // and shows the request button with its fixed retry text.
                int second = msg.arg1;
                if (second > 0) {
                    cardFragment.countDownView.setText(second + "S");
                } else {
                    cardFragment.countDownView.setVisibility(View.GONE);
                    cardFragment.requestAuthCodeView.setVisibility(View.VISIBLE);
                    cardFragment.requestAuthCodeView.setText("\u91cd\u65b0\u83b7\u53d6");
                }
                break;
            // 倒计时
            case 300:
                // arg1 is shown as it is. For 3, 2, 1 only the text changes, and 0 also calls
                // loadAuthImage for a new code image.
                int timeSec = msg.arg1;
                cardFragment.text1View.setText("" + timeSec);
                if (timeSec == 0) {
                    // 刷新图像验证码
                    cardFragment.loadAuthImage();
                }
                break;
            // 继续轮询任务状态
            case 400:
                // obj is the reply desc. CardResponseCallback and CardUpdateResponseCallback send
                // 400 for any unmapped code, and this desc becomes the task id the next poll
                // sends.
                cardFragment.taskId = (String) msg.obj;
                cardFragment.updating = true;
                cardFragment.handler.postDelayed(cardFragment.taskRunnable, 5000L);
                break;
            // 卡片信息更新结果
            case 405:
                // CardUpdateDoneRunnable marks the card done 2000 ms later, not this case.
                cardFragment.inVerifyStep = false;
                cardFragment.handler.postDelayed(new CardUpdateDoneRunnable(this), 2000L);
                break;
            // 短信验证方式
            case 1048598:
                // Sent for reply code "2" of CardUpdateResponseCallback. The SMS code is requested
                // before its dialog opens.
                cardFragment.inVerifyStep = true;
                cardFragment.sendAuthCode();
                cardFragment.showSendCodeDialog();
                break;
            // 图片验证码方式
            case 1048605:
                cardFragment.inVerifyStep = true;
                cardFragment.showImageCodeDialog();
                break;
            case 1048624:
                // Sent for reply code "3" of CardUpdateResponseCallback. It turns on the account
                // type's auth code, drops the SMS dialog reference and loads a fresh code image.
                cardFragment.accountType.setShowAuthCode(true);
                cardFragment.smsCodeDialog = null;
                cardFragment.showAuthDialog();
                cardFragment.loadAuthImage();
                break;
            // 卡片列表回调
            case 1048613:
                // The list load has ended, so loadStarted and the pull-to-refresh state are reset.
                // cards is cleared first, so a null or empty list leaves no old cards.
                cardFragment.loadStarted = false;
                cardFragment.cardListView.stopRefresh();
                List<CardData> cardList = (List<CardData>) msg.obj;
                cardFragment.cards.clear();
                cardFragment.reqErrorView.setVisibility(View.GONE);
                if (cardList != null && cardList.size() != 0) {
                    // 显示列表
                    cardFragment.collectHeader.setVisibility(View.VISIBLE);
                    cardFragment.addCardFooter.setVisibility(View.VISIBLE);
                    cardFragment.noCardView.setVisibility(View.GONE);
                    cardFragment.cardListView.setVisibility(View.VISIBLE);
                    cardFragment.cards.addAll(cardList);
                    // Any exception in this block is swallowed, so the remaining banks,
                    // updateTotalNeedPay and the total text are skipped, while cards keeps the new
                    // list.
                    try {
                        // 更新总可用额度
                        float totalLimit = 0;
                        // 缓存以#分割
                        for (CardData cardData : cardList) {
                            // Each card's left limit is summed as a float, and an unparsable value
                            // counts as 0. For example, "1200.5" and "n/a" give 1200.5.
                            float leftlimit = 0;
                            try {
                                leftlimit = Float.valueOf(cardData.getLeftLimit());
                            } catch (Exception e) {
                            }
                            totalLimit += leftlimit;
                            // Stored bank ids form one '#'-joined string, read again for each
                            // card. With "3#7" stored, bankId "9" makes it "3#7#9", while "7"
                            // leaves it as it is.
                            String userBankIds = AppConfig.getInstance(cardFragment.getActivity()).getUserBank();
                            String bankId = cardData.getBankId();
                            if (TextUtils.isEmpty(userBankIds)) {
                                AppConfig.getInstance(cardFragment.getActivity()).setUserBank(bankId);
                            } else {
                                String[] userBankIdList = userBankIds.split("#");
                                boolean hasStored = false;
                                for (int k = 0; k < userBankIdList.length; k++) {
                                    if (bankId.equals(userBankIdList[k])) {
                                        hasStored = true;
                                    }
                                }
                                if (!hasStored) {
                                    StringBuilder userIdBuilder = new StringBuilder(userBankIds).append("#").append(bankId);
                                    AppConfig.getInstance(cardFragment.getActivity()).setUserBank(userIdBuilder.toString());
                                }
                            }
                        }
                        cardFragment.updateTotalNeedPay();
                        // Float concatenation prints at least one decimal, so a total of 1200
                        // shows as "1200.0".
                        cardFragment.totalLimitView.setText(totalLimit + "");
                    } catch (Exception e) {
                    }
                } else {
                    cardFragment.noCardView.setVisibility(View.VISIBLE);
                    cardFragment.cardListView.setVisibility(View.GONE);
                }
                // Both adapters get the same cards list after either branch, so an empty result
                // also clears the shown rows.
                cardFragment.cardListAdapter.setCards(cardFragment.cards);
                cardFragment.cardListAdapter.notifyDataSetChanged();
                cardFragment.collectAdapter.setData(cardFragment.cards);
                cardFragment.collectAdapter.notifyDataSetChanged();
                break;
            // 已经支持的银行
            case 1048614:
                cardFragment.supportBanks = (HashMap<String, SupportBankData>) msg.obj;
                break;
            // 其他异常
            case 1048576:
                // On the general error the selected card is reset only when selectedIndex is 0 or
                // more, so an index below 0 touches no card.
                cardFragment.inVerifyStep = false;
                if (cardFragment.selectedIndex >= 0) {
                    cardFragment.updating = false;
                    cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(-1);
                    cardFragment.cardListAdapter.notifyDataSetChanged();
                }
                // Text containing "Exception", such as a raw exception message, gets no toast, and
                // a null obj gets none either.
                if (msg.obj != null && !((String) msg.obj).contains("Exception")) {
                    Toast.makeText(cardFragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                cardFragment.loadStarted = false;
                cardFragment.cardListView.stopRefresh();
                // 显示重试界面
                if (cardFragment.cards.isEmpty()) {
                    // The retry view replaces the list only when no cards are held, so a failed
                    // refresh keeps showing cards already loaded.
                    cardFragment.reqErrorView.setExcetionReq("\u8bf7\u6c42\u5f02\u5e38\uff0c\u70b9\u51fb\u91cd\u8bd5");
                    cardFragment.reqErrorView.setVisibility(View.VISIBLE);
                    cardFragment.noCardView.setVisibility(View.GONE);
                    cardFragment.cardListView.setVisibility(View.GONE);
                }
                break;
            // 展示短信发送
            case 1048601:
                cardFragment.countDownView.setVisibility(View.VISIBLE);
                cardFragment.requestAuthCodeView.setVisibility(View.GONE);
                // phoneNumView may be null, and then only the countdown and the button change.
                if (cardFragment.phoneNumView != null) {
                    cardFragment.phoneNumView.setText("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u5230\uff1a" + msg.obj.toString());
                }
                break;
            // 短信发送失败
            case 1048602:
                // SMS sending failed. updating is cleared, the button returns with its retry text,
                // and the error text gets a fixed suffix.
                cardFragment.updating = false;
                cardFragment.countDownView.setVisibility(View.GONE);
                cardFragment.requestAuthCodeView.setVisibility(View.VISIBLE);
                cardFragment.requestAuthCodeView.setText("\u91cd\u65b0\u83b7\u53d6");
                if (cardFragment.phoneNumView != null) {
                    cardFragment.phoneNumView.setText(msg.obj.toString() + "!\u8bf7\u91cd\u65b0\u53d1\u9001");
                }
                break;
            // 短信提交
            case 1048603:
                // obj is the task id from CardTaskStartCallback. Polling starts in 5 s, and
                // smsCodeDialog must be non-null here.
                cardFragment.taskId = String.valueOf(msg.obj);
                cardFragment.handler.postDelayed(cardFragment.taskRunnable, 5000L);
                cardFragment.smsCodeDialog.dismiss();
                break;
            // 开始提交，提交失败
            case 1048604:
                // Sent by CardTaskStartCallback on failure. Only updating is cleared, and this
                // case leaves the SMS dialog as it is.
                cardFragment.updating = false;
                cardFragment.showToast(String.valueOf(msg.obj));
                break;
            // 图片验证码
            case 1048610:
                // obj is the task id from CardDescResponseCallback. The case works like 1048603
                // but closes imageCodeDialog, which must be non-null.
                cardFragment.taskId = String.valueOf(msg.obj);
                cardFragment.handler.postDelayed(cardFragment.taskRunnable, 5000L);
                cardFragment.imageCodeDialog.dismiss();
                break;
            // 图片验证码错误
            case 1048611:
                // A rejected image code shows the text and gets a new image through
                // fetchAuthImage, not loadAuthImage as 1048624 uses.
                cardFragment.updating = false;
                cardFragment.showToast(String.valueOf(msg.obj));
                cardFragment.fetchAuthImage();
                break;
        }
    }
}
