/*
 * Main-thread handler that applies results posted for the apply-card fragment to its lists,
 * adapters and views. Each message is ignored once the fragment is no longer added. Each accepted
 * message first stops the main list's refresh, whatever its code. The handler then writes fragment
 * state that other fragment methods read: bankList, cardList, article, publishList and a static
 * field on OpenCardExclusiveListActivity.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.ArticleData;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.List;

class ApplyCardHandler extends Handler{
    final FragmentApplyCard cardFragment;

    ApplyCardHandler(FragmentApplyCard applycardfragment){
        super();
        cardFragment = applycardfragment;
    }

    @Override
    public void handleMessage(Message message){
        // Skipping messages for a detached fragment keeps getActivity() and view calls from
        // running after detach.
        if(cardFragment.isAdded()){
            super.handleMessage(message);
            // Refresh stops for every code, including unhandled ones, so any reply ends the
            // loading indicator.
            cardFragment.mainListView.stopRefresh();
            ArrayList banks;
            switch(message.what){
                default:
                    break;
                // A fixed error string is shown, whatever text message.obj carries.
                case FragmentApplyCard.MSG_PUBLISH_MSG:
                    Toast.makeText(cardFragment.getActivity(), R.string.friendly_error_toast, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case FragmentApplyCard.MSG_BANK_LIST:
                    banks = (ArrayList)message.obj;
                    // An empty list keeps the current banks. Otherwise bankList is replaced in
                    // full, addAllBanksItem runs on it, and only then is it handed to the adapter
                    // and redrawn.
                    if (banks.size() > 0) {
                        cardFragment.bankList.clear();
                        cardFragment.bankList.addAll(banks);
                        cardFragment.addAllBanksItem();
                        cardFragment.bankAdapter.setItems(cardFragment.bankList);
                        cardFragment.bankAdapter.notifyDataSetChanged();
                    }
                    break;
                case 0x100006:
                    ArrayList supplementList = (ArrayList)message.obj;
                    // A null payload falls back to the list deserialized from AppConfig's stored
                    // supplement data. The result goes into a static field that
                    // OpenCardExclusiveListActivity reads.
                    if (supplementList == null)
                        supplementList = (ArrayList<ApplyOcStepTwoData>)Utility.deserializeList(cardFragment.getActivity(), AppConfig.getInstance(cardFragment.getActivity()).getSupplementSerializeData());
                    OpenCardExclusiveListActivity.supplementData = supplementList;
                    break;
                case FragmentApplyCard.MSG_COLLECTED_CARD_LIST:
                    // cardList is replaced by reference before refreshFocusCards runs on it.
                    cardFragment.cardList = (ArrayList) message.obj;
                    cardFragment.refreshFocusCards();
                    break;
                case 0x10001e:
                    ArticleData articleData = (ArticleData) message.obj;
                    // A null article hides the article view; otherwise the view is shown, the
                    // article is stored, and refreshArticle fills it.
                    if (articleData != null) {
                        cardFragment.articleView.setVisibility(View.VISIBLE);
                        cardFragment.article = articleData;
                        cardFragment.refreshArticle();
                    } else {
                        cardFragment.articleView.setVisibility(View.GONE);
                    }
                    break;
                case 0x100012:
                    cardFragment.publishList = (List) message.obj;
                    // publishList is overwritten even when null or empty, but kashenView and its
                    // adapter change only for a non-empty list.
                    if(Utility.isListNotEmpty(cardFragment.publishList)){
                        cardFragment.kashenView.setVisibility(View.VISIBLE);
                        cardFragment.kashenAdapter.setItems(cardFragment.publishList);
                    }
                    break;
                case 6000:
                    // The animation is stopped only if it exists and is running, so this message
                    // is harmless when no animation is playing.
                    if(cardFragment.frameAnimation!=null&&cardFragment.frameAnimation.isRunning()){
                        cardFragment.frameAnimation.stop();
                    }
                    break;
            }
        }
    }
}
