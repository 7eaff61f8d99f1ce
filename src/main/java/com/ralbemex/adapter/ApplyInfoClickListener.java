/*
 * Routes a tap on an apply-info row to the edit screen for that row's pageId. A negative id shows
 * a toast and stops, 901 to 1899 open OcIntelligentFilterActivity, and all other ids go through a
 * switch. Every launched intent carries modify=true and the pageId, plus index when positive and
 * the adapter's part id under the key pardId when card info is set. For page 2005 it builds an
 * ApplyOcStepTwoData by matching the row title against the static
 * OpenCardExclusiveListActivity.supplementData, then dedupes it before passing it on.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.credit.ApplyDataBaseActivity;
import com.ralbemex.credit.ApplyDataContactsActivity;
import com.ralbemex.credit.ApplyDataDetailActivity;
import com.ralbemex.credit.ApplyDataSupplementActivity;
import com.ralbemex.credit.ApplyDataWorkActivity;
import com.ralbemex.credit.OcIntelligentFilterActivity;
import com.ralbemex.credit.OcStartActivity;
import com.ralbemex.credit.OpenCardExclusiveListActivity;
import com.ralbemex.data.ApplyCardInfoItemData;
import com.ralbemex.data.ApplyOcStepTwoData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ApplyInfoClickListener implements View.OnClickListener {
    final ApplyInfoAdapter adapter;
    final ApplyCardInfoItemData item;

    ApplyInfoClickListener(ApplyInfoAdapter adapter, ApplyCardInfoItemData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int pageId = item.getPageId();
        // Negative ids have no edit screen; the toast tells the user the phone number can be
        // changed at the last step of the card application.
        if (pageId < 0) {
            Toast.makeText(adapter.context, "可在办卡最后一步修改手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("modify", true);
        intent.putExtra("pageId", pageId);
        // An index of zero or below is left out, so the receiving screen gets no index extra at
        // all.
        if (item.getIndex() > 0) {
            intent.putExtra("index", item.getIndex());
        }
        
        if(adapter.cardInfo != null) {
        	intent.putExtra("pardId", adapter.cardInfo.getPartId());
        }

        // Both bounds are exclusive: 900 falls through to the switch and OcStartActivity, and 1900
        // falls to the default branch.
        if (pageId < 1900 && pageId > 900) {
            intent.setClass(adapter.context, OcIntelligentFilterActivity.class);
            adapter.context.startActivity(intent);
        } else {
            ApplyOcStepTwoData applyOcStepTwoData;
            switch (pageId) {
                case 900:
                    intent.setClass(adapter.context, OcStartActivity.class);
                    intent.putExtra(OcStartActivity.sourceIdExtra, 1);
                    break;
                case 2001:
                    intent.setClass(adapter.context, ApplyDataBaseActivity.class);
                    break;
                case 2002:
                    intent.setClass(adapter.context, ApplyDataDetailActivity.class);
                    break;
                case 2003:
                    intent.setClass(adapter.context, ApplyDataWorkActivity.class);
                    break;
                case 2004:
                    intent.setClass(adapter.context, ApplyDataContactsActivity.class);
                    break;
                case 2005:
                    // Starts with no property list; it is filled only when a supplement property
                    // name matches the title below.
                    applyOcStepTwoData = new ApplyOcStepTwoData();
                    String propertyName = item.getTitle();
                    // The start-date and end-date rows both map to the single ID-validity property
                    // (身份证有效期), so either row opens the same editor.
                    if(propertyName.equals("起效时间") || propertyName.equals("截止时间")){
                    	propertyName = "身份证有效期";
                    }
                    //根据名称对应去取属性
                    if(OpenCardExclusiveListActivity.supplementData != null) {
                        ArrayList<ApplyOcStepTwoData> applySuppleData = OpenCardExclusiveListActivity.supplementData;
                        Log.i("applySuppleData", applySuppleData.toString());
                    
                        // Scans every property of every supplement entry, and the scan does not
                        // stop at the first match.
                        for(ApplyOcStepTwoData data : applySuppleData) {
                            List<ApplyOcStepTwoData.Property> propertys = data.getPropertys();
                            for(ApplyOcStepTwoData.Property p : propertys) {
                            	if(p.getPropertyName().equals(propertyName)){
                                	ArrayList<ApplyOcStepTwoData.Property> temp = new ArrayList<>();
                                	temp.add(p);
                                	// Each match replaces the whole list with just that property.
                                	// Companions added before the last match are therefore
                                	// dropped, and only those met after it remain.
                                	applyOcStepTwoData.setPropertys(temp);
                                }
                                
                                
                                // Once the chosen property is idExpirationTime, the start and end
                                // expiration properties met later in the scan are appended to it,
                                // unless contains already finds them.
                                if(applyOcStepTwoData.getPropertys() != null && applyOcStepTwoData.getPropertys().size() != 0 && applyOcStepTwoData.getPropertys().get(0).getProperty().equals("idExpirationTime")){
                                    if(p.getProperty().equals("idStartExpirationTime") || p.getProperty().equals("idEndExpirationTime")){//公共字段
                                        if(!applyOcStepTwoData.getPropertys().contains(p))
                                        applyOcStepTwoData.getPropertys().add(p);
                                    }
                                }
                            }
                        }
                    }
                    // Copying into a LinkedHashSet keeps the scan order and drops equal entries.
                    // removeDuplicateProperties then keeps only the first property per key, and
                    // the result is turned back into a list.
                    Set<ApplyOcStepTwoData.Property> dataSet = ApplyInfoAdapter.removeDuplicateProperties(new LinkedHashSet<>(applyOcStepTwoData.getPropertys()));
                    applyOcStepTwoData.setPropertys(new ArrayList<>(dataSet));

                    intent.setClass(adapter.context, ApplyDataSupplementActivity.class);
                    Log.i("itemData.getTitle()", item.getTitle() + ":");
                    Log.i("itemData.getTitle()", "applyOcStepTwoData=" + applyOcStepTwoData.toString());
                    intent.putExtra("needSuppleData", applyOcStepTwoData);
                    intent.putExtra("fromPage", ApplyDataSupplementActivity.PAGE_EDIT);
                    break;
                // Any id not listed, for example 0 or 1900, opens ApplyDataBaseActivity just as
                // 2001 does.
                default:
                    intent.setClass(adapter.context, ApplyDataBaseActivity.class);
                    break;
            }
            // A single startActivity serves every switch branch, after the branch has set the
            // target class and extras.
            adapter.context.startActivity(intent);
        }
    }
}
