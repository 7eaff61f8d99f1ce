/*
 * Shows ApplyCardInfoItemData rows as a "title:" label plus a value, and gives every value view an
 * ApplyInfoClickListener that opens the screen for editing it. setCardInfo stores the card info,
 * which the listener reads for the part id, and swaps in that card's item list.
 * removeDuplicateProperties is a static helper the listener calls to drop properties whose key
 * repeats.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.data.ApplyCardInfoData;
import com.ralbemex.data.ApplyCardInfoItemData;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApplyInfoAdapter extends BaseListAdapter<ApplyCardInfoItemData> {
    /**
     * Reassigned on every bind, so these fields only ever hold the views of the row bound last.
     */
    private TextView nameView, valueView;
    /**
     * Package-visible so ApplyInfoClickListener can read the part id; it stays null until
     * setCardInfo is called.
     */
    ApplyCardInfoData cardInfo;

    public ApplyInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.applycard_info_item_list_item, parent, false);
        }

        nameView = ViewHolder.get(convertView, R.id.name);
        valueView = ViewHolder.get(convertView, R.id.value);

        ApplyCardInfoItemData item = data.get(position);
        nameView.setText(item.getTitle() + ":");
        valueView.setText(item.getShowValue());
        valueView.setVisibility(View.VISIBLE);

        // Both branches set the right-hand drawable: a help icon for an empty or null value, an
        // arrow otherwise. A recycled row therefore never keeps the previous row's icon.
        if (TextUtils.isEmpty(item.getShowValue())) {
            valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.wenhao_green), null);
        } else {
            valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right), null);
        }
        // A new listener is made on each bind with this row's item, so a recycled view opens the
        // item it now shows.
        valueView.setOnClickListener(new ApplyInfoClickListener(this, item));
        return convertView;
    }

    /** set card info */
    public void setCardInfo(ApplyCardInfoData cardInfo) {
        this.cardInfo = cardInfo;
        // cardInfo must not be null here. When the item list fails Utility.isListNotEmpty, the
        // current rows stay as they are rather than being cleared.
        if (Utility.isListNotEmpty(this.cardInfo.getItemList())) {
            this.replaceData(this.cardInfo.getItemList());
        }
    }

    /** 去除重复的属性 */
    static Set<ApplyOcStepTwoData.Property> removeDuplicateProperties(Set<ApplyOcStepTwoData.Property> list) {
        // Keeps the first property seen for each getProperty key and collects later ones as
        // duplicates. With an ordered set such as LinkedHashSet, keys a, b, a leave the first a
        // and b.
        Map<String, ApplyOcStepTwoData.Property> map = new HashMap<>();
        Set<ApplyOcStepTwoData.Property> duplicates = new HashSet<>();
        for (ApplyOcStepTwoData.Property p : list) {
            ApplyOcStepTwoData.Property tmp = map.get(p.getProperty());
            if (tmp == null) {
                map.put(p.getProperty(), p);
            } else {
                duplicates.add(p);
            }
        }
        // Removes the duplicates in place and returns the very set that was passed in.
        list.removeAll(duplicates);
        return list;
    }
}
