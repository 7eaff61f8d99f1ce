/*
 * Builds the pull-to-refresh header. While the user pulls, setVisiableHeight sets the inner
 * layout's height directly and passes it to an animated hint drawable together with an 80 dp full
 * height. In state 2 a progress view replaces the hint. Call setFirstShowHeader before initView,
 * because initView reads the flag. Call initView before setState or setVisiableHeight, because
 * those use the views it creates.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class XListViewHeader extends LinearLayout {

	private LinearLayout headerLayout;
	private View hintView;
	private View progressView;
	private SaleAnimDrawable arrowDrawable;
	private float fullHeight;
	public XListViewHeader(Context context) {
		super(context);
	}
	private boolean firstShowHeader=false;
	public void setFirstShowHeader(boolean flag){
		firstShowHeader=flag;
	}
	public void initView() {

		// Skipped in layout editor previews, which leaves the child views null.
		if (!isInEditMode()) {
			// Height 0 keeps the header collapsed until it is pulled; WRAP_CONTENT shows it at its
			// natural size when firstShowHeader is set.
			int h=0;
			if(firstShowHeader){
				h=ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			fullHeight=Utility.dipToPx(getContext(), 80);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
			headerLayout= (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header, null);
			addView(headerLayout, lp);
			hintView=headerLayout.findViewById(R.id.xlistview_header_hint);
			progressView=headerLayout.findViewById(R.id.xlistview_header_progressbar);
			arrowDrawable = new SaleAnimDrawable(getContext());
			hintView.setBackgroundDrawable(arrowDrawable);

		}
	}
	private int state=0;
	public void setState(int state) {
		if (state == 2) {
			progressView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		} else {
			progressView.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		}
		this.state=state;
	}
	public void setVisiableHeight(int height) {
		// Heights of zero or less clamp to 0 and reset the state to 0, which brings back the hint.
		if (height <= 0){
			height = 0;
			setState(0);
		}
		LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
		lp.height = height;
		headerLayout.setLayoutParams(lp);
		arrowDrawable.updateProgress(height, fullHeight);
	}

	/**
	 * Returns the laid-out height, which can lag a height just set until the next layout pass.
	 */
	public int getVisiableHeight() {
		return headerLayout.getHeight();
	}
}
