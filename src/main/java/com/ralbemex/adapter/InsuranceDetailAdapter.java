/*
 * Renders a fixed table of seven rows from one WuXainDetailDate. The first row is a header; the
 * rest cover pension, medical, unemployment, work injury, maternity and the housing fund, each
 * with a personal amount, a company amount and their sum, formatted to two decimals. The
 * constructor flags decide whether the total column appears and whether the amount fields take
 * focus and clicks and show their unit labels. Values are read from detailData on each bind, and
 * this adapter writes nothing typed into the fields back to it.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.data.WuXainDetailDate;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

/**
 * 保险信息报告详情适配器。
 *
 */
public class InsuranceDetailAdapter extends BaseAdapter {


    //是否显示合计列
    private boolean showSum = true;
    //是否允许编辑
    private boolean editable = true;
    /**
     * Used only to inflate the row layout.
     */
    private Context context;

    /**
     * The empty instance is always overwritten in the constructor, so the data passed in must not
     * be null for rows 1 to 6.
     */
    private WuXainDetailDate detailData = new WuXainDetailDate();

    public InsuranceDetailAdapter(Context context, boolean showSum, boolean editable,WuXainDetailDate data) {
        this.showSum = showSum;
        this.editable = editable;
        this.detailData = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at seven to match the switch in getView. A larger count would bind
        // rows whose text the switch never sets.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Rows take their values from detailData, not from item objects, so getItem and getItemId
        // return placeholders.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.safe_list_item, parent, false);
        }
        EditText etDetail = ViewHolder.get(convertView, R.id.detail_item);
        EditText etPerson = ViewHolder.get(convertView, R.id.person_item);
        EditText etCompany = ViewHolder.get(convertView, R.id.unit_item);
        EditText etTotal = ViewHolder.get(convertView, R.id.sum_item);
        TextView personUnit = ViewHolder.get(convertView, R.id.person_item_sig);
        TextView companyUnit = ViewHolder.get(convertView, R.id.unit_item_sig);

        // Visibility and focus are reset on every bind before the switch, because a recycled view
        // may come from any row, including the header.
        etTotal.setVisibility(showSum ? View.VISIBLE : View.GONE);
        companyUnit.setVisibility(editable?View.VISIBLE:View.GONE);
        personUnit.setVisibility(editable?View.VISIBLE:View.GONE);

        // Focusable and clickable both follow editable. etDetail, the label column, keeps whatever
        // the layout defines.
        etPerson.setFocusable(editable);
        etPerson.setClickable(editable);
        etCompany.setFocusable(editable);
        etCompany.setClickable(editable);
        etTotal.setFocusable(editable);
        etTotal.setClickable(editable);


        switch (position) {
            case 0:
                etDetail.setText("明   细");
                etPerson.setText("个人");
                etCompany.setText("单位");
                etTotal.setText("合计");
                // Runs after the general visibility step, so the header hides its unit labels even
                // when editable. Other rows keep the editable-based setting.
                personUnit.setVisibility(View.INVISIBLE);
                companyUnit.setVisibility(View.INVISIBLE);
                break;
            case 1:
                etDetail.setText("养   老");
                etPerson.setText(Utility.formatDoubleTwoDecimals(detailData.getYanglaoPerson()));
                etCompany.setText(Utility.formatDoubleTwoDecimals(detailData.getYanglaoCompany()));
                // Person and company are summed as doubles before formatting. For example, 80.5
                // plus 200.25 gives 280.75, which is the value formatted, rather than each part
                // being rounded first.
                etTotal.setText(Utility.formatDoubleTwoDecimals(detailData.getYanglaoPerson()+detailData.getYanglaoCompany()));
                break;
            case 2:
                etDetail.setText("医   疗");
                etPerson.setText(Utility.formatDoubleTwoDecimals(detailData.getMedicalPerson()));
                etCompany.setText(Utility.formatDoubleTwoDecimals(detailData.getMedicalCompany()));
                etTotal.setText(Utility.formatDoubleTwoDecimals(detailData.getMedicalPerson()+detailData.getMedicalCompany()));
                break;
            case 3:
                etDetail.setText("失   业");
                etPerson.setText(Utility.formatDoubleTwoDecimals(detailData.getUnemploymentPerson()));
                etCompany.setText(Utility.formatDoubleTwoDecimals(detailData.getUnemploymentCompany()));
                etTotal.setText(Utility.formatDoubleTwoDecimals(detailData.getUnemploymentPerson()+detailData.getUnemploymentCompany()));
                break;
            case 4:
                etDetail.setText("工   伤");
                etPerson.setText(Utility.formatDoubleTwoDecimals(detailData.getGongShangPerson()));
                etCompany.setText(Utility.formatDoubleTwoDecimals(detailData.getGongShangCompany()));
                // Added company first here; double addition is commutative, so the total matches
                // the other rows' order.
                etTotal.setText(Utility.formatDoubleTwoDecimals(detailData.getGongShangCompany()+detailData.getGongShangPerson()));
                break;
            case 5:
                etDetail.setText("生   育");
                etPerson.setText(Utility.formatDoubleTwoDecimals(detailData.getBirthPerson()));
                etCompany.setText(Utility.formatDoubleTwoDecimals(detailData.getBirthCompany()));
                etTotal.setText(Utility.formatDoubleTwoDecimals(detailData.getBirthPerson()+detailData.getBirthCompany()));
                break;

            case 6:
                etDetail.setText("公积金");
                etPerson.setText(Utility.formatDoubleTwoDecimals(detailData.getJiJinPerson()));
                etCompany.setText(Utility.formatDoubleTwoDecimals(detailData.getJiJinCompany()));
                etTotal.setText(Utility.formatDoubleTwoDecimals(detailData.getJiJinPerson()+detailData.getJiJinCompany()));
                break;

        }

        // Position values outside 0 to 6 match no case, so such a row would keep the recycled
        // text.
        return convertView;
    }




}
