/*
 * Scrolls the city list to the section of the letter touched on the side bar. The adapter's
 * section position for that letter becomes the list selection.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.SideLetterBar;

class CityPickerLetterListener implements SideLetterBar.OnLetterChangedListener {

    final CityPickerActivity activity;

    CityPickerLetterListener(CityPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = activity.cityAdapter.getSectionPosition(letter);
        activity.cityListView.setSelection(position);
    }
}
