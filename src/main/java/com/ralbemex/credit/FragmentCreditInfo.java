/*
 * Hosts the credit-info tab and chooses which child fragment fills R.id.credit_info_content, based
 * on the login flag and the credit-info status in AppConfig. The content view is inflated once,
 * reused across view recreations, and removed from any old parent before it is returned. onResume
 * re-runs the choice only when the stored status differs from lastState, which showContent records
 * only for logged-in users.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;

public class FragmentCreditInfo extends Fragment {
	
	FragmentManager fragmentManager;
	
	View contentView;
	
	int lastState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the activity's fragment manager, so the replaced fragments live at activity level
		// rather than as children of this fragment.
		fragmentManager = getActivity().getSupportFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(contentView == null){
			contentView = inflater.inflate(R.layout.fragment_credit_info, container, false);
			showContent();
		}
		// A reused view can still be attached to its previous container, and Android refuses to
		// add a view that already has a parent.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if(parent != null)
			parent.removeView(contentView);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次获取tab页面时判断login状态来决定main内容
		if(lastState != AppConfig.getInstance(getActivity()).getCreditInfoStatus()){
			showContent();
		}
	}

	public void showContent() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		boolean isLogin = AppConfig.getInstance(getActivity()).isLogin();
		if(!isLogin){
			// 没有登陆
			transaction.replace(R.id.credit_info_content, new FragmentCIMain());
			transaction.commit();
		}else{
			// 已经登陆
			int status = AppConfig.getInstance(getActivity()).getCreditInfoStatus();
			// lastState is updated only on this branch, so a logged-out pass leaves the previous
			// value in place.
			lastState = status;
			// Example: status 100 or 200 gives FragmentCIMain, 301 gives the apply screen without
			// a back button, 310 gives FragmentCILogin, and 450 gives FragmentCIAccountList. A
			// status such as 250 matches no branch, and an empty transaction is committed.
			if(status <= 100){
				transaction.replace(R.id.credit_info_content, new FragmentCIMain());
			}else if(status == 200){
			    transaction.replace(R.id.credit_info_content, new FragmentCIMain());
			}else if(status == 301){
				// deal-after-apply界面
				FragmentCIDealAfterApply applyFragment = new FragmentCIDealAfterApply();
				Bundle args = new Bundle();
				args.putBoolean("showBack", false);
				applyFragment.setArguments(args);
				transaction.replace(R.id.credit_info_content, applyFragment);
			}else if(status == 310){
				transaction.replace(R.id.credit_info_content, new FragmentCILogin());
			}else if(status >= 400){
				transaction.replace(R.id.credit_info_content, new FragmentCIAccountList());
			}
			transaction.commit();
		}
		
	}
}
