/*
 * Shows the app's tools in a grid filled from RalbemexMap.getToolList. The list is padded with
 * blank entries so that the item count is a multiple of four.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.ToolAdapter;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.ToolInfo;
import com.ralbemex.ui.InnerGridView;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class ToolListActivity extends BaseActivity implements View.OnClickListener {

    private InnerGridView toolGrid;
    private ToolAdapter toolAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toollist);
        initViews();
        toolAdapter = new ToolAdapter(this);
        toolGrid.setAdapter(toolAdapter);
        ArrayList<ToolInfo> tools = RalbemexMap.getToolList();
        // pad the grid with empty cells so the last row is full
        int count = 4-tools.size()%4;
        // Worked cases: 10 tools give 4 - 2 = 2 blanks, making 12. 8 tools give 4, which fails
        // this check, so nothing is added. An empty list also gets no blanks.
        if(count<4){
            for (int i=0;i<count;i++){
                tools.add(new ToolInfo("",null,"",0));
            }
        }
        toolAdapter.replaceData(tools);
    }

    private void initViews(){
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.header_title)).setText("工具");
        toolGrid = (InnerGridView)findViewById(R.id.toollist_gridview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }
}
