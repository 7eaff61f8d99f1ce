package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ToolInfo;
import com.huishuakapa6.credit.R;

/**
 * Shows one tool on its own screen. The "TOOLID_KEY" extra is a tool id of RalbemexMap (for
 * example "1006" for the instalment calculator); the tool's fragment fills the screen and brings
 * its own header. An unknown id closes the screen again.
 */
public class ToolSingleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_single);
        ToolInfo toolInfo = RalbemexMap.getToolInf(getIntent().getStringExtra("TOOLID_KEY"));
        if (toolInfo == null) {
            finish();
            return;
        }
        // After a restart the fragment manager restores the tool itself.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, toolInfo.getFragmentClass().getName());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.tool_single_content, fragment);
            transaction.commit();
        }
    }
}
