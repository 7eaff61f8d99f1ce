/*
 * Offers repayment actions in a dialog: opening Alipay or WeChat, or flipping an order's paid flag
 * through a callback. setData stores the amount, order id and paid state. toggle() builds the
 * dialog from those values on first use. On later calls it either dismisses the dialog or
 * refreshes the amount and flag texts before reshowing it. Each click handler dismisses the
 * dialog, and the paid field changes only through setData.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;
import com.ralbemex.util.WeChatHelper;

public class RepaymentPopup implements OnClickListener {
	
	private Context context;
	private Dialog dialog;
	private String amount;
	private String orderId;
	private boolean paid = false;
	private RepaymentCallback callback;
	private TextView amountView;
	private TextView payFlagView;
	private WeChatHelper helper;
	
	/**
	 * Receives the order id and the requested new state, which is always the inverse of the
	 * current paid flag.
	 */
	public interface RepaymentCallback {
		void onPayFlagChanged(String orderid, boolean paied);
	}
	
	public RepaymentPopup(Context context, RepaymentCallback _callback){
		this.context = context;
		this.callback = _callback;
		helper = new WeChatHelper(context);
	}
	
	public void setData(String _amount, String _orderid, boolean _paid){
		this.amount = _amount;
		this.orderId = _orderid;
		this.paid = _paid;
	}
	
	/**
	 * Call setData first, because the texts are built from amount and paid when the dialog is
	 * shown.
	 */
	public void toggle(){
		if(dialog == null){
    		LayoutInflater inflater = LayoutInflater.from(context);
    		View popView = inflater.inflate(R.layout.repayment_pop, null);
    		amountView = (TextView)popView.findViewById(R.id.repaymentpop_value);
    		// The label reads "amount due:" followed by the stored amount string as given, with no
    		// formatting.
    		amountView.setText("应还金额:" + amount);
    		payFlagView = (TextView)popView.findViewById(R.id.repaymentpop_payflaghint);
    		// When the order is already paid, the row offers "mark as unpaid" with the paid icon;
    		// otherwise it offers "mark as paid" with the not-paid icon.
    		if(paid){
    			payFlagView.setText("标记为未还");
    			payFlagView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.repayment_pop_payed),null,null,null);
    		}else{
    			payFlagView.setText("标记为已还");
    			payFlagView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.repayment_pop_notpay),null,null,null);
    		}

    		popView.findViewById(R.id.repaymentpop_alipay).setOnClickListener(this);
    		popView.findViewById(R.id.repaymentpop_wechart).setOnClickListener(this);
    		View payFlagLayout = popView.findViewById(R.id.repaymentpop_payflag);
    		popView.findViewById(R.id.repaymentpop_payflag).setOnClickListener(this);
    		// The flag row is hidden when there is no order id or no callback, so its click never
    		// reaches a null callback. This visibility is decided only when the dialog is first
    		// built and is not rechecked on reshow.
    		if(TextUtils.isEmpty(orderId) || callback == null){
    			payFlagLayout.setVisibility(View.GONE);
    		}else{
    			payFlagLayout.setVisibility(View.VISIBLE);
    		}
    		
        	dialog = new Dialog(context, R.style.dialog);
        	dialog.setCanceledOnTouchOutside(true);
        	
        	dialog.setContentView(popView);
    		dialog.show();
    	} else {
    		if (dialog.isShowing()) {
    			dialog.dismiss();
    		} else {
    			// Reshowing refreshes only the amount and flag texts from the latest setData; the
    			// dialog and its listeners are reused.
    			amountView.setText("应还金额:" + amount);
    			if(paid){
        			payFlagView.setText("标记为未还");
        			payFlagView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.repayment_pop_payed),null,null,null);
        		}else{
        			payFlagView.setText("标记为已还");
        			payFlagView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.repayment_pop_notpay),null,null,null);
        		}
    			dialog.show();
    		}
    	}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.repaymentpop_alipay:
			// Alipay is opened after dismissing the dialog and WeChat before it; in both cases the
			// dialog ends up closed.
			dialog.dismiss();
			openAlipay();
			break;
		case R.id.repaymentpop_wechart:
			helper.launchWeChat();
			dialog.dismiss();
			break;
		case R.id.repaymentpop_payflag:
			// Asks for the opposite state: for example, paid=true sends false for orderId.
			callback.onPayFlagChanged(orderId, !paid);
			dialog.dismiss();
			break;
		}
	}
	
	private void openAlipay(){
		// The package is checked first because getLaunchIntentForPackage returns null for an app
		// that is not installed. Otherwise a toast saying Alipay is not installed is shown.
		if(Utility.isPackageInstalled(context, "com.eg.android.AlipayGphone")){
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "您未安装支付宝钱包", Toast.LENGTH_SHORT).show();
		}
	}
}
