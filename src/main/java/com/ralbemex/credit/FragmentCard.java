/*
 * Shows the user's credit cards in a pull-to-refresh list, with a header summarising the cards and
 * the total amount due. It also drives re-importing one card's bill, either by online-banking
 * login or by mail login. An update click sets selectedIndex and derives pwdSaved and ebankImport
 * from that card, then either submits at once or opens a login dialog whose fields come from the
 * bank's support data. Separate SMS-code and image-code dialogs submit verification codes. Every
 * request refills and mutates the one shared requestParams map, and results come back through
 * async callbacks, the handler and two broadcast actions.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crypto.codec.util.DataEncoder;
import com.ralbemex.adapter.CardCollectAdapter;
import com.ralbemex.adapter.CardListAdapter;
import com.ralbemex.data.CardData;
import com.ralbemex.data.EbankAccountType;
import com.ralbemex.data.EbankLoginType;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.net.CardListParser;
import com.ralbemex.net.CountdownThread;
import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.AuthLoginDialog;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.REQErrorView;
import com.ralbemex.ui.RepaymentPopup;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment itself is the click listener, the card row action listener, the tab page and the
 * list refresh listener, so all of these enter through the methods below.
 */
public class FragmentCard extends Fragment implements View.OnClickListener,
		CardListAdapter.CardActionListener, MainActivity.TabPage, XListView.XListListener {

	XListView cardListView;
	/**
	 * One mutable map shared by every request. It is built in onCreate and refilled with common
	 * params before each call. Keys a request puts here, such as bankId or billId, go into this
	 * same map and not into a copy.
	 */
	HashMap<String, String> requestParams;
	private CardListParser cardListParser;
	private ImageDownloadTask authImageTask;
	private ImageDownloadTask captchaTask;
	/**
	 * Set only by refreshCardFlags from cards[selectedIndex]. It stays null until the first
	 * accepted update click, and showAuthDialog and configureAuthDialog read its mail type.
	 */
	private CardData currentCard = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private CardBroadcastReceiver cardReceiver = new CardBroadcastReceiver();
	EditText authCodeEdit;
	ImageView authImageView;
	View authLoadingView;
	EditText imageCodeEdit;
	ImageView imageCodeView;
	View imageCodeLoadingView;
	TextView text1View;
	private TextView text2View;
	private EditText pwdEdit;
	private EditText confirmPwdEdit;
	private ImageView keepPwdCheckIcon;
	private TextView keepPwdTip;
	private View keepPwdView;
	private EditText attribute1Edit;
	private EditText attribute2Edit;
	private TextView accountEdit;
	/**
	 * Three separate dialogs are built lazily and reused. commitButton is reassigned to whichever
	 * one was built last, and all of them route clicks into onClick.
	 */
	AuthLoginDialog authDialog;
	AuthLoginDialog smsCodeDialog;
	AuthLoginDialog imageCodeDialog;
	private EditText smsCodeEdit;
	TextView requestAuthCodeView;
	TextView countDownView;
	private View sendCodeTipView;
	TextView phoneNumView;
	String taskId;
	// true when the card's password is already saved on the server
	boolean pwdSaved;
	/**
	 * Toggled by the keep-password row. It is sent as iskeep "0" when true and "1" when false.
	 */
	private boolean keepPwd = false;
	/**
	 * Set true by both submit methods and blocks further update clicks in onUpdateClicked. onClick
	 * resets it to false whenever input validation fails.
	 */
	boolean updating = false;
	// true for online-banking import, false for mail import
	private boolean ebankImport;
	private Button commitButton;
	Runnable taskRunnable;
	private EbankLoginType loginType;
	EbankAccountType accountType;
	private CountdownThread countdownThread;
	private TextView totalNeedPayView;
	TextView totalLimitView;
	private InnerListView collectListView;
	CardCollectAdapter collectAdapter;
	private ProgressDialog progressDialog;
	REQErrorView reqErrorView;
	/**
	 * Becomes true once a card-list load has been started. setActive reads it.
	 */
	boolean loadStarted = false;
	/**
	 * Receives results from the card list parser and the countdown thread, and is passed to
	 * several callbacks.
	 */
	Handler handler = new CardUpdateHandler(this);
	private SupportBankData supportBank;
	View collectHeader;
	View noCardView;
	ArrayList<CardData> cards;
	HashMap<String, SupportBankData> supportBanks;
	long pollCount = 0L;
	CardListAdapter cardListAdapter;
	View addCardFooter;
	private PayFlagListener cardFlagListener;
	private View authCodeLayout;
	/**
	 * Starts true. configureAuthDialog sets it from the account type, and refreshCardFlags forces
	 * it false for mail import.
	 */
	protected boolean needAuthCode = true;
	/**
	 * configureAuthDialog picks the login type whose name equals this value.
	 */
	private String creditLoginTypeName = "信用卡";
	/**
	 * Stays -1 until an update click is accepted. Every method that indexes cards with it assumes
	 * it is valid and that the list has not shrunk since.
	 */
	int selectedIndex = -1;
	// true while the SMS or image verification step is shown
	boolean inVerifyStep = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Built once here and reused by every later request.
		this.requestParams = CommonParams.buildCommonParams(this.getContext());
		this.cardFlagListener = new PayFlagListener();
		this.cards = new ArrayList<>();
		// The list was just created, so this clear has no effect.
		this.cards.clear();
		this.cardListAdapter = new CardListAdapter(this.getActivity(), this, cardFlagListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralbemex.action.BCAST_REFRESHCARDLIST");
		filter.addAction("com.ralbemex.action.BCAST_UPDATEPAYFLAG");
		// Listens for the refresh and pay-flag broadcasts for the whole life of the fragment,
		// until onDestroy.
		this.getActivity().registerReceiver(this.cardReceiver, filter);
		// The runnable must exist before onDestroy, because onDestroy removes it from the handler.
		this.initTaskRunnable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_card, container, false);
		this.noCardView = view.findViewById(R.id.card_mgr_nocard);
		this.reqErrorView = ((REQErrorView) view
				.findViewById(R.id.card_list_reqerr));
		this.reqErrorView.setOnClickListener(this);
		view.findViewById(R.id.card_mgr_add)
				.setOnClickListener(this);
		this.addCardFooter = inflater.inflate(
				R.layout.card_add_footer, null);
		this.addCardFooter.setOnClickListener(new CardClickListener(this));
		this.collectHeader = inflater.inflate(
				R.layout.card_collect_header, null);
		this.totalNeedPayView = ((TextView) this.collectHeader.findViewById(R.id.card_total_needpay));
		this.totalLimitView = ((TextView) this.collectHeader.findViewById(R.id.card_collect_total_limit));
		this.collectListView = ((InnerListView) this.collectHeader.findViewById(R.id.card_collect_list));
		this.collectAdapter = new CardCollectAdapter(this.getActivity(), cardFlagListener);
		this.collectListView.setAdapter(this.collectAdapter);
		this.collectHeader.findViewById(R.id.card_addnew).setOnClickListener(this);
		this.cardListView = ((XListView) view.findViewById(R.id.card_list));
		// Header and footer are added before setAdapter, which older ListView versions require.
		this.cardListView.addHeaderView(this.collectHeader);
		this.cardListView.addFooterView(this.addCardFooter);
		this.cardListView.setAdapter(this.cardListAdapter);
		this.cardListView.setXListViewListener(this);
		this.cardListAdapter.setCards(this.cards);
		this.cardListAdapter.notifyDataSetChanged();
		// This is the same stop-then-start pair that the refresh broadcast uses to request a
		// reload of the list.
		this.cardListView.stopRefresh();
		this.cardListView.startRefresh();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.cardReceiver != null) {
			this.getActivity().unregisterReceiver(this.cardReceiver);
		}
		// Drops any pending task runnable so it cannot run after the fragment is destroyed.
		this.handler.removeCallbacks(this.taskRunnable);
		// Cancels image downloads that are still pending or running, so they don't write into
		// views that are gone.
		if ((this.authImageTask != null)
				&& (this.authImageTask.getStatus() != AsyncTask.Status.FINISHED)) {
			this.authImageTask.cancel(true);
		}
		if ((this.captchaTask != null)
				&& (this.captchaTask.getStatus() != AsyncTask.Status.FINISHED)) {
			this.captchaTask.cancel(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops the countdown when the fragment leaves its activity.
		if ((this.countdownThread != null) && (this.countdownThread.isAlive())) {
			this.countdownThread.cancel();
		}
	}

	public void startCountDown() {
		// Cancels a live countdown first, so at most one countdown thread is alive at any time.
		if ((this.countdownThread != null) && (this.countdownThread.isAlive())) {
			this.countdownThread.cancel();
		}
		this.countdownThread = new CountdownThread(60, this.handler);
		this.countdownThread.start();
	}

	public void sendAuthCode() {
		// Sends the bank id of the selected card and starts the 60 countdown right away, without
		// waiting for the server's reply.
		String url = AppConfig.getInstance(this.getActivity()).getSendSmsUrl();
		CommonParams.fillCommonParams(getActivity(), requestParams);
		this.requestParams.put("bankId", this.cards.get(this.selectedIndex).getBankId());
		new ApiRequest.Builder().setUrl(url).setHeaders(this.requestParams).enqueue(new CardPhoneResponseCallback(this));
		// phoneNumView only exists once the SMS dialog has been built.
		if (this.phoneNumView != null) {
			this.phoneNumView.setText("正在发送验证码...");
		}
		this.startCountDown();
	}

	public void submitSmsCode() {
		// The progress dialog is shown before enqueueing. The callback is expected to dismiss it.
		this.showProgress();
		String url = AppConfig.getInstance(this.getActivity()).getCheckSmsUrl();
		CommonParams.fillCommonParams(getActivity(), requestParams);
		// The SMS code is sent untrimmed, while the emptiness check in onClick trims it.
		this.requestParams.put("bankRand", this.smsCodeEdit.getText().toString());
		new ApiRequest.Builder().setUrl(url).setHeaders(this.requestParams).enqueue(new CardTaskStartCallback(this));
	}

	public void submitImageCode() {
		String url = AppConfig.getInstance(this.getActivity()).getCheckEmailCodeUrl();
		CommonParams.fillCommonParams(getActivity(), requestParams);
		this.requestParams.put("code", imageCodeEdit.getText().toString().trim());
		// The progress dialog is shown after enqueueing, which is the reverse of submitSmsCode.
		new ApiRequest.Builder().setUrl(url).setHeaders(this.requestParams).enqueue(new CardDescResponseCallback(this));
		this.showProgress();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.keeppwd:
			this.keepPwd = this.toggleKeepPwdIcon(this.keepPwdCheckIcon, this.keepPwd);
			break;
		case R.id.card_addnew:
			this.openAddCardActivity();
			break;
		case R.id.request_authcode:
			this.sendAuthCode();
			break;
		case R.id.card_list_reqerr:
			this.cardListView.startRefresh();
			break;
		case R.id.card_mgr_add:
			this.openAddCardActivity();
			break;
		case R.id.commit_update:
			// The verification step is checked first, so the same commit button serves the login
			// dialog and both verification dialogs. Which code is required depends on ebankImport.
			if (this.inVerifyStep) {
				if (this.ebankImport) { //短信验证码
					if (TextUtils.isEmpty(this.smsCodeEdit.getText().toString().trim())) {
						this.showToast("请输入短信验证码");
						this.updating = false;
					} else {
						this.submitSmsCode();
					}

				} else { //图片验证码
					if (TextUtils.isEmpty(this.imageCodeEdit.getText().toString().trim())) {
						this.showToast("请输入图片验证码");
						this.updating = false;
					} else {
						this.submitImageCode();
					}
				}
				break;
			}
			// Validation stops at the first missing field. For online banking with a saved
			// password, only the auth code is required, and only when needAuthCode is set.
			// Otherwise account, password and auth code are checked in that order. Mail import
			// only needs a password when none is saved.
			if (this.ebankImport) {
				if (this.pwdSaved) {
					if (this.needAuthCode && TextUtils.isEmpty(this.authCodeEdit.getText().toString().trim())) {
						this.showToast("请输入验证码");
						this.updating = false;
						break;
					}
				} else if (TextUtils.isEmpty(this.accountEdit.getText().toString().trim())) {
					this.showToast("请输入账号");
					this.updating = false;
					break;
				} else if (TextUtils.isEmpty(this.pwdEdit.getText().toString().trim())) {
					this.showToast("请输入密码");
					this.updating = false;
					break;
				} else if (this.needAuthCode && TextUtils.isEmpty(this.authCodeEdit.getText().toString().trim())) {
					this.showToast("请输入验证码");
					this.updating = false;
					break;
				}
			} else if (!this.pwdSaved) {
				String str = this.pwdEdit.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					this.showToast("请输入邮箱密码");
					this.updating = false;
					break;
				}
			}
			// The login dialog is closed only after every check passes, so a failed check leaves
			// the user's input in place.
			if ((this.authDialog != null) && (this.authDialog.isShowing())) {
				this.authDialog.dismiss();
			}
			if (ebankImport) {
				this.submitEbankUpdate();
			} else {
				this.submitMailUpdate();
			}
			break;
		case R.id.auth_image:
			// In the mail verification step the image-code dialog's captcha is refreshed. Anywhere
			// else the bank login image is reloaded.
			if ((this.inVerifyStep) && (!this.ebankImport)) {
				this.fetchAuthImage();
			} else {
				this.loadAuthImage();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the new state, which is the inverse of checked, and swaps the icon to match. For
	 * example, checked true sets gx_h_icon and returns false. checked is unboxed, so it must not
	 * be null.
	 */
	public boolean toggleKeepPwdIcon(ImageView checkIcon, Boolean checked) {
		boolean bool;
		if (checked.booleanValue()) {
			checkIcon.setImageResource(R.drawable.gx_h_icon);
			bool = false;
		} else {
			checkIcon.setImageResource(R.drawable.gx_q_icon);
			bool = true;
		}
		return bool;
	}


	final void openAddCardActivity() {
		Intent localIntent = new Intent();
		// A user who is not logged in is sent to log in instead of to the bank list.
		if (!AppConfig.getInstance(this.getActivity()).isLogin()) {
			localIntent.setClass(this.getActivity(), LoginActivity.class);
		} else {
			localIntent.setClass(this.getActivity(), BankListActivity.class);
		}
		this.getActivity().startActivity(localIntent);
	}


	private void refreshCardFlags() {
		// Maps the card's string flags onto booleans. isSavePwd empty or "1" gives pwdSaved false,
		// and any other value such as "0" gives true. importType "1" means mail import, and empty
		// or any other value means online banking.
		this.currentCard = this.cards.get(this.selectedIndex);
		if (TextUtils.isEmpty(this.currentCard.getIsSavePwd())) {
			this.pwdSaved = false;
		} else if (this.currentCard.getIsSavePwd().equals("1")) {
			this.pwdSaved = false;
		} else {
			this.pwdSaved = true;
		}
		if (TextUtils.isEmpty(this.currentCard.getImportType())) {
			this.ebankImport = true;
		} else if (this.currentCard.getImportType().equals("1")) {
			this.ebankImport = false;
			// Mail import never uses the bank auth code. needAuthCode only becomes true again when
			// configureAuthDialog runs for an online-banking card.
			this.needAuthCode = false;
		} else {
			this.ebankImport = true;
		}
	}

	final void refreshCardList() {
		// With no network the list is hidden and the error view is shown. Tapping that view calls
		// startRefresh again.
		if (!Utility.isNetworkAvailable(getActivity())) {
			this.cardListView.setVisibility(View.GONE);
			this.cardListView.stopRefresh();
			this.reqErrorView.setNetError("");
			this.reqErrorView.setVisibility(View.VISIBLE);
		} else {
			// Header and footer stay hidden until there are cards to summarise.
			if (this.cards.isEmpty()) {
				this.collectHeader.setVisibility(View.GONE);
				this.addCardFooter.setVisibility(View.GONE);
			}
			this.cardListView.setVisibility(View.VISIBLE);
			this.reqErrorView.setVisibility(View.GONE);
			this.noCardView.setVisibility(View.GONE);
			if (AppConfig.getInstance(this.getActivity()).isLogin()) {
				String url = AppConfig.getInstance(this.getActivity()).getUserCardInfoUrl();
				// The parser runs with the shared handler and posts the loaded cards back through
				// it.
				this.cardListParser = new CardListParser(this.getActivity(), this.handler, url);
				this.cardListParser.start();
				this.loadStarted = true;
			} else {
				// A logged-out user gets an emptied list and the no-card view.
				this.cardListView.stopRefresh();
				this.cards.clear();
				this.cardListAdapter.setCards(this.cards);
				this.cardListAdapter.notifyDataSetChanged();
				this.cardListView.setVisibility(View.GONE);
				this.noCardView.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void setActive(boolean isActive) {
		// Only stops the refresh indicator when the tab becomes active before any load has
		// started. It never starts a load itself.
		if ((isActive) && (!this.loadStarted)) {
			if (this.cardListView != null) {
				this.cardListView.stopRefresh();
			}
		}
	}

	@Override
	public void onRefresh() {
		this.refreshCardList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears queued handler messages with this code once the view hierarchy is destroyed.
		this.handler.removeMessages(1048576);
	}

	@Override
	public void onUpdateClicked(int position) {
		// supportBanks must already be filled, because it is dereferenced here without a null
		// check.
		this.supportBank = this.supportBanks.get(this.cards.get(position).getBankId());
		if (this.supportBank == null) {
			this.showToast("银行配置升级中,请耐心等待");
		} else if (this.updating) {
			this.showToast("您有账单正在更新, 请耐心等待");
		} else {
			this.selectedIndex = position;
			this.refreshCardFlags();
			if (this.ebankImport) {
				if (!this.supportBank.getSupportEbank()) {
					this.showToast("服务升级中，敬请期待！");
				} else {
					// Shows the login dialog, then loads the bank verification image into it.
					this.showAuthDialog();
					this.loadAuthImage();
				}
			} else {
				// Mail cards are rejected by mail type first, then by bank support. With a saved
				// password, the update is submitted at once and no dialog is shown.
				if (!this.isMailTypeSupported(this.currentCard.getMailType())) {
					this.showToast("暂不支持该类型邮箱");
				} else if (!this.supportBank.getSupportEmail()) {
					this.showToast("服务升级中，敬请期待！");
				} else if (!this.pwdSaved) {
					this.showAuthDialog();
				} else {
					this.submitMailUpdate();
				}
			}
		}
	}

	@Override
	public void onBankSelected(String bankId) {
		// Unknown bank ids are ignored.
		SupportBankData supportBankData = this.supportBanks.get(bankId);
		if (supportBankData != null) {
			Intent localIntent = new Intent(this.getActivity(), AddCreditCardActivity.class);
			localIntent.putExtra("SupportBankData", supportBankData);
			this.startActivity(localIntent);
		}
	}


	/**
	 * Compares the decimal text of mailType with each listed entry, so mailType 3 matches "3".
	 * When the list is empty, every type is supported.
	 */
	public boolean isMailTypeSupported(int mailType) {
		boolean supported = true;
		if (Utility.isListNotEmpty(EmailImportFragment.unsupportedMailTypes)) {
			Iterator<String> localIterator = EmailImportFragment.unsupportedMailTypes.iterator();
			while (localIterator.hasNext()) {
				String str = localIterator.next();
				if (("" + mailType).equals(str)) {
					supported = false;
					break;
				}
			}
		}
		return supported;
	}

	public void loadAuthImage() {
		// A pending or running download is cancelled first, so a slow earlier image cannot
		// overwrite a newer one.
		if ((this.authImageTask != null) && (this.authImageTask.getStatus() != AsyncTask.Status.FINISHED)) {
			this.authImageTask.cancel(true);
		}
		String url = AppConfig.getInstance(getActivity()).getBankVerifyCodeUrl();
		this.authImageTask = new ImageDownloadTask(this.getActivity(), url, cards.get(selectedIndex).getBankId(), this.authImageView);
		this.authImageTask.setCallback(new CardImageCallback(this));
		this.authImageTask.execute(new String[0]);
	}


	final void showAuthDialog() {
		// The dialog is created on the first call, and creation configures it. A later call
		// reconfigures and clears the dialog only when it is not already showing; otherwise it
		// does nothing.
		if (this.authDialog == null) {
			this.createAuthDialog();
			this.authDialog.show();
		} else if (!this.authDialog.isShowing()) {
			this.configureAuthDialog();
			this.authCodeEdit.setText("");
			this.accountEdit.setText("");
			this.pwdEdit.setText("");
			this.confirmPwdEdit.setText("");
			// Resets keepPwd to false each time the dialog is reopened.
			if (this.keepPwd) {
				this.keepPwd = this.toggleKeepPwdIcon(this.keepPwdCheckIcon, this.keepPwd);
			}
			// configureAuthDialog only ever shows the confirm field, so it is hidden here for any
			// mail type other than 0.
			if (this.currentCard.getMailType() != 0) {
				this.confirmPwdEdit.setVisibility(View.GONE);
			}
			this.authDialog.show();
		}
	}

	private void createAuthDialog() {
		this.authDialog = new AuthLoginDialog(this.getActivity(), this.pwdSaved,
				this.ebankImport);
		this.authDialog.setCanceledOnTouchOutside(true);
		this.authCodeLayout = this.authDialog.findViewById(R.id.show_auth_code);
		this.authCodeEdit = (EditText) this.authDialog.findViewById(R.id.auth_code);
		this.accountEdit = (TextView) this.authDialog.findViewById(R.id.edit_account);
		this.pwdEdit = (EditText) this.authDialog.findViewById(R.id.auth_pwd);
		this.confirmPwdEdit = (EditText) this.authDialog.findViewById(R.id.inde_pwd);
		this.keepPwdCheckIcon = (ImageView) this.authDialog.findViewById(R.id.autoImportCheckBox);
		this.keepPwdTip = (TextView) this.authDialog.findViewById(R.id.keeppwd_tip);
		this.keepPwdView = this.authDialog.findViewById(R.id.keeppwd);
		this.keepPwdView.setOnClickListener(this);
		this.attribute1Edit = (EditText) this.authDialog.findViewById(R.id.attribute1);
		this.attribute2Edit = (EditText) this.authDialog.findViewById(R.id.attribute2);
		this.authImageView = (ImageView) this.authDialog.findViewById(R.id.auth_image);
		this.authImageView.setOnClickListener(this);
		this.authLoadingView = this.authDialog.findViewById(R.id.loading_image);
		this.text1View = (TextView) this.authDialog.findViewById(R.id.text1);
		this.text2View = (TextView) this.authDialog.findViewById(R.id.text2);
		this.commitButton = (Button) this.authDialog.findViewById(R.id.commit_update);
		this.commitButton.setOnClickListener(this);
		this.authDialog.findViewById(R.id.update_close)
				.setOnClickListener(new CardConfirmDismissListener(this));
		// Must run after the field lookups above, because it sets visibility and hints on those
		// fields.
		this.configureAuthDialog();
	}

	final void showSendCodeDialog() {
		// Reuses the dialog and its views. Only the first build wires listeners and switches it to
		// the next-step layout.
		if (this.smsCodeDialog != null) {
			this.smsCodeDialog.show();
		} else {
			this.smsCodeDialog = new AuthLoginDialog(this.getActivity(), this.pwdSaved,
					this.ebankImport);
			this.smsCodeDialog.setCanceledOnTouchOutside(false);
			this.smsCodeEdit = ((EditText) this.smsCodeDialog
					.findViewById(R.id.nextstep_edittext));
			this.requestAuthCodeView = ((TextView) this.smsCodeDialog
					.findViewById(R.id.request_authcode));
			this.requestAuthCodeView.setOnClickListener(this);
			this.countDownView = ((TextView) this.smsCodeDialog
					.findViewById(R.id.count_down));
			this.sendCodeTipView = this.smsCodeDialog.findViewById(R.id.sendcode_tip_view);
			this.phoneNumView = ((TextView) this.smsCodeDialog.findViewById(R.id.phone_num));
			// commitButton now refers to this dialog's button.
			this.commitButton = ((Button) this.smsCodeDialog.findViewById(R.id.commit_update));
			this.commitButton.setOnClickListener(this);
			this.smsCodeDialog.showNextStep();
			this.smsCodeDialog.findViewById(R.id.update_close)
					.setOnClickListener(new CardUpdateDismissListener(this));
			this.smsCodeDialog.show();
		}
	}

	final void showImageCodeDialog() {
		// Each time the dialog is shown, a fresh captcha is fetched.
		if (this.imageCodeDialog != null) {
			this.imageCodeDialog.show();
			this.fetchAuthImage();
		} else {
			this.imageCodeDialog = new AuthLoginDialog(this.getActivity(), this.pwdSaved,
					this.ebankImport);
			this.imageCodeDialog.setCanceledOnTouchOutside(false);
			this.imageCodeEdit = ((EditText) this.imageCodeDialog
					.findViewById(R.id.auth_code));

			this.imageCodeView = ((ImageView) this.imageCodeDialog
					.findViewById(R.id.auth_image));
			this.imageCodeView.setOnClickListener(this);
			this.imageCodeLoadingView = this.imageCodeDialog.findViewById(R.id.loading_image);
			this.commitButton = ((Button) this.imageCodeDialog.findViewById(R.id.commit_update));
			this.commitButton.setOnClickListener(this);
			// Hides the dialog's other sections, leaving the image-code input.
			this.imageCodeDialog.hideAll();
			this.imageCodeDialog.findViewById(R.id.update_close)
					.setOnClickListener(new CardRefreshDismissListener(this));
			this.imageCodeDialog.show();
			this.fetchAuthImage();
		}
	}

	final void fetchAuthImage() {
		// Same cancel-before-restart rule as loadAuthImage, but for the captcha task.
		if ((this.captchaTask != null) && (this.captchaTask.getStatus() != AsyncTask.Status.FINISHED)) {
			this.captchaTask.cancel(true);
		}
		String url = AppConfig.getInstance(getActivity()).getEmailCodeUrl();
		CommonParams.fillCommonParams(getActivity(), requestParams);
		this.requestParams.put("bankId", this.cards.get(this.selectedIndex).getBankId());
		this.captchaTask = new ImageDownloadTask(this
				.getActivity(), url, requestParams,
				new CardCaptchaListener(this));
		// Runs with a single empty-string argument. The listener receives the result.
		this.captchaTask.execute(new String[] { "" });
	}

	private void submitEbankUpdate() {
		this.updating = true;
		String url = AppConfig.getInstance(this.getActivity()).getBankBillUrl();
		CommonParams.fillCommonParams(getActivity(), requestParams);
		// Non-secret fields go into the shared map. Encoded credentials go only into the copy
		// below, so they are not left in requestParams for later requests.
		this.requestParams.put("bankRand", this.authCodeEdit.getText().toString());
		this.requestParams.put("bankId", this.cards.get(this.selectedIndex).getBankId());
		this.requestParams.put("card4Num", this.cards.get(this.selectedIndex).getCardNum());
		this.requestParams.put("idCard6Num", this.attribute1Edit.getText().toString()
				.trim());
		this.requestParams.put("attribute2", this.attribute2Edit.getText().toString()
				.trim());
		// type "1" is sent for online-banking import, while submitMailUpdate sends "5".
		this.requestParams.put("type", "1");
		HashMap<String, String> params = new HashMap<>(this.requestParams);
		if (!this.pwdSaved) {
			params.put("idCardNo", DataEncoder.encode(this.accountEdit.getText().toString()
					.trim()));
			params.put("bankPwd", DataEncoder.encode(this.pwdEdit.getText().toString()
					.trim()));
			String str = this.keepPwd ? "0" : "1";
			params.put("iskeep", str);
		}
		new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new CardUpdateResponseCallback(this));
		// The card's row is marked with update state 0 and redrawn before the server replies.
		this.cards.get(selectedIndex).setUpdateState(0);
		this.cardListAdapter.notifyDataSetChanged();
	}

	private void submitMailUpdate() {
		this.updating = true;
		String url = AppConfig.getInstance(this.getActivity()).getEmailBillUrl();
		CommonParams.fillCommonParams(getActivity(), requestParams);
		// Keyed by the card's id rather than its bank id. Like the online-banking path, the mail
		// password goes only into the copied map.
		this.requestParams.put("billId", this.cards.get(this.selectedIndex).getId());
		this.requestParams.put("mailType", "" + this.cards.get(this.selectedIndex).getMailType());
		this.requestParams.put("client", "0");
		this.requestParams.put("type", "5");
		HashMap<String, String> params = new HashMap<>(this.requestParams);
		if (!this.pwdSaved) {
			params.put("mailPwd",
					DataEncoder.encode(this.pwdEdit.getText().toString().trim()));
			params.put("confirmpassword",
					DataEncoder.encode(this.confirmPwdEdit.getText().toString().trim()));
			String str = this.keepPwd ? "0" : "1";
			params.put("iskeep", str);
		}
		new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new CardResponseCallback(this));
		// Same early row-state change as submitEbankUpdate.
		this.cards.get(this.selectedIndex).setUpdateState(0);
		this.cardListAdapter.notifyDataSetChanged();
	}

	private void initTaskRunnable() {
		this.taskRunnable = new CardTaskRunnable(this);
	}


	public void configureAuthDialog() {
		if (this.ebankImport) {
			// A toast is shown only when supportBanks is null or empty. A missing bank, no login
			// types or no type named creditLoginTypeName make the method return silently, skipping
			// setTitle as well.
			if ((this.supportBanks == null) || (this.supportBanks.size() < 1)) {
				this.showToast("获取银行配置信息失败");
				return;
			} else {
				this.supportBank = this.supportBanks.get(this.cards.get(this.selectedIndex).getBankId());
			}
			if ((this.supportBank == null)
					|| (this.supportBank.getLoginTypeList().size() < 1)) {
				return;
			} else {
				this.loginType = null;
				// The loop does not break, so when several login types share the name, the last
				// one wins.
				for (EbankLoginType type : this.supportBank.getLoginTypeList()) {
					if (type.getLoginTypeName().equals(this.creditLoginTypeName)) {
						this.loginType = type;
					}
				}
				if (this.loginType == null) {
					return;
				}
				// Uses the first account type, so the list must not be empty.
				this.accountType = this.loginType.getAccountTypeList().get(0);
				if (this.accountType.isShowAuthCode()) {
					this.authCodeLayout.setVisibility(View.VISIBLE);
					this.needAuthCode = true;
				} else {
					this.authCodeLayout.setVisibility(View.GONE);
					this.needAuthCode = false;
				}
				// A saved password hides the account, password and keep-password fields, leaving
				// only the auth code and attributes.
				if (this.pwdSaved) {
					this.pwdEdit.setVisibility(View.GONE);
					this.accountEdit.setVisibility(View.GONE);
					this.keepPwdView.setVisibility(View.GONE);
				} else {
					this.pwdEdit.setVisibility(View.VISIBLE);
					this.accountEdit.setVisibility(View.VISIBLE);
					this.keepPwdView.setVisibility(View.VISIBLE);
					this.keepPwdTip.setText("记住密码");
				}
				this.pwdEdit.setHint(this.accountType.getPasswordHint());
				this.accountEdit.setHint(this.accountType.getAccountTypeName());
				// Each attribute field is shown only when the account type gives it a label, and
				// that label becomes its hint.
				if (!TextUtils.isEmpty(this.accountType.getAttribute1())) {
					this.attribute1Edit.setVisibility(View.VISIBLE);
					this.attribute1Edit.setHint(this.accountType.getAttribute1());
				} else {
					this.attribute1Edit.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(this.accountType.getAttribute2())) {
					this.attribute2Edit.setVisibility(View.VISIBLE);
					this.attribute2Edit.setHint(this.accountType.getAttribute2());
				} else {
					this.attribute2Edit.setVisibility(View.GONE);
				}
			}
		} else {
			this.authCodeLayout.setVisibility(View.GONE);
			this.accountEdit.setVisibility(View.VISIBLE);
			this.accountEdit.setHint("输入邮箱账号");
			this.pwdEdit.setVisibility(View.VISIBLE);
			this.pwdEdit.setHint("输入邮箱密码");
			int mailType = this.currentCard.getMailType();
			// Only mail type 0 shows the confirm-password field here. Other types are hidden in
			// showAuthDialog.
			if (mailType == 0) {
				this.confirmPwdEdit.setVisibility(View.VISIBLE);
			}
			this.keepPwdView.setVisibility(View.VISIBLE);
			this.keepPwdTip.setText("同意自动导入新账单服务");
		}
		this.authDialog.setTitle(this.ebankImport);
	}


	public void showProgress() {
		// One loading dialog is created lazily and reused.
		if (this.progressDialog == null) {
			this.progressDialog = Utility.createLoadingDialog(this
					.getActivity());
		}
		this.progressDialog.show();
	}

	public void dismissProgress() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
	}

	void showToast(String message) {
		// Skipped once the fragment is detached, because getActivity would return null.
		if (this.isAdded()) {
			Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	final void updateTotalNeedPay() {
		float totalNeedPay = 0.0F;
		// Adds needPay of cards whose repaymentFlag is "0". A needPay that cannot be parsed counts
		// as 0. The sum is rounded to two decimals, so needPay "100.5" and "abc" with flag "0",
		// plus "20" with flag "1", show 100.5. An empty list shows 0.0.
		if (Utility.isListNotEmpty((List) this.cards)) {
			float needpay = 0.0F;
			for (CardData card : this.cards) {
				if ("0".equals(card.getRepaymentFlag())) {
					float f2 = 0.0F;
					try {
						f2 = Float.valueOf(card.getNeedPay()).floatValue();
					} catch (Exception e) {
					}
					needpay += f2;
				}
			}
			totalNeedPay = Math.round(needpay * 100.0F) / 100.0F;
		}
		this.totalNeedPayView.setText("" + totalNeedPay);
	}

	private void updateRepaymentStatus(String cardId, String repaymentStatus) {
		String url = AppConfig.getInstance(getActivity()).getChangeRepaymentStatusUrl();
		CommonParams.fillCommonParams(getActivity(), requestParams);
		this.requestParams.put("billId", cardId);
		this.requestParams.put("repaymentStatus", repaymentStatus);
		// Posts the new status to the server. The callback does not change local state, so the
		// local flag set before this call is kept.
		new ApiRequest.Builder().setUrl(url).setHeaders(this.requestParams).enqueue(new CardEmptyCallback(this));
	}

	private void setCardRepaymentFlag(String cardId, boolean payFlag) {
		// Only the first card whose id matches is updated. A null or empty cardId changes nothing.
		// payFlag true stores "1", which drops the card from the total, and false stores "0".
		for (CardData card : this.cards) {
			if ((!TextUtils.isEmpty(cardId)) && (cardId.equals(card.getId()))) {
				String str = payFlag ? "1" : "0";
				card.setRepaymentFlag(str);
				this.cardListAdapter.notifyDataSetChanged();
				this.collectAdapter.notifyDataSetChanged();
				this.updateTotalNeedPay();
				this.updateRepaymentStatus(cardId, str);
				break;
			}
		}
	}

	/**
	 * Handles the two actions registered in onCreate: a list reload, or a pay-flag change that
	 * carries the card id and flag as extras.
	 */
	private class CardBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			if (paramIntent != null) {
				if ("com.ralbemex.action.BCAST_REFRESHCARDLIST".equals(paramIntent.getAction())) {
					if (cardListView != null) {
						cardListView.stopRefresh();
						cardListView.startRefresh();
					}
				} else if ("com.ralbemex.action.BCAST_UPDATEPAYFLAG".equals(paramIntent.getAction())) {
					String cardId = paramIntent.getStringExtra("BCAST_VALUE_KEY_CARDID");
					// A missing flag extra defaults to false, which marks the card as unpaid.
					boolean payFlag = paramIntent.getBooleanExtra("BCAST_VALUE_KEY_FLAG", false);
					setCardRepaymentFlag(cardId, payFlag);
				}
			}
		}
	}

	/**
	 * Given to both adapters, so a flag changed in a popup goes through the same path as the
	 * broadcast.
	 */
	class PayFlagListener implements RepaymentPopup.RepaymentCallback {
		@Override
		public void onPayFlagChanged(String cardId, boolean payFlag) {
			setCardRepaymentFlag(cardId, payFlag);
		}
	}
}
