/*
 * Reports a click on a tool cell as an operation event that carries the tool's id; it starts no
 * screen itself.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.ToolInfo;
import com.ralbemex.util.Utility;

class ToolClickListener implements View.OnClickListener { 
	final ToolAdapter adapter;
	final ToolInfo info;
	ToolClickListener(ToolAdapter adapter, ToolInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		Utility.trackOperationEvent(adapter.context, "TOOL", "19", "",info.getId(), "");
	}
}
