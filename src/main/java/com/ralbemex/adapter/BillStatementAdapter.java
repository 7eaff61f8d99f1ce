/*
 * Feeds an expandable list in which each group is one statement (month and total) and each child
 * is one spending category of it, with an icon, an amount and a coloured bar for that category's
 * share of the total. Groups and children are read straight from the statements list by position.
 * Each child's icon and bar colour come from typeStyles by type id, falling back to the "1" entry.
 * setStatements replaces the list's contents but does not notify the list view itself.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbemex.data.BillStatementData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BillStatementAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<BillStatementData> statements;
    /**
     * Keys are compared with each child's getTypeId(); an id with no entry is drawn with the "1"
     * style.
     */
    private HashMap<String, BillTypeStyle> typeStyles;//账单icon和样式

    public BillStatementAdapter(Context context) {
        mContext = context;
        statements = new ArrayList<BillStatementData>();
        typeStyles = new HashMap<String, BillStatementAdapter.BillTypeStyle>();
        // Colours are ARGB ints with a fully opaque alpha byte; each key pairs one icon resource
        // with the colour used for that category's bar.
        typeStyles.put("1", new BillTypeStyle(R.drawable.billtype_other, 0xFFCF69B0));
        typeStyles.put("2", new BillTypeStyle(R.drawable.billtype_eat, 0xFFFFC53B));
        typeStyles.put("3", new BillTypeStyle(R.drawable.billtype_car, 0xFF56B2FF));
        typeStyles.put("4", new BillTypeStyle(R.drawable.billtype_net, 0xFFC48CF9));
        typeStyles.put("5", new BillTypeStyle(R.drawable.billtype_ktv, 0xFFFE8656));
        typeStyles.put("6", new BillTypeStyle(R.drawable.billtype_house, 0xFFF94A95));
        typeStyles.put("7", new BillTypeStyle(R.drawable.billtype_tax, 0xFFF96366));
        typeStyles.put("8", new BillTypeStyle(R.drawable.billtype_repayment, 0xFF58C5AC));
        typeStyles.put("22", new BillTypeStyle(R.drawable.billtype_edu, 0xFF1975D8));
        typeStyles.put("23", new BillTypeStyle(R.drawable.billtype_daily, 0xFF9ED55E));
        typeStyles.put("24", new BillTypeStyle(R.drawable.billtype_digital, 0xFF929292));
        typeStyles.put("25", new BillTypeStyle(R.drawable.billtype_dress, 0xFFFF80C2));
        typeStyles.put("42", new BillTypeStyle(R.drawable.billtype_lixi, 0xFFCEA975));
        typeStyles.put("62", new BillTypeStyle(R.drawable.billtype_fenqi, 0xFF4594FF));
    }

    @Override
    public int getGroupCount() {
        return statements.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that statement's type list, so child positions index
        // straight into getTypeList().
        return statements.get(groupPosition).getTypeList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return statements.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return statements.get(groupPosition).getTypeList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds() returns false, so the list view does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.billstatement_item_parent, parent, false);
        }
        TextView tvMonth = ViewHolder.get(convertView, R.id.billstatement_item_parent_month);
        TextView tvMoney = ViewHolder.get(convertView, R.id.billstatement_item_parent_money);
        ImageView ivRightArrow = ViewHolder.get(convertView, R.id.billstatement_item_parent_rightarrow);
        tvMonth.setText(statements.get(groupPosition).getMonth());
        tvMoney.setText(statements.get(groupPosition).getTotalMoney());
        // The arrow image follows the expansion state given by the list view: up when open, down
        // when closed.
        if (isExpanded) {
            ivRightArrow.setImageResource(R.drawable.arrow_up);
        } else {
            ivRightArrow.setImageResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.billstatement_item_child, parent, false);
        }
        View divider = ViewHolder.get(convertView, R.id.billstatement_item_child_divider);
        View lastDivider = ViewHolder.get(convertView, R.id.billstatement_item_child_last_divider);
        ImageView typeIcon = ViewHolder.get(convertView, R.id.billstatement_item_child_img);
        TextView tvType = ViewHolder.get(convertView, R.id.billstatement_item_child_type);
        TextView tvMoney = ViewHolder.get(convertView, R.id.billstatement_item_child_money);
        ProgressBar progressBar = ViewHolder.get(convertView, R.id.billstatement_item_child_progress);
        // Rows are recycled, so both dividers get an explicit visibility on every bind: the top
        // divider shows only on the first child and the bottom one only on the last, bracketing
        // each group's child block.
        if (childPosition == 0) divider.setVisibility(View.VISIBLE);
        else divider.setVisibility(View.GONE);
        if (isLastChild) lastDivider.setVisibility(View.VISIBLE);
        else lastDivider.setVisibility(View.GONE);

        tvType.setText(statements.get(groupPosition).getTypeList().get(childPosition).getTypeName());
        tvMoney.setText(statements.get(groupPosition).getTypeList().get(childPosition).getMoney());
        // Stays 0 when either amount string cannot be parsed as a float.
        int progress = 0;
        try {
            // The child's share of the statement total as a whole percentage, truncated by the int
            // cast; money "250" of total "1000" gives 25.
            progress = (int) (Float.valueOf(statements.get(groupPosition).getTypeList().get(childPosition).getMoney()) * 100f / Float.valueOf(statements.get(groupPosition).getTotalMoney()));
        } catch (Exception e) {
        }
        BillTypeStyle billTypeStyle = typeStyles.get(statements.get(groupPosition).getTypeList().get(childPosition).getTypeId());
        // Falls back to the "1" style so an unknown type id still gets an icon and a colour.
        if (billTypeStyle == null)
            billTypeStyle = typeStyles.get("1");

        // A new drawable is built on each bind so a recycled bar takes on this child's category
        // colour.
        progressBar.setProgressDrawable(createProgressDrawable(billTypeStyle.getColor()));

        typeIcon.setImageResource(billTypeStyle.getIconRes());
        progressBar.setProgress(0);
        // The first child's bar is full; every other child shows its share plus 10, capped at 100,
        // so a 25% share shows 35 and a 95% share shows 100.
        if (childPosition == 0) progressBar.setProgress(100);
        else progressBar.setProgress(Math.min(100, progress + 10));
        return convertView;
    }

    /**
     * Eight radii give x and y for each of the four corners. The ClipDrawable shows a
     * left-anchored horizontal slice of the rounded rectangle whose width follows the level the
     * ProgressBar sets from its progress.
     */
    private ClipDrawable createProgressDrawable(int color) {
        RoundRectShape roundRect = new RoundRectShape(new float[]{6, 6, 6, 6, 6, 6, 6, 6}, null, null);
        ShapeDrawable colorDrawable = new ShapeDrawable(roundRect);
        colorDrawable.getPaint().setColor(color);
        return (new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list
     * object do not reach the adapter; the caller decides when to notify the view.
     */
    public void setStatements(ArrayList<BillStatementData> list) {
        statements.clear();
        statements.addAll(list);
    }

    /**
     * Pairs the icon resource and bar colour for one bill type id.
     */
    class BillTypeStyle {
        private int iconRes;
        private int color;

        public BillTypeStyle(int iconRes, int color) {
            this.iconRes = iconRes;
            this.color = color;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getColor() {
            return color;
        }
    }
}
