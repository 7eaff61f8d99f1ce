/*
 * Shows a computed housing tax result that is passed in as a Parcelable under "result". bindResult
 * writes each amount with two decimals, plus the detail texts, into the views that initViews
 * looked up. It then uses the result type to choose which groups of rows are visible. showContents
 * first hides a fixed set of row groups through hideAllContents and then shows the groups it is
 * given. The header's right button opens TaxShowActivity with the rates, while the back and
 * recalculate buttons both close this screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.TaxResultData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class TaxResultActivity extends BaseActivity implements View.OnClickListener {

    private View qishuiContent, zengzhishuiContent, gerenshuiContent,
            zonghedeContent, fangwuContent, jiaoyifeiContent, chanquanContent, gongbenContent,sumContent;
    private TextView qishuiText,zengzhishuiText,gerenshuiText,zonghedeText,fangwuText,jiaoyifeiText,
            chanquanText,sumText;
    private TextView qishuiDetail,zengzhishuiDetail,gerenshuiDetail,zonghedeDetail,fangwuDetail,jiaoyiDetail;
    private TextView titleView,rightView;
    /**
     * Must be present in the intent, since bindResult reads it directly.
     */
    private TaxResultData result;
    /**
     * Reused buffer of row groups to show; it is cleared before each type's selection.
     */
    private ArrayList<View> contentViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_result);
        result = getIntent().getParcelableExtra("result");
        contentViews = new ArrayList<View>();
        initViews();
        bindResult();
    }

    private void bindResult(){
        // Amounts go through Utility.formatFloatTwoDecimals, so each one shows two decimal places.
        qishuiText.setText(Utility.formatFloatTwoDecimals(result.getQiShui()));
        zengzhishuiText.setText(Utility.formatFloatTwoDecimals(result.getZengZhiShui()));
        gerenshuiText.setText(Utility.formatFloatTwoDecimals(result.getGeRenShui()));
        zonghedeText.setText(Utility.formatFloatTwoDecimals(result.getZongHeDi()));
        fangwuText.setText(Utility.formatFloatTwoDecimals(result.getFangWuWeiXiu()));
        jiaoyifeiText.setText(Utility.formatFloatTwoDecimals(result.getJiaoYiFei()));
        chanquanText.setText(Utility.formatFloatTwoDecimals(result.getChanQuanFei()));
        sumText.setText(Utility.formatFloatTwoDecimals(result.getSum()));

        qishuiDetail.setText(result.getQiShuiDetail());
        zengzhishuiDetail.setText(result.getZengZhiShuiDetail());
        gerenshuiDetail.setText(result.getGeRenShuiDetail());
        zonghedeDetail.setText(result.getZongHeDiDetail());
        fangwuDetail.setText(result.getFangWuWeiXiuDetail());
        jiaoyiDetail.setText(result.getJiaoYiFeiDetail());

        // Type 0 shows the zengzhishui, gerenshui and gongben groups. Type 1 shows gerenshui,
        // zonghede and gongben, and type 2 shows fangwu, jiaoyifei and chanquan. Any other value
        // never calls showContents, so every group keeps the visibility set in the layout.
        switch (result.getType()){
            case 0:
                contentViews.clear();
                contentViews.add(zengzhishuiContent);
                contentViews.add(gerenshuiContent);
                contentViews.add(gongbenContent);
                showContents(contentViews);
                break;
            case 1:
                contentViews.clear();
                contentViews.add(gerenshuiContent);
                contentViews.add(zonghedeContent);
                contentViews.add(gongbenContent);
                showContents(contentViews);
                break;
            case 2:
                contentViews.clear();
                contentViews.add(fangwuContent);
                contentViews.add(jiaoyifeiContent);
                contentViews.add(chanquanContent);
                showContents(contentViews);
                break;
        }

    }

    private void initViews(){
        findViewById(R.id.header_back).setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.header_title);
        titleView.setText("计算结果");
        rightView = (TextView)findViewById(R.id.header_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("费率");
        rightView.setOnClickListener(this);
        findViewById(R.id.tax_re_calculate).setOnClickListener(this);

        qishuiText = (TextView)findViewById(R.id.housetax_qishui);
        zengzhishuiText = (TextView)findViewById(R.id.zengZhiShui);
        gerenshuiText = (TextView)findViewById(R.id.geRenShui);
        zonghedeText = (TextView)findViewById(R.id.zongHeDi);
        fangwuText = (TextView)findViewById(R.id.fangwuwixiu);
        jiaoyifeiText = (TextView)findViewById(R.id.jiaoyifei);
        chanquanText = (TextView)findViewById(R.id.chanquan);
        sumText = (TextView)findViewById(R.id.sum);

        qishuiContent = findViewById(R.id.qishui_content);
        zengzhishuiContent = findViewById(R.id.zengzhishui_content);
        gerenshuiContent = findViewById(R.id.geRenShui_content);
        zonghedeContent = findViewById(R.id.zongHeDi_content);
        fangwuContent = findViewById(R.id.fangwu_content);
        jiaoyifeiContent = findViewById(R.id.jiaoyifei_content);
        chanquanContent = findViewById(R.id.chanquan_content);

        // gongbenContent is part of the type switch. sumContent and qishuiContent are looked up
        // but never toggled, so they keep their layout visibility.
        gongbenContent = findViewById(R.id.gongben_content);
        sumContent = findViewById(R.id.sum_content);

        qishuiDetail = (TextView)findViewById(R.id.qishui_detail);
        zengzhishuiDetail = (TextView)findViewById(R.id.zengzhishui_detail);
        gerenshuiDetail = (TextView)findViewById(R.id.gerenshui_detail);
        zonghedeDetail = (TextView)findViewById(R.id.zonghede_detail);
        fangwuDetail = (TextView)findViewById(R.id.fangwu_detail);
        jiaoyiDetail = (TextView)findViewById(R.id.jiaoyi_detail);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
            // Recalculate only closes this screen, which returns to the previous screen in the
            // back stack.
            case R.id.tax_re_calculate:
                finish();
                break;
            case R.id.header_right:
                startActivity(new Intent(this,TaxShowActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Public and accepts any list. A null or empty list still runs hideAllContents, so none of the
     * toggled groups stays visible.
     */
    public void showContents(ArrayList<View> contentViews){
        hideAllContents();
        if(contentViews!=null&&contentViews.size()>0){
            for (View view:contentViews){
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Covers the seven groups that the type switch can show, so that switching type never leaves
     * an earlier group on screen.
     */
    private void hideAllContents(){
        zengzhishuiContent.setVisibility(View.GONE);
        gerenshuiContent.setVisibility(View.GONE);
        zonghedeContent.setVisibility(View.GONE);
        fangwuContent.setVisibility(View.GONE);
        jiaoyifeiContent.setVisibility(View.GONE);
        chanquanContent.setVisibility(View.GONE);
        gongbenContent.setVisibility(View.GONE);
    }
}
