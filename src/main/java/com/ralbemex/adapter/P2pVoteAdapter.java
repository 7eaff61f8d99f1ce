/*
 * Lists products with a vote button and records the user's multi-choice vote for each one.
 * getItemView checks a per-product flag in SharedPreferences and shows either a clickable vote
 * button or a greyed, non-clickable voted label. A click reaches showVoteDialog through
 * VoteClickListener, and the shared dialog calls onSubmit. onSubmit stores the flag, rebinds the
 * list, reports the increased counts through VoteListener, and sends the choices to the server
 * with VoteRequestCallback.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.FinancialProductBean;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.MultiSelectDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.ralbemex.net.CommonParams;
import com.huishuakapa6.credit.R;

import java.util.Arrays;
import java.util.HashMap;

public class P2pVoteAdapter extends BaseListAdapter<FinancialProductBean> implements MultiSelectDialog.OnSubmitListener {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * keys and labels are parallel arrays: index i of keys is the request parameter for label i,
	 * and the same index picks the count in onSubmit's voteCounts, so the three orders must match.
	 */
	private String[] keys={"profitNum",
			               "convenienceNum",
			               "inTimeNum",
			               "safeNum"};
	private String[] labels={"收益率高","购买方便","到账及时","安全性好"};
	private MultiSelectDialog voteDialog;
	private VoteListener listener;

	/**
	 * The four counts arrive in the same order as keys.
	 */
	static public interface VoteListener{
		public void onVoted(String pid,int profitVote,int convenienceVote,int intimeVote,int safeVote);
	}

	public P2pVoteAdapter(Context context,VoteListener listener) {
		super(context);
		prefs=context.getSharedPreferences("P2PSUPPORT_SPINFO",
				android.content.Context.MODE_PRIVATE);
		editor = prefs.edit();
		// One dialog serves every row. showVoteDialog retitles it and sets the product id before
		// each showing.
		voteDialog=new MultiSelectDialog(context,"投票",Arrays.asList(labels),Arrays.asList(keys),this);
		this.listener=listener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.p2pdetail_summary_item, parent, false);
		}
		ImageView p2pLogo=ViewHolder.get(convertView, R.id.p2p_compare_logo);
		TextView p2pTitle=ViewHolder.get(convertView, R.id.p2p_compare_title);
		TextView p2pYearRate=ViewHolder.get(convertView, R.id.p2p_compare_yearrate);
		TextView p2pDayProfit=ViewHolder.get(convertView, R.id.p2p_compare_dayprofit);
		TextView p2pSupport=ViewHolder.get(convertView, R.id.p2p_compare_support);
		
		final FinancialProductBean bean = data.get(position);
		Utility.displayImage(p2pLogo, bean.getPLogo(), R.drawable.round_default, null);
		p2pTitle.setText(bean.getPName());
		p2pYearRate.setText(bean.getYearRate()+"%");
		p2pDayProfit.setText(bean.getDayProfit()+"");
		// The voted state is stored only in local preferences under "P2PSUPPORT_INDEX" plus the
		// pid.
		boolean hasVoted=prefs.getBoolean("P2PSUPPORT_INDEX"+bean.getPid(),false);
		if (!hasVoted){
			// Both branches set text, color, background and clickability, because rows are
			// recycled between voted and unvoted products.
			p2pSupport.setText("投票");
			p2pSupport.setTextColor(Color.parseColor("#4c93e5"));
			p2pSupport.setClickable(true);
			p2pSupport.setBackgroundResource(R.drawable.round_blue_shape);
			p2pSupport.setOnClickListener(new VoteClickListener(this, bean));
		}else{
			p2pSupport.setClickable(false);
			p2pSupport.setText("已投票");
			p2pSupport.setBackgroundResource(R.drawable.round_gray_shape);
			p2pSupport.setTextColor(Color.parseColor("#616161"));
		}
		return convertView;
	}

	void showVoteDialog(String title,String id){
		voteDialog.setTitle("投票"+title);
		// The id given here comes back as the id argument of onSubmit.
		voteDialog.setDefaultValue(id);
		voteDialog.show();
	}

	@Override
	public void onSubmit(String id, HashMap<String, String> param) {
		// commit writes the flag synchronously before the rebind, so the row shows the voted label
		// at once.
		editor.putBoolean("P2PSUPPORT_INDEX"+id,true);
		editor.commit();
		notifyDataSetChanged();
		// If the id is not in the current list, findProduct returns null and the exception is
		// swallowed. The listener is then skipped, but the request below is still sent.
		try {
			int[] voteCounts={findProduct(id).getProfitNum(),
					findProduct(id).getConvenienceNum(),
					findProduct(id).getInTimeNum(),
					findProduct(id).getSafeNum()};
			// Only the value "1" counts. Example: param {profitNum:"1", safeNum:"0"} with counts
			// {3,5,2,7} gives {4,5,2,7}.
			for (int i=0;i<keys.length;i++){
				String key=keys[i];
				String value=param.get(key);
				if (TextUtils.isEmpty(value))
					continue;
				if ("1".equals(value)){
					voteCounts[i]++;
				}
			}
			listener.onVoted(id,voteCounts[0],voteCounts[1],voteCounts[2],voteCounts[3]);
		} catch (Exception e) {
		}
		String url= AppConfig.getInstance(context).getEditFinProUrl();
		// The common parameters, all vote choices and the pid are all sent as request headers.
		HashMap<String,String> requestMaps=CommonParams.buildCommonParams(context);
		requestMaps.putAll(param);
		requestMaps.put("pid",id);
		new ApiRequest.Builder().setUrl(url).setHeaders(requestMaps).
				enqueue(new VoteRequestCallback(this));

	}

	/**
	 * Linear search over the list. A null or empty pid, or an id that matches nothing, returns
	 * null.
	 */
	private FinancialProductBean findProduct(String pid){
		if (!TextUtils.isEmpty(pid)){
			for(FinancialProductBean bean:data){
				if (pid.equals(bean.getPid()))
					return bean;
			}
		}
		return null;
	}
}
