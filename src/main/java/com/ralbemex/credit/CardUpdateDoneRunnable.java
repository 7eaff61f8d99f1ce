/*
 * Finishes an update answered with code 405 two seconds later. It clears updating, shows a fixed
 * toast and marks the selected card as state 4, without reloading the card list as case 4 does.
 */
package com.ralbemex.credit;

import com.ralbemex.data.CardData;

class CardUpdateDoneRunnable implements Runnable {
    final CardUpdateHandler cardUpdateHandler;

    CardUpdateDoneRunnable(CardUpdateHandler _cardUpdateHandler) {
        this.cardUpdateHandler = _cardUpdateHandler;
    }

    @Override
    public void run() {
        cardUpdateHandler.cardFragment.updating = false;
        cardUpdateHandler.cardFragment.showToast("\u8d26\u5355\u66f4\u65b0\u6210\u529f");
        cardUpdateHandler.cardFragment.cards.get(cardUpdateHandler.cardFragment.selectedIndex).setUpdateState(4);
        cardUpdateHandler.cardFragment.cardListAdapter.notifyDataSetChanged();
    }
}
