/*
 * Hosts FragmentCIAccountList in the credit_info_account_list container and holds no other logic.
 * Its click handler is empty, and it exposes a shared formatter for the yyyy-MM-dd HH:mm:ss
 * pattern.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.huishuakapa6.credit.R;

import java.text.SimpleDateFormat;

public class CreditInfoAccountListActivity extends BaseActivity implements View.OnClickListener {

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_credit_info_account_list);
		showAccountList();
	}
	
	private void showAccountList(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears any fragment already in the container, such as one restored after
        // recreation.
        transaction.replace(R.id.credit_info_account_list, new FragmentCIAccountList());
        transaction.commit();
    }

	@Override
	public void onClick(View v) {
		
	}

}
